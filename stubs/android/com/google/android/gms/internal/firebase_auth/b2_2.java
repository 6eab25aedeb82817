// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** A credential as the service takes it: provider, identity (email, phone number, federated id token), secret, tenant; o(false) asks for no new account. */
public final class b2_2 implements Parcelable {
    public final String providerId;
    public final String identity;
    public final String secret;
    public final String tenant;
    public boolean create = true;

    public b2_2(String providerId, String identity, String secret, String tenant) {
        this.providerId = providerId;
        this.identity = identity;
        this.secret = secret;
        this.tenant = tenant;
    }

    public b2_2 o(boolean create) {
        this.create = create;
        return this;
    }

    public static final Creator<b2_2> CREATOR = new Creator<b2_2>() {
        public b2_2 createFromParcel(Parcel in) {
            return new b2_2(in.readString(), in.readString(), in.readString(), in.readString()).o(in.readInt() == 1);
        }

        public b2_2[] newArray(int size) {
            return new b2_2[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(providerId);
        dest.writeString(identity);
        dest.writeString(secret);
        dest.writeString(tenant);
        dest.writeInt(create ? 1 : 0);
    }
}
