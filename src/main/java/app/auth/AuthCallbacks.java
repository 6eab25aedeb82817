/*
 * Callback interface through which the remote auth service reports results. Each method receives
 * one kind of response, and AuthCallbacksStub maps incoming transaction codes onto these methods.
 */
package app.auth;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.UserDataResponse;
import com.google.android.gms.internal.firebase_auth.AccountInfo;
import com.google.android.gms.internal.firebase_auth.TokenResponse;
import com.google.android.gms.internal.firebase_auth.ProfileResponse;

import authapi.PhoneCredential;

public interface AuthCallbacks extends IInterface {
    void onUserInfo(com.google.android.gms.internal.firebase_auth.UserInfoResponse response);

    void onCredential(PhoneCredential response);

    void onUserData(UserDataResponse response);

    void onSuccess();

    void onComplete();

    void onCodeSent(String verificationId);

    void onIdToken(String idToken);

    void onLinkSent(String email);

    void onStatus(Status response);

    void onProfile(ProfileResponse response);

    /**
     * Delivers a status together with a phone credential in one call, unlike onStatus, which
     * carries only the status.
     */
    void onStatusCredential(Status response, PhoneCredential authCredential);

    void onSignIn(TokenResponse response, AccountInfo user);

    void onVerifyComplete();

    void onSignInResult(TokenResponse response);

    void onRecaptcha(com.google.android.gms.internal.firebase_auth.RecaptchaConfigResponse recaptchaConfig);
}
