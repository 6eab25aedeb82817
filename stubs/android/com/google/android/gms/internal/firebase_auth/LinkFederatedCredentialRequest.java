// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Request of AuthService.linkFederatedCredential: the user's token and the credential to link. */
public final class LinkFederatedCredentialRequest implements Parcelable {
    public final String userToken;
    public final CredentialRequest credential;

    public LinkFederatedCredentialRequest(String userToken, CredentialRequest credential) {
        this.userToken = userToken;
        this.credential = credential;
    }

    public static final Creator<LinkFederatedCredentialRequest> CREATOR = new Creator<LinkFederatedCredentialRequest>() {
        public LinkFederatedCredentialRequest createFromParcel(Parcel in) {
            return new LinkFederatedCredentialRequest(in.readString(), CredentialRequest.CREATOR.createFromParcel(in));
        }

        public LinkFederatedCredentialRequest[] newArray(int size) {
            return new LinkFederatedCredentialRequest[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userToken);
        credential.writeToParcel(dest, flags);
    }
}
