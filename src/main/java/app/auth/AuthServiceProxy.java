package app.auth;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.firebase_auth.a1_2;
import com.google.android.gms.internal.firebase_auth.b2_2;
import com.google.android.gms.internal.firebase_auth.c1_2;
import com.google.android.gms.internal.firebase_auth.n0_2;
import com.google.android.gms.internal.firebase_auth.p0_2;
import com.google.android.gms.internal.firebase_auth.p_2;
import com.google.android.gms.internal.firebase_auth.r0_2;
import com.google.android.gms.internal.firebase_auth.t0_2;
import com.google.android.gms.internal.firebase_auth.u0_2;
import com.google.android.gms.internal.firebase_auth.w0_2;
import com.google.android.gms.internal.firebase_auth.y0_2;

import credential.EmailLinkCredential;
import credential.PhoneCredential;

/**
 * Every method fills a parcel in a fixed order, with callbacks always written last, and then
 * passes it to d with a fixed number. Keep both unchanged: a Parcel is read back in sequence, so
 * reordering any write shifts every field after it.
 */
public final class AuthServiceProxy extends p_2 implements AuthService {
    @Override
    public final void verifyPhoneNumber(c1_2 request, AuthCallbacks callbacks) {
        Parcel parcel = c();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        // No two methods here share a number. A duplicate would make two different parcel layouts
        // indistinguishable.
        d(123, parcel);
    }

    @Override
    public final void getRecaptchaConfig(y0_2 request, AuthCallbacks callbacks) {
        Parcel parcel = c();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        d(108, parcel);
    }

    @Override
    public final void linkPhoneCredentialLegacy(PhoneCredential credential, AuthCallbacks callbacks) {
        Parcel parcel = c();
        u0_2.c(parcel, credential);
        u0_2.b(parcel, callbacks);
        d(23, parcel);
    }

    @Override
    public final void signInWithPhoneNumber(String phoneNumber, b2_2 request, AuthCallbacks callbacks) {
        Parcel parcel = c();
        // The phone number string is written before the request object, and the reader must take
        // them in that same order.
        parcel.writeString(phoneNumber);
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        d(12, parcel);
    }

    @Override
    public final void linkPhoneCredentialWithId(String providerId, PhoneCredential credential, AuthCallbacks callbacks) {
        Parcel parcel = c();
        // The providerId string comes ahead of the credential. Swapping the two writes changes
        // what each field is read as.
        parcel.writeString(providerId);
        u0_2.c(parcel, credential);
        u0_2.b(parcel, callbacks);
        d(24, parcel);
    }

    @Override
    public final void signInWithEmailAndPassword(String email, String password, String tenantId, AuthCallbacks callbacks) {
        Parcel parcel = c();
        // The three strings are written as email, password, tenant, in that order and before the
        // callbacks. Reordering them silently swaps the values on the other side.
        parcel.writeString(email);
        parcel.writeString(password);
        parcel.writeString(tenantId);
        u0_2.b(parcel, callbacks);
        d(11, parcel);
    }

    @Override
    public final void signInWithAssertion(r0_2 request, AuthCallbacks callbacks) {
        Parcel parcel = c();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        d(112, parcel);
    }

    @Override
    public final void fetchAccessToken(String apiKey, AuthCallbacks callbacks) {
        Parcel parcel = c();
        parcel.writeString(apiKey);
        u0_2.b(parcel, callbacks);
        d(1, parcel);
    }

    @Override
    public final void signInWithEmailLink(String email, String emailLink, AuthCallbacks callbacks) {
        Parcel parcel = c();
        parcel.writeString(email);
        parcel.writeString(emailLink);
        u0_2.b(parcel, callbacks);
        d(8, parcel);
    }

    @Override
    public final void refreshAccessToken(n0_2 request, AuthCallbacks callbacks) {
        Parcel parcel = c();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        d(101, parcel);
    }

    @Override
    public final void getUserInfo(a1_2 request, AuthCallbacks callbacks) {
        Parcel parcel = c();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        d(129, parcel);
    }

    @Override
    public final void signInWithPhoneCredential(b2_2 request, AuthCallbacks callbacks) {
        Parcel parcel = c();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        d(3, parcel);
    }

    @Override
    public final void linkPhoneAuthCredential(t0_2 request, AuthCallbacks callbacks) {
        Parcel parcel = c();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        d(124, parcel);
    }

    @Override
    public final void verifyCredential(w0_2 request, AuthCallbacks callbacks) {
        Parcel parcel = c();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        d(103, parcel);
    }

    @Override
    public final void linkEmailAuthCredential(EmailLinkCredential credential, AuthCallbacks callbacks) {
        Parcel parcel = c();
        u0_2.c(parcel, credential);
        u0_2.b(parcel, callbacks);
        d(29, parcel);
    }

    @Override
    public final void updatePassword(p0_2 request, AuthCallbacks callbacks) {
        Parcel parcel = c();
        u0_2.c(parcel, request);
        u0_2.b(parcel, callbacks);
        d(111, parcel);
    }

    AuthServiceProxy(IBinder iBinder) {
        // This descriptor string stays paired with the numbers and layouts above. Changing it
        // separately from them breaks that pairing.
        super(iBinder, "com.google.firebase.auth.api.internal.IFirebaseAuthService");
    }
}
