// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Reply of AuthCallbacks.onUserInfo: its callers read no field of it. */
public final class f1_2 implements Parcelable {
    public static final Creator<f1_2> CREATOR = new Creator<f1_2>() {
        public f1_2 createFromParcel(Parcel in) {
            return new f1_2();
        }

        public f1_2[] newArray(int size) {
            return new f1_2[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
