// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** Account reply of the service: uid, B providers, y last sign-in and v creation time (ms), z new account, C tenant, D claims ("name=value"). */
public final class m1_2 implements Parcelable {
    public final String uid;
    private final String tenant;
    private final long created;
    private final long lastSignIn;
    private final boolean newUser;
    private final List<q1_2> providers;
    private final List<String> claims;

    public m1_2(String uid, String tenant, long created, long lastSignIn, boolean newUser, List<q1_2> providers, List<String> claims) {
        this.uid = uid;
        this.tenant = tenant;
        this.created = created;
        this.lastSignIn = lastSignIn;
        this.newUser = newUser;
        this.providers = providers;
        this.claims = claims;
    }

    public List<q1_2> B() {
        return providers;
    }

    public long y() {
        return lastSignIn;
    }

    public long v() {
        return created;
    }

    public boolean z() {
        return newUser;
    }

    public String C() {
        return tenant;
    }

    public List<String> D() {
        return claims;
    }

    public static final Creator<m1_2> CREATOR = new Creator<m1_2>() {
        public m1_2 createFromParcel(Parcel in) {
            return new m1_2(in.readString(), in.readString(), in.readLong(), in.readLong(), in.readInt() == 1,
                    in.createTypedArrayList(q1_2.CREATOR), in.createStringArrayList());
        }

        public m1_2[] newArray(int size) {
            return new m1_2[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(tenant);
        dest.writeLong(created);
        dest.writeLong(lastSignIn);
        dest.writeInt(newUser ? 1 : 0);
        dest.writeTypedList(providers);
        dest.writeStringList(claims);
    }
}
