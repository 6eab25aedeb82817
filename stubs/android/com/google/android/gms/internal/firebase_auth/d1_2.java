// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import features.ApiFeature;

/** b: the feature a service must report for the current (non-legacy) auth calls. */
public final class d1_2 {
    public static final ApiFeature b = new ApiFeature("firebase_auth_api", 1L);
}
