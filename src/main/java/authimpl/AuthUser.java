/*
 * Holds a user's identity entries together with metadata, new-user flag, tenant, claims and token
 * response, each set after construction through its own setter. Both token getters read the stored
 * TokenResponse, so they return null until setTokenResponse has been given a non-null value. The
 * uid comes from the first entry and the provider list from the entries after it.
 */
package authimpl;

import com.google.android.gms.internal.firebase_auth.TokenResponse;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import authapi.User;

/**
 * A user built from the service's account record: the first entry is the "firebase" one (the
 * account itself), one entry per linked provider follows. The caller's callback hands it the tokens.
 */
public final class AuthUser implements User {
    private final FirebaseApp app;
    private final List<UserInfoEntry> infos;
    private AccountMetadata metadata;
    private boolean newUser;
    private String tenant;
    private Map<String, String> claims;
    private TokenResponse tokens;

    public AuthUser(FirebaseApp app, List<UserInfoEntry> infos) {
        this.app = app;
        this.infos = infos;
    }

    public void setMetadata(AccountMetadata metadata) {
        this.metadata = metadata;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public void setClaims(Map<String, String> claims) {
        this.claims = claims;
    }

    public void setTokenResponse(TokenResponse tokens) {
        this.tokens = tokens;
    }

    public String getRefreshToken() {
        return tokens == null ? null : tokens.getRefreshToken();
    }

    @Override
    public String getToken() {
        return tokens == null ? null : tokens.getAccessToken();
    }

    @Override
    public String getUid() {
        // An empty entry list throws IndexOutOfBoundsException here.
        return infos.get(0).getUid();
    }

    @Override
    public List<String> getProviders() {
        List<String> providers = new ArrayList<>();
        // Starting at 1 skips the account entry; for example, three entries give a list of two
        // provider ids.
        for (int i = 1; i < infos.size(); i++) {
            providers.add(infos.get(i).getProviderId());
        }
        return providers;
    }
}
