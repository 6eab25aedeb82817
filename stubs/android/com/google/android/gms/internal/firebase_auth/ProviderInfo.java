// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** One provider linked to an account: its id and the identity it knows the user by. */
public final class ProviderInfo implements Parcelable {
    public final String providerId;
    public final String identity;

    public ProviderInfo(String providerId, String identity) {
        this.providerId = providerId;
        this.identity = identity;
    }

    public static final Creator<ProviderInfo> CREATOR = new Creator<ProviderInfo>() {
        public ProviderInfo createFromParcel(Parcel in) {
            return new ProviderInfo(in.readString(), in.readString());
        }

        public ProviderInfo[] newArray(int size) {
            return new ProviderInfo[size];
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
