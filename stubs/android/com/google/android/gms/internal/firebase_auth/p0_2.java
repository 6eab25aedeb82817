// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import authapi.EmailCredential;

/** Request of AuthService.updatePassword: the user's token and the email credential to set on the account. */
public final class p0_2 implements Parcelable {
    public final String userToken;
    public final EmailCredential credential;

    public p0_2(String userToken, EmailCredential credential) {
        this.userToken = userToken;
        this.credential = credential;
    }

    public static final Creator<p0_2> CREATOR = new Creator<p0_2>() {
        public p0_2 createFromParcel(Parcel in) {
            return new p0_2(in.readString(), EmailCredential.CREATOR.createFromParcel(in));
        }

        public p0_2[] newArray(int size) {
            return new p0_2[size];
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
