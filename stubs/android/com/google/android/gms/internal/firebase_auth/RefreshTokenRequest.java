// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Request of AuthService.refreshAccessToken: the refresh token. */
public final class RefreshTokenRequest implements Parcelable {
    public final String refreshToken;

    public RefreshTokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public static final Creator<RefreshTokenRequest> CREATOR = new Creator<RefreshTokenRequest>() {
        public RefreshTokenRequest createFromParcel(Parcel in) {
            return new RefreshTokenRequest(in.readString());
        }

        public RefreshTokenRequest[] newArray(int size) {
            return new RefreshTokenRequest[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(refreshToken);
    }
}
