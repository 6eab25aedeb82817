package app.auth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.firebase_auth.a1_2;
import com.google.android.gms.internal.firebase_auth.b2_2;
import com.google.android.gms.internal.firebase_auth.c1_2;
import com.google.android.gms.internal.firebase_auth.n0_2;
import com.google.android.gms.internal.firebase_auth.p0_2;
import com.google.android.gms.internal.firebase_auth.r0_2;
import com.google.android.gms.internal.firebase_auth.t0_2;
import com.google.android.gms.internal.firebase_auth.w0_2;
import com.google.android.gms.internal.firebase_auth.y0_2;

import authapi.EmailCredential;
import authapi.PhoneCredential;

/**
 * Calls the operations make on the auth service. Every method is void and answers through the
 * AuthCallbacks passed in.
 */
public interface AuthService extends IInterface {
    void verifyPhoneNumber(c1_2 request,
                           AuthCallbacks callback) throws RemoteException;

    void getRecaptchaConfig(y0_2 request,
                            AuthCallbacks callback) throws RemoteException;

    @Deprecated
    void linkPhoneCredentialLegacy(
            PhoneCredential phoneCredential,
            AuthCallbacks callback) throws RemoteException;

    /**
     * In legacy mode LinkFederatedOperation calls this in place of linkFederatedCredential.
     */
    @Deprecated
    void signInWithPhoneNumber(
            String phoneNumber, b2_2 phoneCredential,
            AuthCallbacks callback) throws RemoteException;


    /**
     * In legacy mode LinkPhoneAuthOperation calls this in place of linkPhoneAuthCredential.
     */
    @Deprecated
    void linkPhoneCredentialWithId(
            String verificationId, PhoneCredential phoneCredential,
            AuthCallbacks callback) throws RemoteException;

    @Deprecated
    void signInWithEmailAndPassword(
            String email, String password, String p, AuthCallbacks callback) throws RemoteException;

    void linkFederatedCredential(r0_2 request,
                                 AuthCallbacks callback) throws RemoteException;

    /**
     * In legacy mode GetAccessTokenOperation calls this with a string in place of
     * refreshAccessToken.
     */
    @Deprecated
    void fetchAccessToken(String refreshToken, AuthCallbacks callback) throws RemoteException;

    @Deprecated
    void signInWithEmailLink(String email, String emailLink, AuthCallbacks callback) throws RemoteException;

    void refreshAccessToken(n0_2 request,
                            AuthCallbacks callback) throws RemoteException;

    void getUserInfo(a1_2 request,
                     AuthCallbacks callback) throws RemoteException;

    @Deprecated
    void signInWithPhoneCredential(
            b2_2 phoneCredential,
            AuthCallbacks callback) throws RemoteException;


    void linkPhoneAuthCredential(
            t0_2 request, AuthCallbacks callback) throws RemoteException;

    void verifyCredential(
            w0_2 request, AuthCallbacks callback) throws RemoteException;

    /**
     * In legacy mode LinkEmailAuthOperation calls this in place of getUserInfo.
     */
    @Deprecated
    void linkEmailAuthCredential(
            EmailCredential emailCredential, AuthCallbacks callback) throws RemoteException;


    void updatePassword(
            p0_2 request,
            AuthCallbacks callback) throws RemoteException;
}
