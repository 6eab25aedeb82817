/*
 * Checks the failure paths of AuthApiClient against the AuthServiceStandIn that
 * AuthExample.startService binds. Each test binds the service first, builds a client with its own
 * API key, and signs in by email through the shared helpers. It then expects either a result or a
 * given ApiException status code.
 */
package app.auth;

import static app.auth.AuthExample.KEEP_TOKENS;
import static app.auth.AuthExample.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.firebase_auth.AuthServiceStandIn;
import com.google.android.gms.internal.firebase_auth.AuthFeatures;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import authapi.EmailCredential;
import authimpl.AuthUser;
import authimpl.SignInResult;
import tasks.Deferred;

@RunWith(RobolectricTestRunner.class)
public class AuthApiClientTest {
    private final Application context = ApplicationProvider.getApplicationContext();
    private final FirebaseApp app = FirebaseApp.initializeApp(context);

    // The Google API manager keeps its clients for the process: a key per test gets a fresh one.
    private AuthApiClient client(String apiKey) {
        return FirebaseAuthApi.createAuth(context, new AuthOptionsBuilder(apiKey).build());
    }

    private AuthUser signIn(AuthApiClient client, EmailCredential credential) throws Exception {
        return ((SignInResult) await(client.signInWithEmail(app, credential, KEEP_TOKENS))).getUser();
    }

    /**
     * fail throws an AssertionError, which this catch does not take, so a call that succeeds still
     * fails the test; any exception other than ApiException also propagates.
     */
    private static void assertFailsWith(int statusCode, Deferred<?> deferred) throws Exception {
        try {
            await(deferred);
            fail("expected status " + statusCode);
        } catch (ApiException e) {
            assertEquals(statusCode, e.getStatusCode());
        }
    }

    @Test
    public void linkOfAnAlreadyLinkedProviderIsRefused() throws Exception {
        AuthExample.startService(AuthFeatures.FIREBASE_AUTH_API);
        AuthApiClient client = client("key-link");
        AuthUser user = signIn(client, new EmailCredential("ann@example.com", "pw-ann"));

        // The user already holds an email credential from sign-in, so linking a second one is
        // expected to be refused with status 17015.
        assertFailsWith(17015, client.linkCredential(app, user, new EmailCredential("ann2@example.com", "pw"), KEEP_TOKENS));
    }

    @Test
    public void reauthenticateAsAnotherUserFails() throws Exception {
        AuthExample.startService(AuthFeatures.FIREBASE_AUTH_API);
        AuthApiClient client = client("key-reauth");
        AuthUser ann = signIn(client, new EmailCredential("ann@example.com", "pw-ann"));
        EmailCredential bob = new EmailCredential("bob@example.com", "pw-bob");
        // Both users are signed in on the same client, and the first user is then reauthenticated
        // with the second user's credential, which must fail with 17024.
        signIn(client, bob);

        assertFailsWith(17024, client.reauthenticate(app, ann, bob, null, KEEP_TOKENS));
    }

    @Test
    public void reauthenticateWithTheSentLinkOnly() throws Exception {
        AuthServiceStandIn service = AuthExample.startService(AuthFeatures.FIREBASE_AUTH_API);
        AuthApiClient client = client("key-email-link");
        AuthUser ann = signIn(client, new EmailCredential("ann@example.com", "pw-ann"));
        await(client.sendSignInLink(app, "ann@example.com", "https://shop.example/finish", null, KEEP_TOKENS));

        // sentLink reads back the link the service recorded for this address when sendSignInLink
        // ran.
        EmailCredential sent = EmailCredential.withLink("ann@example.com", service.sentLink("ann@example.com"));
        assertEquals(ann.getUid(), ((SignInResult) await(client.reauthenticate(app, ann, sent, null, KEEP_TOKENS))).getUser().getUid());
        // A link carrying a code the service never sent is refused with 17044.
        assertFailsWith(17044, client.reauthenticate(app, ann, EmailCredential.withLink("ann@example.com", "https://shop.example/finish?oobCode=made-up"), null, KEEP_TOKENS));
    }

    @Test
    public void serviceWithoutTheFeatureIsCalledAgainOverLegacyCalls() throws Exception {
        // No features are passed, so the service reports none, yet the client is still expected to
        // get an access token, which here starts with the user's uid and a dot.
        AuthExample.startService();
        AuthApiClient client = client("key-legacy");
        AuthUser user = signIn(client, new EmailCredential("ann@example.com", "pw-ann"));

        String token = await(client.getAccessToken(app, user, user.getRefreshToken(), KEEP_TOKENS)).getToken();
        assertTrue(token.startsWith(user.getUid() + "."));
    }
}
