/*
 * Builds a phone credential whose provider is always "phone", with the number as identity and the
 * sent code as secret. The public constructor sets createAccount to true, and withCreateAccount
 * returns a changed copy instead of altering this one. Parcel writing and reading share one field
 * order (number, code, flag as 1 or 0), so a change to one needs the same change to the other.
 */
package authapi;

import android.os.Parcel;
import android.os.Parcelable;

/** A phone number and the code sent to it; withCreateAccount(false) asks the service to create no account. */
public final class PhoneCredential extends Credential implements Parcelable {
    private final boolean createAccount;

    public PhoneCredential(String phoneNumber, String code) {
        this(phoneNumber, code, true);
    }

    private PhoneCredential(String phoneNumber, String code, boolean createAccount) {
        super("phone", phoneNumber, code);
        this.createAccount = createAccount;
    }

    public PhoneCredential withCreateAccount(boolean createAccount) {
        return new PhoneCredential(getIdentity(), getSecret(), createAccount);
    }

    public boolean createsAccount() {
        return createAccount;
    }

    public static final Creator<PhoneCredential> CREATOR = new Creator<PhoneCredential>() {
        public PhoneCredential createFromParcel(Parcel in) {
            // Only a stored 1 restores true; any other int gives false.
            return new PhoneCredential(in.readString(), in.readString(), in.readInt() == 1);
        }

        public PhoneCredential[] newArray(int size) {
            return new PhoneCredential[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getIdentity());
        dest.writeString(getSecret());
        dest.writeInt(createAccount ? 1 : 0);
    }
}
