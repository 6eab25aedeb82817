/*
 * Client-side stub for a remote auth service: each method packs its arguments into a parcel from
 * createRequestParcel, appends the callbacks binder, and sends the parcel with transact under a
 * method code. The object transact returns is recycled at once, so no reply data is read here and
 * any outcome must reach the caller through the callbacks binder. The methods come in pairs: each
 * overload that takes a request object uses a code exactly 100 above its counterpart, which takes
 * a bare credential or plain strings.
 */
package app.auth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.firebase_auth.EmailCredentialRequest;
import com.google.android.gms.internal.firebase_auth.CredentialRequest;
import com.google.android.gms.internal.firebase_auth.PhoneSignInRequest;
import com.google.android.gms.internal.firebase_auth.RefreshTokenRequest;
import com.google.android.gms.internal.firebase_auth.LinkEmailPasswordRequest;
import com.google.android.gms.internal.firebase_auth.LinkFederatedCredentialRequest;
import com.google.android.gms.internal.firebase_auth.LinkPhoneCredentialRequest;
import com.google.android.gms.internal.firebase_auth.ParcelHelper;
import com.google.android.gms.internal.firebase_auth.VerifyCredentialRequest;
import com.google.android.gms.internal.firebase_auth.SendSignInLinkRequest;

import authapi.EmailCredential;
import authapi.PhoneCredential;
import ipc.RemoteProxy;

/**
 * Every method fills a parcel in a fixed order, with callbacks always written last, and then
 * passes it to transact with a fixed number. Keep both unchanged: a Parcel is read back in sequence, so
 * reordering any write shifts every field after it.
 */
public final class AuthServiceProxy extends RemoteProxy implements AuthService {
    @Override
    public final void signInWithPhoneNumber(PhoneSignInRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeNullable(parcel, request);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 123 is the request-object form; the PhoneCredential overload below sends the same
        // kind of call under 23.
        transact(123, parcel).recycle();
    }

    @Override
    public final void sendSignInLink(SendSignInLinkRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeNullable(parcel, request);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 108; the two-string sendSignInLink(email, continueUrl) uses 8.
        transact(108, parcel).recycle();
    }

    @Override
    public final void signInWithPhoneNumber(PhoneCredential credential, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeNullable(parcel, credential);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 23, paired with 123; ReauthenticateWithPhoneCredentialTask reaches this overload
        // only on its legacy path.
        transact(23, parcel).recycle();
    }

    @Override
    public final void linkFederatedCredential(String userToken, CredentialRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        // The user token is written before the request object, and the reader must take
        // them in that same order.
        parcel.writeString(userToken);
        ParcelHelper.writeNullable(parcel, request);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 12; the overload taking a LinkFederatedCredentialRequest uses 112.
        transact(12, parcel).recycle();
    }

    @Override
    public final void linkPhoneAuthCredential(String userToken, PhoneCredential credential, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        // The userToken string comes ahead of the credential. Swapping the two writes changes
        // what each field is read as.
        parcel.writeString(userToken);
        ParcelHelper.writeNullable(parcel, credential);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 24; the LinkPhoneCredentialRequest overload uses 124.
        transact(24, parcel).recycle();
    }

    @Override
    public final void signInWithEmailAndPassword(String email, String password, String tenantId, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        // Parcel.writeString accepts null, so a null tenantId still takes up its slot and keeps
        // the callbacks binder in the expected position.
        parcel.writeString(email);
        parcel.writeString(password);
        parcel.writeString(tenantId);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 11, paired with 111, which linkEmailPassword uses.
        transact(11, parcel).recycle();
    }

    @Override
    public final void linkFederatedCredential(LinkFederatedCredentialRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeNullable(parcel, request);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 112, the request-object counterpart of 12.
        transact(112, parcel).recycle();
    }

    @Override
    public final void fetchAccessToken(String refreshToken, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        parcel.writeString(refreshToken);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 1 carries only the refresh token string; refreshAccessToken sends a
        // RefreshTokenRequest under 101 instead.
        transact(1, parcel).recycle();
    }

    @Override
    public final void sendSignInLink(String email, String continueUrl, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        parcel.writeString(email);
        parcel.writeString(continueUrl);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 8; a null continueUrl is still written as a slot, so the binder after it stays
        // aligned.
        transact(8, parcel).recycle();
    }

    @Override
    public final void refreshAccessToken(RefreshTokenRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeNullable(parcel, request);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 101, the counterpart of fetchAccessToken's 1.
        transact(101, parcel).recycle();
    }

    @Override
    public final void linkEmailAuthCredential(EmailCredentialRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeNullable(parcel, request);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 129; ReauthenticateWithEmailLinkTask calls this overload on its normal path and the
        // EmailCredential overload (29) on its legacy path.
        transact(129, parcel).recycle();
    }

    @Override
    public final void verifyCredential(CredentialRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeNullable(parcel, request);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 3 takes a CredentialRequest alone; the VerifyCredentialRequest overload, which
        // wraps one, uses 103.
        transact(3, parcel).recycle();
    }

    @Override
    public final void linkPhoneAuthCredential(LinkPhoneCredentialRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeNullable(parcel, request);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 124, the counterpart of the token-plus-credential call under 24.
        transact(124, parcel).recycle();
    }

    @Override
    public final void verifyCredential(VerifyCredentialRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeNullable(parcel, request);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 103; ReauthenticateWithCredentialTask uses it unless it is in legacy mode.
        transact(103, parcel).recycle();
    }

    @Override
    public final void linkEmailAuthCredential(EmailCredential credential, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeNullable(parcel, credential);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 29, the legacy counterpart of 129.
        transact(29, parcel).recycle();
    }

    @Override
    public final void linkEmailPassword(LinkEmailPasswordRequest request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        ParcelHelper.writeNullable(parcel, request);
        ParcelHelper.writeBinder(parcel, callbacks);
        // Code 111, paired with signInWithEmailAndPassword's 11.
        transact(111, parcel).recycle();
    }

    AuthServiceProxy(IBinder iBinder) {
        // Package-private, so only classes in app.auth can wrap a service binder with this
        // interface descriptor.
        super(iBinder, "com.google.firebase.auth.api.internal.IFirebaseAuthService");
    }
}
