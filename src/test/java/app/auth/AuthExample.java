/*
 * Walks the client through one session against AuthServiceStandIn and supplies the helpers that
 * AuthApiClientTest imports. Each test here calls startService before it creates a client. Every
 * client call in these tests passes KEEP_TOKENS, so later steps can read tokens straight from the
 * user object.
 */
package app.auth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.firebase_auth.AuthServiceStandIn;
import com.google.android.gms.internal.firebase_auth.AuthFeatures;
import com.google.android.gms.internal.firebase_auth.TokenResponse;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import authapi.Credential;
import authapi.EmailCredential;
import authapi.TokenResult;
import authapi.User;
import authimpl.AuthUser;
import authimpl.SignInResult;
import authimpl.UserCallback;

import static org.junit.Assert.assertEquals;

/**
 * The auth library's example: creates the client, signs in, gets an access token, links a
 * provider and reauthenticates, through the stand-in of Play services' sign-in service.
 * Run: mvn -B test -Dtest=AuthExample
 */
@RunWith(RobolectricTestRunner.class)
public class AuthExample {
    /** Keeps the tokens the service gives on the user, as the app's auth layer does. */
    static final UserCallback KEEP_TOKENS = new UserCallback() {
        @Override
        public void onAuthResult(TokenResponse tokens, User user) {
            ((AuthUser) user).setTokenResponse(tokens);
        }

        @Override
        public void onFailure(Status status) {
            // Failures are printed and not rethrown, so assertions rest on what await returns or
            // throws.
            System.out.println("failed: " + status);
        }
    };

    /** Plays the host: Play services' sign-in service is the stand-in, reporting these features. */
    static AuthServiceStandIn startService(com.google.android.gms.common.Feature... features) {
        AuthServiceStandIn service = new AuthServiceStandIn(features);
        Application app = ApplicationProvider.getApplicationContext();
        // Robolectric routes bindService calls for this component name to the given service
        // object, so no Play services process is needed.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "FirebaseAuthService"), service);
        return service;
    }

    static <T> T await(tasks.Deferred<T> deferred) throws Exception {
        // Waits at most ten seconds for the result.
        return deferred.await(10, TimeUnit.SECONDS);
    }

    @Test
    public void main() throws Exception {
        startService(AuthFeatures.FIREBASE_AUTH_API);
        Application context = ApplicationProvider.getApplicationContext();
        FirebaseApp app = FirebaseApp.initializeApp(context);
        AuthApiClient client = FirebaseAuthApi.createAuth(context, new AuthOptionsBuilder("example-api-key").build());

        EmailCredential password = new EmailCredential("ann@example.com", "correct horse");
        AuthUser user = ((SignInResult) await(client.signInWithEmail(app, password, KEEP_TOKENS))).getUser();
        System.out.println("signed in: uid " + user.getUid() + ", providers " + user.getProviders());

        TokenResult token = await(client.getAccessToken(app, user, user.getRefreshToken(), KEEP_TOKENS));
        System.out.println("access token: " + token.getToken());
        // The two tokens match because KEEP_TOKENS stored the service's token response on the user
        // during getAccessToken.
        assertEquals(token.getToken(), user.getToken());

        Credential github = new Credential("github.com", "github-id-token-of-ann", null);
        user = ((SignInResult) await(client.linkCredential(app, user, github, KEEP_TOKENS))).getUser();
        System.out.println("linked: providers " + user.getProviders());
        // The linked provider is listed after the password provider that came from sign-in.
        assertEquals("[password, github.com]", user.getProviders().toString());

        // Reauthenticating with the original password credential returns a user with the same uid.
        AuthUser again = ((SignInResult) await(client.reauthenticate(app, user, password, null, KEEP_TOKENS))).getUser();
        System.out.println("reauthenticated: uid " + again.getUid());
        assertEquals(user.getUid(), again.getUid());
    }
}
