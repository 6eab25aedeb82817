// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Executor factory: a() the factory, b(priority) a single daemon thread. */
public final class l1_2 {
    private static final l1_2 INSTANCE = new l1_2();

    public static l1_2 a() {
        return INSTANCE;
    }

    public ExecutorService b(int priority) {
        return Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "auth-client-loader");
            thread.setDaemon(true);
            thread.setPriority(priority);
            return thread;
        });
    }
}
