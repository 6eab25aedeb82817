// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Executor factory: getInstance() the factory, newSingleThreadExecutor(priority) a single daemon thread. */
public final class AuthExecutors {
    private static final AuthExecutors INSTANCE = new AuthExecutors();

    public static AuthExecutors getInstance() {
        return INSTANCE;
    }

    public ExecutorService newSingleThreadExecutor(int priority) {
        return Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "auth-client-loader");
            thread.setDaemon(true);
            thread.setPriority(priority);
            return thread;
        });
    }
}
