// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Reply of AuthCallbacks.onRecaptcha: its callers read no field of it. */
public final class RecaptchaConfigResponse implements Parcelable {
    public static final Creator<RecaptchaConfigResponse> CREATOR = new Creator<RecaptchaConfigResponse>() {
        public RecaptchaConfigResponse createFromParcel(Parcel in) {
            return new RecaptchaConfigResponse();
        }

        public RecaptchaConfigResponse[] newArray(int size) {
            return new RecaptchaConfigResponse[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
