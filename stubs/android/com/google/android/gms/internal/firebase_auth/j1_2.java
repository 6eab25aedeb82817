// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Reply of AuthCallbacks.onUserData: its callers read no field of it. */
public final class j1_2 implements Parcelable {
    public static final Creator<j1_2> CREATOR = new Creator<j1_2>() {
        public j1_2 createFromParcel(Parcel in) {
            return new j1_2();
        }

        public j1_2[] newArray(int size) {
            return new j1_2[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
