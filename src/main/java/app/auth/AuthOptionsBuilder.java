/*
 * Keeps an API key checked by Checks.requireNonEmpty and builds AuthOptions from it.
 */
package app.auth;

import checks.Checks;

public final class AuthOptionsBuilder {
    private String apiKey;

    public AuthOptionsBuilder(String apiKey) {
        this.apiKey = Checks.requireNonEmpty(apiKey);
    }

    public final AuthOptions build() {
        return new AuthOptions(apiKey);
    }
}
