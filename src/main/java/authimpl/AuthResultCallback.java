package authimpl;

import com.google.android.gms.internal.firebase_auth.n1_2;

import authapi.User;

/** Hears of each successful call: the tokens the service gave and the user they belong to. */
public interface AuthResultCallback {
    void onAuthResult(n1_2 tokens, User user);
}
