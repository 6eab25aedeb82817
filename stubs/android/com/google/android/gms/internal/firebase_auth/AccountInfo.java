// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** Account reply of the service: uid, linked providers, last sign-in and creation time (ms), whether the account is new, tenant, claims ("name=value"). */
public final class AccountInfo implements Parcelable {
    public final String uid;
    private final String tenant;
    private final long created;
    private final long lastSignIn;
    private final boolean newUser;
    private final List<ProviderInfo> providers;
    private final List<String> claims;

    public AccountInfo(String uid, String tenant, long created, long lastSignIn, boolean newUser, List<ProviderInfo> providers, List<String> claims) {
        this.uid = uid;
        this.tenant = tenant;
        this.created = created;
        this.lastSignIn = lastSignIn;
        this.newUser = newUser;
        this.providers = providers;
        this.claims = claims;
    }

    public List<ProviderInfo> getProviders() {
        return providers;
    }

    public long getLastSignInTime() {
        return lastSignIn;
    }

    public long getCreationTime() {
        return created;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getTenant() {
        return tenant;
    }

    public List<String> getClaims() {
        return claims;
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in.readString(), in.readString(), in.readLong(), in.readLong(), in.readInt() == 1,
                    in.createTypedArrayList(ProviderInfo.CREATOR), in.createStringArrayList());
        }

        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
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
