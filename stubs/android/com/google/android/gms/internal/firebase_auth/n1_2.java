// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Token reply of the service: s/o the refresh token, t the access token. */
public final class n1_2 implements Parcelable {
    private String refreshToken;
    public final String accessToken;

    public n1_2(String refreshToken, String accessToken) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
    }

    public String s() {
        return refreshToken;
    }

    public void o(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String t() {
        return accessToken;
    }

    public static final Creator<n1_2> CREATOR = new Creator<n1_2>() {
        public n1_2 createFromParcel(Parcel in) {
            return new n1_2(in.readString(), in.readString());
        }

        public n1_2[] newArray(int size) {
            return new n1_2[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(refreshToken);
        dest.writeString(accessToken);
    }
}
