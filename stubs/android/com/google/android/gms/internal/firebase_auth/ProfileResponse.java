// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Reply of AuthCallbacks.onProfile: its callers read no field of it. */
public final class ProfileResponse implements Parcelable {
    public static final Creator<ProfileResponse> CREATOR = new Creator<ProfileResponse>() {
        public ProfileResponse createFromParcel(Parcel in) {
            return new ProfileResponse();
        }

        public ProfileResponse[] newArray(int size) {
            return new ProfileResponse[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
