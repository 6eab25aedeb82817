// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import features.ApiFeature;

/** FIREBASE_AUTH_API: the feature a service must report for the current (non-legacy) auth calls. */
public final class AuthFeatures {
    public static final ApiFeature FIREBASE_AUTH_API = new ApiFeature("firebase_auth_api", 1L);
}
