/*
 * Holds a single API key that serves as the options of the auth API. Equality and hashing compare
 * the key together with the inherited enabled flag, and copy and clone both rebuild the object
 * through AuthOptionsBuilder.
 */
package app.auth;

import com.google.android.gms.common.api.Api;

import checks.Checks;
import common.Equality;

public final class AuthOptions extends AuthOptionsBase implements Api.ApiOptions.HasOptions {
    private final String apiKey;

    AuthOptions(String apiKey) {
        this.apiKey = Checks.checkNotEmpty(apiKey, "A valid API key must be provided");
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AuthOptions)) {
            return false;
        }
        AuthOptions authOptions = (AuthOptions) obj;
        boolean equal = Equality.equal(this.apiKey, authOptions.apiKey);
        return equal && this.enabled == authOptions.enabled;
    }

    @Override
    public final AuthOptionsBase copy() {
        return (AuthOptions) clone();
    }

    public final String getApiKey() {
        return apiKey;
    }

    @Override
    public final Object clone() {
        return new AuthOptionsBuilder(apiKey).build();
    }

    @Override
    public final int hashCode() {
        // The enabled flag adds 0 when true and 1 when false, since 1 ^ 1 is 0 and 1 ^ 0 is 1.
        return Equality.hash(apiKey) + (1 ^ (this.enabled ? 1 : 0));
    }
}
