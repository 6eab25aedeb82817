/*
 * Builds an email credential whose provider is always "password" and whose secret is either a
 * password or, through withLink, a sign-in link, with a flag recording which. Instances never
 * change: forUser returns a new copy that keeps identity, secret and flag and adds the given
 * user's access token. writeToParcel and CREATOR use the same field order (identity, secret, link
 * flag as 1 or 0, user token), so the two must be changed together.
 */
package authapi;

import android.os.Parcel;
import android.os.Parcelable;

/** Email and password, or email and a sign-in link; forUser binds it to the user it is linked to. */
public final class EmailCredential extends Credential implements Parcelable {
    private final boolean link;
    private final String userToken;

    public EmailCredential(String email, String password) {
        this(email, password, false, null);
    }

    private EmailCredential(String email, String secret, boolean link, String userToken) {
        super("password", email, secret);
        this.link = link;
        this.userToken = userToken;
    }

    public static EmailCredential withLink(String email, String link) {
        return new EmailCredential(email, link, true, null);
    }

    public boolean hasLink() {
        return link;
    }

    public EmailCredential forUser(User user) {
        return new EmailCredential(getIdentity(), getSecret(), link, user.getToken());
    }

    public String getUserToken() {
        return userToken;
    }

    public static final Creator<EmailCredential> CREATOR = new Creator<EmailCredential>() {
        public EmailCredential createFromParcel(Parcel in) {
            // Only a stored 1 gives a link credential; any other int reads back as false.
            return new EmailCredential(in.readString(), in.readString(), in.readInt() == 1, in.readString());
        }

        public EmailCredential[] newArray(int size) {
            return new EmailCredential[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getIdentity());
        dest.writeString(getSecret());
        dest.writeInt(link ? 1 : 0);
        dest.writeString(userToken);
    }
}
