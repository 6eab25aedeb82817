package app.auth;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.j1_2;
import com.google.android.gms.internal.firebase_auth.m1_2;
import com.google.android.gms.internal.firebase_auth.n1_2;
import com.google.android.gms.internal.firebase_auth.u0_2;
import com.google.android.gms.internal.firebase_auth.v1_2;

import authapi.PhoneCredential;
import ipc.RemoteStub;

/**
 * Stub implementation of FirebaseAuth callbacks.
 */
public abstract class AuthCallbacksStub extends RemoteStub implements AuthCallbacks {

    /**
     * Dispatches an incoming transaction by its code. Codes 1 to 15 each call one callback and
     * return true, and any other code returns false without calling anything. The codes and the
     * read order form the contract with the sending side, so renumbering or reordering them breaks
     * it.
     */
    @Override
    protected final boolean handleTransact(int code, Parcel parcel, Parcel reply, int flags) {
        switch (code) {
            case 1:
                onSignInResult(u0_2.a(parcel, n1_2.CREATOR));
                break;
            case 2:
                // The two values are read in this order, so the sender must write them in the same
                // order.
                onSignIn(u0_2.a(parcel, n1_2.CREATOR),
                        u0_2.a(parcel, m1_2.CREATOR));
                break;
            case 3:
                onUserData(u0_2.a(parcel, j1_2.CREATOR));
                break;
            case 4:
                onProfile(u0_2.a(parcel, v1_2.CREATOR));
                break;
            case 5:
                onStatus(u0_2.a(parcel, Status.CREATOR));
                break;
            case 6:
                onVerifyComplete();
                break;
            case 7:
                onSuccess();
                break;
            case 8:
                onCodeSent(parcel.readString());
                break;
            case 9:
                onLinkSent(parcel.readString());
                break;
            case 10:
                onCredential(u0_2.a(parcel, PhoneCredential.CREATOR));
                break;
            case 11:
                onIdToken(parcel.readString());
                break;
            case 12:
                onStatusCredential(u0_2.a(parcel, Status.CREATOR),
                        u0_2.a(parcel, PhoneCredential.CREATOR));
                break;
            case 13:
                onComplete();
                break;
            case 14:
                onUserInfo(u0_2.a(parcel,
                        com.google.android.gms.internal.firebase_auth.f1_2.CREATOR));
                break;
            case 15:
                onRecaptcha(u0_2.a(parcel,
                        com.google.android.gms.internal.firebase_auth.h1_2.CREATOR));
                break;
            default:
                return false;
        }
        return true;
    }

    public AuthCallbacksStub() {
        // The descriptor must match the one the sending side uses for this interface.
        super("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
    }
}
