// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Request of AuthService.verifyCredential: the credential. */
public final class VerifyCredentialRequest implements Parcelable {
    private final CredentialRequest credential;

    public VerifyCredentialRequest(CredentialRequest credential) {
        this.credential = credential;
    }

    public CredentialRequest getCredential() {
        return credential;
    }

    public static final Creator<VerifyCredentialRequest> CREATOR = new Creator<VerifyCredentialRequest>() {
        public VerifyCredentialRequest createFromParcel(Parcel in) {
            return new VerifyCredentialRequest(CredentialRequest.CREATOR.createFromParcel(in));
        }

        public VerifyCredentialRequest[] newArray(int size) {
            return new VerifyCredentialRequest[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        credential.writeToParcel(dest, flags);
    }
}
