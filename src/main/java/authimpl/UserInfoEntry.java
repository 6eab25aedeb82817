package authimpl;

import com.google.android.gms.internal.firebase_auth.m1_2;
import com.google.android.gms.internal.firebase_auth.q1_2;

/** One identity of a user: a provider and the id it knows the user by. */
public final class UserInfoEntry {
    private final String providerId;
    private final String uid;

    public UserInfoEntry(m1_2 account, String providerId) {
        this.providerId = providerId;
        this.uid = account.uid;
    }

    public UserInfoEntry(q1_2 provider) {
        this.providerId = provider.providerId;
        this.uid = provider.identity;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getUid() {
        return uid;
    }
}
