// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Request of AuthService.getRecaptchaConfig, which here asks for a sign-in link: email, continue URL, tenant. */
public final class y0_2 implements Parcelable {
    public final String email;
    public final String continueUrl;
    public final String tenant;

    public y0_2(String email, String continueUrl, String tenant) {
        this.email = email;
        this.continueUrl = continueUrl;
        this.tenant = tenant;
    }

    public static final Creator<y0_2> CREATOR = new Creator<y0_2>() {
        public y0_2 createFromParcel(Parcel in) {
            return new y0_2(in.readString(), in.readString(), in.readString());
        }

        public y0_2[] newArray(int size) {
            return new y0_2[size];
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
