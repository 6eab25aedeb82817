/*
 * Wraps a raw token string in a TokenResult as is, null included.
 */
package authimpl;

import authapi.TokenResult;

public final class TokenResults {
    public static TokenResult fromToken(String token) {
        return new TokenResult(token);
    }
}
