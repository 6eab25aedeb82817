package authimpl;

import com.google.android.gms.internal.firebase_auth.TokenResponse;

import authapi.User;

/** Hears of each successful call: the tokens the service gave and the user they belong to. */
public interface AuthResultCallback {
    void onAuthResult(TokenResponse tokens, User user);
}
