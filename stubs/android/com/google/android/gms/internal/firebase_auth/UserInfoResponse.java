// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Reply of AuthCallbacks.onUserInfo: its callers read no field of it. */
public final class UserInfoResponse implements Parcelable {
    public static final Creator<UserInfoResponse> CREATOR = new Creator<UserInfoResponse>() {
        public UserInfoResponse createFromParcel(Parcel in) {
            return new UserInfoResponse();
        }

        public UserInfoResponse[] newArray(int size) {
            return new UserInfoResponse[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
