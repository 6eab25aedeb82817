package app.auth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.firebase_auth.a1_2;
import com.google.android.gms.internal.firebase_auth.b2_2;
import com.google.android.gms.internal.firebase_auth.c1_2;
import com.google.android.gms.internal.firebase_auth.n0_2;
import com.google.android.gms.internal.firebase_auth.p0_2;
import com.google.android.gms.internal.firebase_auth.r0_2;
import com.google.android.gms.internal.firebase_auth.t0_2;
import com.google.android.gms.internal.firebase_auth.u0_2;
import com.google.android.gms.internal.firebase_auth.w0_2;
import com.google.android.gms.internal.firebase_auth.y0_2;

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
    public final void verifyPhoneNumber(c1_2 request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        // No two methods here share a number. A duplicate would make two different parcel layouts
        // indistinguishable.
        transact(123, parcel).recycle();
    }

    @Override
    public final void getRecaptchaConfig(y0_2 request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        transact(108, parcel).recycle();
    }

    @Override
    public final void linkPhoneCredentialLegacy(PhoneCredential credential, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        u0_2.c(parcel, credential);
        u0_2.b(parcel, callbacks);
        transact(23, parcel).recycle();
    }

    @Override
    public final void signInWithPhoneNumber(String phoneNumber, b2_2 request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        // The phone number string is written before the request object, and the reader must take
        // them in that same order.
        parcel.writeString(phoneNumber);
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        transact(12, parcel).recycle();
    }

    @Override
    public final void linkPhoneCredentialWithId(String providerId, PhoneCredential credential, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        // The providerId string comes ahead of the credential. Swapping the two writes changes
        // what each field is read as.
        parcel.writeString(providerId);
        u0_2.c(parcel, credential);
        u0_2.b(parcel, callbacks);
        transact(24, parcel).recycle();
    }

    @Override
    public final void signInWithEmailAndPassword(String email, String password, String tenantId, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        // The three strings are written as email, password, tenant, in that order and before the
        // callbacks. Reordering them silently swaps the values on the other side.
        parcel.writeString(email);
        parcel.writeString(password);
        parcel.writeString(tenantId);
        u0_2.b(parcel, callbacks);
        transact(11, parcel).recycle();
    }

    @Override
    public final void linkFederatedCredential(r0_2 request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        transact(112, parcel).recycle();
    }

    @Override
    public final void fetchAccessToken(String apiKey, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        parcel.writeString(apiKey);
        u0_2.b(parcel, callbacks);
        transact(1, parcel).recycle();
    }

    @Override
    public final void signInWithEmailLink(String email, String emailLink, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        parcel.writeString(email);
        parcel.writeString(emailLink);
        u0_2.b(parcel, callbacks);
        transact(8, parcel).recycle();
    }

    @Override
    public final void refreshAccessToken(n0_2 request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        transact(101, parcel).recycle();
    }

    @Override
    public final void getUserInfo(a1_2 request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        transact(129, parcel).recycle();
    }

    @Override
    public final void signInWithPhoneCredential(b2_2 request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        transact(3, parcel).recycle();
    }

    @Override
    public final void linkPhoneAuthCredential(t0_2 request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        transact(124, parcel).recycle();
    }

    @Override
    public final void verifyCredential(w0_2 request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        transact(103, parcel).recycle();
    }

    @Override
    public final void linkEmailAuthCredential(EmailCredential credential, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        u0_2.c(parcel, credential);
        u0_2.b(parcel, callbacks);
        transact(29, parcel).recycle();
    }

    @Override
    public final void updatePassword(p0_2 request, AuthCallbacks callbacks) throws RemoteException {
        Parcel parcel = createRequestParcel();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        transact(111, parcel).recycle();
    }

    AuthServiceProxy(IBinder iBinder) {
        // This descriptor string stays paired with the numbers and layouts above. Changing it
        // separately from them breaks that pairing.
        super(iBinder, "com.google.firebase.auth.api.internal.IFirebaseAuthService");
    }
}
