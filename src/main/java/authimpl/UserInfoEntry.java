package authimpl;

import com.google.android.gms.internal.firebase_auth.AccountInfo;
import com.google.android.gms.internal.firebase_auth.ProviderInfo;

/** One identity of a user: a provider and the id it knows the user by. */
public final class UserInfoEntry {
    private final String providerId;
    private final String uid;

    public UserInfoEntry(AccountInfo account, String providerId) {
        this.providerId = providerId;
        this.uid = account.uid;
    }

    public UserInfoEntry(ProviderInfo provider) {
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
