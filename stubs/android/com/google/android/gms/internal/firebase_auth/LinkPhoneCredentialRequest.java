// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import authapi.PhoneCredential;

/** Request of AuthService.linkPhoneAuthCredential: the user's token, the phone credential, the tenant. */
public final class LinkPhoneCredentialRequest implements Parcelable {
    public final String userToken;
    public final PhoneCredential credential;
    public final String tenant;

    public LinkPhoneCredentialRequest(String userToken, PhoneCredential credential, String tenant) {
        this.userToken = userToken;
        this.credential = credential;
        this.tenant = tenant;
    }

    public LinkPhoneCredentialRequest(String userToken, PhoneCredential credential) {
        this(userToken, credential, null);
    }

    public static final Creator<LinkPhoneCredentialRequest> CREATOR = new Creator<LinkPhoneCredentialRequest>() {
        public LinkPhoneCredentialRequest createFromParcel(Parcel in) {
            return new LinkPhoneCredentialRequest(in.readString(), PhoneCredential.CREATOR.createFromParcel(in), in.readString());
        }

        public LinkPhoneCredentialRequest[] newArray(int size) {
            return new LinkPhoneCredentialRequest[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userToken);
        credential.writeToParcel(dest, flags);
        dest.writeString(tenant);
    }
}
