// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Reply of AuthCallbacks.onUserData: its callers read no field of it. */
public final class UserDataResponse implements Parcelable {
    public static final Creator<UserDataResponse> CREATOR = new Creator<UserDataResponse>() {
        public UserDataResponse createFromParcel(Parcel in) {
            return new UserDataResponse();
        }

        public UserDataResponse[] newArray(int size) {
            return new UserDataResponse[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
