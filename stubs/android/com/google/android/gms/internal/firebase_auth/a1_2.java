// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import authapi.EmailCredential;

/** Request of AuthService.getUserInfo: an email credential (o), bound to a user when it links. */
public final class a1_2 implements Parcelable {
    private final EmailCredential credential;

    public a1_2(EmailCredential credential) {
        this.credential = credential;
    }

    public EmailCredential o() {
        return credential;
    }

    public static final Creator<a1_2> CREATOR = new Creator<a1_2>() {
        public a1_2 createFromParcel(Parcel in) {
            return new a1_2(EmailCredential.CREATOR.createFromParcel(in));
        }

        public a1_2[] newArray(int size) {
            return new a1_2[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        credential.writeToParcel(dest, flags);
    }
}
