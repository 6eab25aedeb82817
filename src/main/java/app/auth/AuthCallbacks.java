package app.auth;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.j1_2;
import com.google.android.gms.internal.firebase_auth.m1_2;
import com.google.android.gms.internal.firebase_auth.n1_2;
import com.google.android.gms.internal.firebase_auth.v1_2;

import authapi.PhoneCredential;

/**
 * Replies that a service call sends back. AuthCallbacksStub maps each incoming transaction code to
 * one of these methods, so the two must change together.
 */
public interface AuthCallbacks extends IInterface {
    void onUserInfo(com.google.android.gms.internal.firebase_auth.f1_2 response);

    void onCredential(PhoneCredential response);

    void onUserData(j1_2 response);

    void onSuccess();

    void onComplete();

    void onCodeSent(String verificationId);

    void onIdToken(String idToken);

    void onLinkSent(String email);

    void onStatus(Status response);

    void onProfile(v1_2 response);

    void onStatusCredential(Status response, PhoneCredential authCredential);

    void onSignIn(n1_2 response, m1_2 user);

    void onVerifyComplete();

    void onSignInResult(n1_2 response);

    void onRecaptcha(com.google.android.gms.internal.firebase_auth.h1_2 recaptchaConfig);
}
