// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import authapi.PhoneCredential;

/** Request of AuthService.signInWithPhoneNumber: a phone credential and the tenant. */
public final class PhoneSignInRequest implements Parcelable {
    private final PhoneCredential credential;
    public final String tenant;

    public PhoneSignInRequest(PhoneCredential credential, String tenant) {
        this.credential = credential;
        this.tenant = tenant;
    }

    public PhoneCredential getCredential() {
        return credential;
    }

    public static final Creator<PhoneSignInRequest> CREATOR = new Creator<PhoneSignInRequest>() {
        public PhoneSignInRequest createFromParcel(Parcel in) {
            return new PhoneSignInRequest(PhoneCredential.CREATOR.createFromParcel(in), in.readString());
        }

        public PhoneSignInRequest[] newArray(int size) {
            return new PhoneSignInRequest[size];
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
