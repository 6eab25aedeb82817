// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** One provider linked to an account: its id and the identity it knows the user by. */
public final class q1_2 implements Parcelable {
    public final String providerId;
    public final String identity;

    public q1_2(String providerId, String identity) {
        this.providerId = providerId;
        this.identity = identity;
    }

    public static final Creator<q1_2> CREATOR = new Creator<q1_2>() {
        public q1_2 createFromParcel(Parcel in) {
            return new q1_2(in.readString(), in.readString());
        }

        public q1_2[] newArray(int size) {
            return new q1_2[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(providerId);
        dest.writeString(identity);
    }
}
