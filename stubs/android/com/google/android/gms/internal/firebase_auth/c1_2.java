// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import authapi.PhoneCredential;

/** Request of AuthService.verifyPhoneNumber: a phone credential (o) and the tenant. */
public final class c1_2 implements Parcelable {
    private final PhoneCredential credential;
    public final String tenant;

    public c1_2(PhoneCredential credential, String tenant) {
        this.credential = credential;
        this.tenant = tenant;
    }

    public PhoneCredential o() {
        return credential;
    }

    public static final Creator<c1_2> CREATOR = new Creator<c1_2>() {
        public c1_2 createFromParcel(Parcel in) {
            return new c1_2(PhoneCredential.CREATOR.createFromParcel(in), in.readString());
        }

        public c1_2[] newArray(int size) {
            return new c1_2[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        credential.writeToParcel(dest, flags);
        dest.writeString(tenant);
    }
}
