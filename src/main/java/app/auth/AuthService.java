/*
 * Binder interface of the remote auth service. Every call returns void and reports its outcome
 * through the AuthCallbacks argument. Most operations come in two forms: one takes a request
 * object, and a deprecated one takes separate arguments. The operation classes pick the deprecated
 * form when their legacyMode is set.
 */
package app.auth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.firebase_auth.EmailCredentialRequest;
import com.google.android.gms.internal.firebase_auth.CredentialRequest;
import com.google.android.gms.internal.firebase_auth.PhoneSignInRequest;
import com.google.android.gms.internal.firebase_auth.RefreshTokenRequest;
import com.google.android.gms.internal.firebase_auth.LinkEmailPasswordRequest;
import com.google.android.gms.internal.firebase_auth.LinkFederatedCredentialRequest;
import com.google.android.gms.internal.firebase_auth.LinkPhoneCredentialRequest;
import com.google.android.gms.internal.firebase_auth.VerifyCredentialRequest;
import com.google.android.gms.internal.firebase_auth.SendSignInLinkRequest;

import authapi.EmailCredential;
import authapi.PhoneCredential;

public interface AuthService extends IInterface {
    /**
     * Request-object form of phone sign-in; the deprecated overload below takes the bare
     * PhoneCredential.
     */
    void signInWithPhoneNumber(PhoneSignInRequest request,
                           AuthCallbacks callback) throws RemoteException;

    void sendSignInLink(SendSignInLinkRequest request,
                            AuthCallbacks callback) throws RemoteException;

    @Deprecated
    void signInWithPhoneNumber(
            PhoneCredential phoneCredential,
            AuthCallbacks callback) throws RemoteException;

    /**
     * Legacy form used by LinkFederatedOperation: the user token and credential request are passed
     * separately instead of in a LinkFederatedCredentialRequest.
     */
    @Deprecated
    void linkFederatedCredential(
            String userToken, CredentialRequest credential,
            AuthCallbacks callback) throws RemoteException;


    @Deprecated
    void linkPhoneAuthCredential(
            String userToken, PhoneCredential phoneCredential,
            AuthCallbacks callback) throws RemoteException;

    @Deprecated
    void signInWithEmailAndPassword(
            String email, String password, String tenantId, AuthCallbacks callback) throws RemoteException;

    void linkFederatedCredential(LinkFederatedCredentialRequest request,
                                 AuthCallbacks callback) throws RemoteException;

    /**
     * Called by GetAccessTokenOperation in legacy mode with the bare refresh token;
     * refreshAccessToken is used otherwise.
     */
    @Deprecated
    void fetchAccessToken(String refreshToken, AuthCallbacks callback) throws RemoteException;

    @Deprecated
    void sendSignInLink(String email, String continueUrl, AuthCallbacks callback) throws RemoteException;

    void refreshAccessToken(RefreshTokenRequest request,
                            AuthCallbacks callback) throws RemoteException;

    void linkEmailAuthCredential(EmailCredentialRequest request,
                     AuthCallbacks callback) throws RemoteException;

    /**
     * Deprecated form taking a CredentialRequest; the overload further down takes a
     * VerifyCredentialRequest.
     */
    @Deprecated
    void verifyCredential(
            CredentialRequest phoneCredential,
            AuthCallbacks callback) throws RemoteException;


    /**
     * Request-object form that LinkPhoneAuthOperation uses when legacyMode is off, with the token
     * and credential wrapped together.
     */
    void linkPhoneAuthCredential(
            LinkPhoneCredentialRequest request, AuthCallbacks callback) throws RemoteException;

    void verifyCredential(
            VerifyCredentialRequest request, AuthCallbacks callback) throws RemoteException;

    /**
     * In legacy mode LinkEmailAuthOperation calls this in place of linkEmailAuthCredential.
     */
    @Deprecated
    void linkEmailAuthCredential(
            EmailCredential emailCredential, AuthCallbacks callback) throws RemoteException;


    /**
     * Has no deprecated counterpart in this interface.
     */
    void linkEmailPassword(
            LinkEmailPasswordRequest request,
            AuthCallbacks callback) throws RemoteException;
}
