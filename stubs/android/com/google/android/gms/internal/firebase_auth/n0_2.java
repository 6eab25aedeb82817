// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Request of AuthService.refreshAccessToken: the refresh token (o). */
public final class n0_2 implements Parcelable {
    public final String refreshToken;

    public n0_2(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String o() {
        return refreshToken;
    }

    public static final Creator<n0_2> CREATOR = new Creator<n0_2>() {
        public n0_2 createFromParcel(Parcel in) {
            return new n0_2(in.readString());
        }

        public n0_2[] newArray(int size) {
            return new n0_2[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(refreshToken);
    }
}
