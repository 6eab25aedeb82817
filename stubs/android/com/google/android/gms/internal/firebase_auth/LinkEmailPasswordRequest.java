// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import authapi.EmailCredential;

/** Request of AuthService.linkEmailPassword: the user's token and the email credential to set on the account. */
public final class LinkEmailPasswordRequest implements Parcelable {
    public final String userToken;
    public final EmailCredential credential;

    public LinkEmailPasswordRequest(String userToken, EmailCredential credential) {
        this.userToken = userToken;
        this.credential = credential;
    }

    public static final Creator<LinkEmailPasswordRequest> CREATOR = new Creator<LinkEmailPasswordRequest>() {
        public LinkEmailPasswordRequest createFromParcel(Parcel in) {
            return new LinkEmailPasswordRequest(in.readString(), EmailCredential.CREATOR.createFromParcel(in));
        }

        public LinkEmailPasswordRequest[] newArray(int size) {
            return new LinkEmailPasswordRequest[size];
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
