// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Request of AuthService.linkFederatedCredential: the user's token and the credential to link. */
public final class r0_2 implements Parcelable {
    public final String userToken;
    public final b2_2 credential;

    public r0_2(String userToken, b2_2 credential) {
        this.userToken = userToken;
        this.credential = credential;
    }

    public static final Creator<r0_2> CREATOR = new Creator<r0_2>() {
        public r0_2 createFromParcel(Parcel in) {
            return new r0_2(in.readString(), b2_2.CREATOR.createFromParcel(in));
        }

        public r0_2[] newArray(int size) {
            return new r0_2[size];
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
