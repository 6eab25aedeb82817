// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Request of AuthService.verifyCredential: the credential (o). */
public final class w0_2 implements Parcelable {
    private final b2_2 credential;

    public w0_2(b2_2 credential) {
        this.credential = credential;
    }

    public b2_2 o() {
        return credential;
    }

    public static final Creator<w0_2> CREATOR = new Creator<w0_2>() {
        public w0_2 createFromParcel(Parcel in) {
            return new w0_2(b2_2.CREATOR.createFromParcel(in));
        }

        public w0_2[] newArray(int size) {
            return new w0_2[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        credential.writeToParcel(dest, flags);
    }
}
