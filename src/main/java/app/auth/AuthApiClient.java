/*
 * Exposes the auth calls (credential, email, phone and password sign-in, linking,
 * reauthentication, access-token refresh, sign-in links) as Deferred results. Each public method
 * builds one operation object from its arguments, attaches the app, the user where one applies,
 * and callbacks, then submits it through the inherited submitWrite or submitRead. The returned
 * task is passed through dispatch, which adds a retry step. The constructor starts loading the
 * underlying clients on a background thread. toAuthUser turns a service AccountInfo into an
 * AuthUser; the link operations' execute methods call it.
 */
package app.auth;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.AuthExecutors;
import com.google.android.gms.internal.firebase_auth.AccountInfo;
import com.google.android.gms.internal.firebase_auth.ProviderInfo;
import com.google.firebase.FirebaseApp;

import authapi.Credential;
import authapi.EmailCredential;
import authapi.PhoneCredential;
import authapi.TokenResult;
import authapi.User;
import authimpl.AccountMetadata;
import authimpl.AuthResultCallback;
import authimpl.AuthUser;
import authimpl.InfoConverter;
import authimpl.UserCallback;
import authimpl.UserInfoEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import checks.Checks;
import tasks.Deferred;
import tasks.Deferreds;

public final class AuthApiClient extends ApiClientBase<AuthOptions> {

    private final AuthOptions options;
    private final Context context;

    /**
     * Future of the loaded clients, started once in the constructor and shared by every call made
     * through this client.
     */
    private final Future<LoadedClients<AuthOptions>> clientsFuture;

    AuthApiClient(Context context, AuthOptions options) {
        this.context = context;
        this.options = options;

        // context and options must be assigned before this call, because createFuture hands both
        // to the ClientLoader it submits. clientsFuture is still null here, so a new load is
        // started.
        this.clientsFuture = createFuture();

    }


    @Override
    final Future<LoadedClients<AuthOptions>> createFuture() {
        // Once the future exists it is returned as is, so a later call never starts a second load.
        if (this.clientsFuture != null) {
            return this.clientsFuture;
        }
        // Runs ClientLoader.call on a fresh single-thread executor at normal priority; its
        // LoadedClients becomes the future's value.
        return AuthExecutors.getInstance()
                .newSingleThreadExecutor(Thread.NORM_PRIORITY)
                .submit(new ClientLoader(this.options, this.context));
    }

    /**
     * Builds the info list with the account itself first, tagged "firebase", followed by one entry
     * per provider in the order given. For example, an account with two providers yields three
     * entries, and a null or empty provider list yields one. Sign-in and creation times, the
     * new-user flag, tenant and converted claims are then copied onto the AuthUser. Throws through
     * Checks when app or user is null.
     */
    @NonNull
    static AuthUser toAuthUser(FirebaseApp app, AccountInfo user) {
        Checks.requireNonNull(app);
        Checks.requireNonNull(user);
        List infos = new ArrayList<>();
        infos.add(new UserInfoEntry(user, "firebase"));
        List<ProviderInfo> userProviders = user.getProviders();
        if (userProviders != null && !userProviders.isEmpty()) {
            for (int i = 0; i < userProviders.size(); i++) {
                infos.add(new UserInfoEntry(userProviders.get(i)));
            }
        }
        AuthUser authUser = new AuthUser(app, infos);
        authUser.setMetadata(new AccountMetadata(user.getLastSignInTime(), user.getCreationTime()));
        authUser.setNewUser(user.isNewUser());
        authUser.setTenant(user.getTenant());
        authUser.setClaims(InfoConverter.convert(user.getClaims()));
        return authUser;
    }

    /**
     * Chains UnsupportedApiFallback after the task. If the first attempt fails with
     * UnsupportedApiCallException, operation.forRetry() is resubmitted through submitRead. Any
     * other result is passed on unchanged.
     */
    @NonNull
    private final <ResultT> Deferred<ResultT> dispatch(
            Deferred<ResultT> task, ApiOperation<AuthServiceApi, ResultT> operation) {
        return task.thenCompose(new UnsupportedApiFallback(this, operation));
    }


    /**
     * Sign-in with no user attached and only a success callback; unlike the link methods, no
     * failure callback is set.
     */
    public final Deferred<Object> signInWithCredential(
            FirebaseApp firebaseApp, Credential authCredential, @Nullable String tenant, AuthResultCallback callback) {
        SignInWithCredentialOperation request = (SignInWithCredentialOperation) new SignInWithCredentialOperation(authCredential, tenant).withApp(firebaseApp).withCallback(callback);
        return dispatch(submitWrite(request), request);
    }

    public final Deferred<Object> signInWithEmail(FirebaseApp firebaseApp,
                                                  EmailCredential emailCredential, AuthResultCallback callback) {
        SignInWithEmailOperation request = (SignInWithEmailOperation) new SignInWithEmailOperation(emailCredential).withApp(firebaseApp).withCallback(callback);
        return dispatch(submitWrite(request), request);
    }

    /**
     * Picks a link operation from the credential's type after rejecting null arguments.
     */
    public final Deferred<Object> linkCredential(
            FirebaseApp firebaseApp, User firebaseUser, Credential authCredential, UserCallback callback) {
        Checks.requireNonNull(firebaseApp);
        Checks.requireNonNull(authCredential);
        Checks.requireNonNull(firebaseUser);
        Checks.requireNonNull(callback);
        // The link fails right away, without contacting the service, when the user's provider list
        // already holds the credential's provider. For example, providers ["password"] with a
        // "password" credential gives a failed Deferred carrying status code 17015. A null
        // provider list skips this check.
        List<String> linkedProviders = firebaseUser.getProviders();
        if (linkedProviders != null && linkedProviders.contains(authCredential.getProvider())) {
            return Deferreds.failed(StatusExceptions.fromStatus(new Status(17015)));
        }
        if (authCredential instanceof EmailCredential) {
            EmailCredential emailCredential = (EmailCredential) authCredential;
            // An email credential without a link uses the email-password operation; one with a
            // link goes to LinkEmailAuthOperation.
            if (!emailCredential.hasLink()) {
                LinkEmailPasswordOperation request = (LinkEmailPasswordOperation) new LinkEmailPasswordOperation(
                        emailCredential).withApp(firebaseApp).withUser(firebaseUser).withCallback(callback).withFailureCallback(callback);
                return dispatch(submitWrite(request), request);
            }
            LinkEmailAuthOperation request = (LinkEmailAuthOperation) new LinkEmailAuthOperation(
                    emailCredential).withApp(firebaseApp).withUser(firebaseUser).withCallback(callback).withFailureCallback(callback);
            return dispatch(submitWrite(request), request);
        } else if (authCredential instanceof PhoneCredential) {
            PhoneCredential phoneCredential = (PhoneCredential) authCredential;
            LinkPhoneAuthOperation request = (LinkPhoneAuthOperation) new LinkPhoneAuthOperation(phoneCredential).withApp(firebaseApp).withUser(firebaseUser).withCallback(callback).withFailureCallback(callback);
            return dispatch(submitWrite(request), request);
        } else {
            Checks.requireNonNull(firebaseApp);
            Checks.requireNonNull(authCredential);
            Checks.requireNonNull(firebaseUser);
            Checks.requireNonNull(callback);
            LinkFederatedOperation request = (LinkFederatedOperation) new LinkFederatedOperation(
                    authCredential).withApp(firebaseApp).withUser(firebaseUser).withCallback(callback).withFailureCallback(callback);
            return dispatch(submitWrite(request), request);
        }
    }

    /**
     * Submitted on the read path, unlike the other calls here. GetAccessTokenOperation rejects a
     * null or empty refresh token when it is built.
     */
    public final Deferred<TokenResult> getAccessToken(
            FirebaseApp firebaseApp, User firebaseUser, String refreshToken, UserCallback callback) {
        GetAccessTokenOperation request = (GetAccessTokenOperation) new GetAccessTokenOperation(
                refreshToken).withApp(firebaseApp).withUser(firebaseUser).withCallback(callback).withFailureCallback(callback);
        return dispatch(submitRead(request), request);
    }

    public final Deferred<Object> signInWithPhone(
            FirebaseApp firebaseApp, PhoneCredential phoneAuthCredential, @Nullable String tenant, AuthResultCallback callback) {
        SignInWithPhoneOperation request = (SignInWithPhoneOperation) new SignInWithPhoneOperation(phoneAuthCredential, tenant).withApp(firebaseApp).withCallback(callback);
        return dispatch(submitWrite(request), request);
    }

    /**
     * An email credential without a link falls through to the generic
     * ReauthenticateWithCredentialTask. There is no already-linked provider check here, unlike
     * linkCredential.
     */
    public final Deferred<Object> reauthenticate(
            FirebaseApp firebaseApp, User firebaseUser, Credential authCredential, @Nullable String tenant, UserCallback callback) {
        // Like linkCredential: an email link and a phone credential have their own tasks.
        AuthOperationBase<Object, AuthResultCallback> request;
        if (authCredential instanceof EmailCredential && ((EmailCredential) authCredential).hasLink()) {
            request = new ReauthenticateWithEmailLinkTask((EmailCredential) authCredential);
        } else if (authCredential instanceof PhoneCredential) {
            request = new ReauthenticateWithPhoneCredentialTask((PhoneCredential) authCredential, tenant);
        } else {
            request = new ReauthenticateWithCredentialTask(authCredential, tenant);
        }
        request.withApp(firebaseApp).withUser(firebaseUser).withCallback(callback).withFailureCallback(callback);
        return dispatch(submitWrite(request), request);
    }

    /**
     * Always uses LinkEmailAuthOperation, whether or not the credential has a link.
     */
    public final Deferred<Object> linkEmail(
            FirebaseApp firebaseApp,
            User firebaseUser,
            EmailCredential authCredential,
            UserCallback callback) {
        LinkEmailAuthOperation request = (LinkEmailAuthOperation) new LinkEmailAuthOperation(authCredential).withApp(firebaseApp).withUser(firebaseUser).withCallback(callback).withFailureCallback(callback);
        return dispatch(submitWrite(request), request);
    }

    /**
     * Uses LinkPhoneOperation, which carries a tenant, rather than the LinkPhoneAuthOperation that
     * linkCredential picks for phone credentials.
     */
    public final Deferred<Object> linkPhone(
            FirebaseApp firebaseApp,
            User firebaseUser,
            PhoneCredential authCredential,
            @Nullable String tenant,
            UserCallback callback) {
        LinkPhoneOperation request = (LinkPhoneOperation) new LinkPhoneOperation(authCredential, tenant).withApp(firebaseApp).withUser(firebaseUser).withCallback(callback).withFailureCallback(callback);
        return dispatch(submitWrite(request), request);
    }

    /**
     * Unlike the other sign-in methods, this one attaches a user and a failure callback.
     */
    public final Deferred<Object> signInWithPassword(
            FirebaseApp firebaseApp, User firebaseUser, String email, String password, String tenant, UserCallback callback) {
        SignInWithPasswordOperation request = (SignInWithPasswordOperation) new SignInWithPasswordOperation(
                email, password, tenant).withApp(firebaseApp).withUser(firebaseUser).withCallback(callback).withFailureCallback(callback);
        return dispatch(submitWrite(request), request);
    }

    public final Deferred<Object> sendSignInLink(
            FirebaseApp firebaseApp,
            String email, String continueUrl,
            @Nullable String tenant, AuthResultCallback callback) {
        SendSignInLinkOperation request = (SendSignInLinkOperation) new SendSignInLinkOperation(email, continueUrl, tenant).withApp(firebaseApp).withCallback(callback);
        return dispatch(submitWrite(request), request);
    }


}
