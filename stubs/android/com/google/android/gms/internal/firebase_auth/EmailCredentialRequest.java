// Stand-in for a class of the firebase-auth module (not served): written from its callers in app.auth.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;
import android.os.Parcelable;

import authapi.EmailCredential;

/** Request of AuthService.linkEmailAuthCredential: an email credential, bound to a user when it links. */
public final class EmailCredentialRequest implements Parcelable {
    private final EmailCredential credential;

    public EmailCredentialRequest(EmailCredential credential) {
        this.credential = credential;
    }

    public EmailCredential getCredential() {
        return credential;
    }

    public static final Creator<EmailCredentialRequest> CREATOR = new Creator<EmailCredentialRequest>() {
        public EmailCredentialRequest createFromParcel(Parcel in) {
            return new EmailCredentialRequest(EmailCredential.CREATOR.createFromParcel(in));
        }

        public EmailCredentialRequest[] newArray(int size) {
            return new EmailCredentialRequest[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        credential.writeToParcel(dest, flags);
    }
}
