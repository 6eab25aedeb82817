package authapi;

/**
 * A sign-in credential: the provider, the identity it names (an email, a phone number, a federated
 * provider's id token) and its secret (password, link or code; none for a federated token).
 */
public class Credential {
    private final String provider;
    private final String identity;
    private final String secret;

    public Credential(String provider, String identity, String secret) {
        this.provider = provider;
        this.identity = identity;
        this.secret = secret;
    }

    public String getProvider() {
        return provider;
    }

    public String getIdentity() {
        return identity;
    }

    public String getSecret() {
        return secret;
    }
}
