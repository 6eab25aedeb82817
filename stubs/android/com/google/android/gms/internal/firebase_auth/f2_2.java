// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

/** The thread priority the client loader runs at. */
public final class f2_2 {
    public static final int a = Thread.NORM_PRIORITY;
}
