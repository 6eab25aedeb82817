// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Request of AuthService.sendSignInLink: email, continue URL, tenant. */
public final class SendSignInLinkRequest implements Parcelable {
    public final String email;
    public final String continueUrl;
    public final String tenant;

    public SendSignInLinkRequest(String email, String continueUrl, String tenant) {
        this.email = email;
        this.continueUrl = continueUrl;
        this.tenant = tenant;
    }

    public static final Creator<SendSignInLinkRequest> CREATOR = new Creator<SendSignInLinkRequest>() {
        public SendSignInLinkRequest createFromParcel(Parcel in) {
            return new SendSignInLinkRequest(in.readString(), in.readString(), in.readString());
        }

        public SendSignInLinkRequest[] newArray(int size) {
            return new SendSignInLinkRequest[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(continueUrl);
        dest.writeString(tenant);
    }
}
