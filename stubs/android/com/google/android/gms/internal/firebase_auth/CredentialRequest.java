// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** A credential as the service takes it: provider, identity (email, phone number, federated id token), secret, tenant; withCreateAccount(false) asks for no new account. */
public final class CredentialRequest implements Parcelable {
    public final String providerId;
    public final String identity;
    public final String secret;
    public final String tenant;
    public boolean create = true;

    public CredentialRequest(String providerId, String identity, String secret, String tenant) {
        this.providerId = providerId;
        this.identity = identity;
        this.secret = secret;
        this.tenant = tenant;
    }

    public CredentialRequest withCreateAccount(boolean create) {
        this.create = create;
        return this;
    }

    public static final Creator<CredentialRequest> CREATOR = new Creator<CredentialRequest>() {
        public CredentialRequest createFromParcel(Parcel in) {
            return new CredentialRequest(in.readString(), in.readString(), in.readString(), in.readString()).withCreateAccount(in.readInt() == 1);
        }

        public CredentialRequest[] newArray(int size) {
            return new CredentialRequest[size];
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
