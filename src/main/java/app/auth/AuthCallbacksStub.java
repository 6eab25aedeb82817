/*
 * Receives incoming binder transactions for the callback interface and turns each one into a call
 * on the matching abstract AuthCallbacks method. A subclass supplies the method bodies, so this
 * class only decodes the parcel and dispatches. Which values are read, and in what order, depends
 * entirely on the transaction code.
 */
package app.auth;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.UserDataResponse;
import com.google.android.gms.internal.firebase_auth.AccountInfo;
import com.google.android.gms.internal.firebase_auth.TokenResponse;
import com.google.android.gms.internal.firebase_auth.ParcelHelper;
import com.google.android.gms.internal.firebase_auth.ProfileResponse;

import authapi.PhoneCredential;
import ipc.RemoteStub;

/**
 * Stub implementation of FirebaseAuth callbacks.
 */
public abstract class AuthCallbacksStub extends RemoteStub implements AuthCallbacks {

    /**
     * Codes 1 through 15 each map to exactly one callback and return true; any other code returns
     * false so it counts as unhandled. Nothing is written to reply. Values are read in the order
     * the sender wrote them. For code 2, the TokenResponse comes before the AccountInfo, and
     * swapping the reads would misparse the parcel.
     */
    @Override
    protected final boolean handleTransact(int code, Parcel parcel, Parcel reply, int flags) {
        switch (code) {
            case 1:
                onSignInResult(ParcelHelper.readNullable(parcel, TokenResponse.CREATOR));
                break;
            case 2:
                onSignIn(ParcelHelper.readNullable(parcel, TokenResponse.CREATOR),
                        ParcelHelper.readNullable(parcel, AccountInfo.CREATOR));
                break;
            case 3:
                onUserData(ParcelHelper.readNullable(parcel, UserDataResponse.CREATOR));
                break;
            case 4:
                onProfile(ParcelHelper.readNullable(parcel, ProfileResponse.CREATOR));
                break;
            case 5:
                onStatus(ParcelHelper.readNullable(parcel, Status.CREATOR));
                break;
            case 6:
                onVerifyComplete();
                break;
            case 7:
                onSuccess();
                break;
            case 8:
                // Codes 8, 9 and 11 carry a single string each, read directly rather than as a
                // nullable parcelable.
                onCodeSent(parcel.readString());
                break;
            case 9:
                onLinkSent(parcel.readString());
                break;
            case 10:
                onCredential(ParcelHelper.readNullable(parcel, PhoneCredential.CREATOR));
                break;
            case 11:
                onIdToken(parcel.readString());
                break;
            case 12:
                onStatusCredential(ParcelHelper.readNullable(parcel, Status.CREATOR),
                        ParcelHelper.readNullable(parcel, PhoneCredential.CREATOR));
                break;
            case 13:
                onComplete();
                break;
            case 14:
                onUserInfo(ParcelHelper.readNullable(parcel,
                        com.google.android.gms.internal.firebase_auth.UserInfoResponse.CREATOR));
                break;
            case 15:
                onRecaptcha(ParcelHelper.readNullable(parcel,
                        com.google.android.gms.internal.firebase_auth.RecaptchaConfigResponse.CREATOR));
                break;
            default:
                return false;
        }
        return true;
    }

    public AuthCallbacksStub() {
        // The descriptor passed to RemoteStub must match the interface name the remote side uses,
        // or its transactions will not be accepted.
        super("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
    }
}
