package app.auth;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.f2_2;
import com.google.android.gms.internal.firebase_auth.l1_2;
import com.google.android.gms.internal.firebase_auth.m1_2;
import com.google.android.gms.internal.firebase_auth.q1_2;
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

/**
 * Entry point for the auth operations. Each public method builds one operation and binds the app,
 * the callback and, where given, the user. It then submits the operation and passes the task
 * through dispatch, so an UnsupportedApiCallException is retried on the read path.
 */
public final class AuthApiClient extends ApiClientBase<AuthOptions> {

    private final AuthOptions options;
    private final Context context;

    /**
     * Holds the single client load for this instance. Every createFuture call after construction
     * returns this same future.
     */
    private final Future<LoadedClients<AuthOptions>> tokenFuture;

    AuthApiClient(Context context, AuthOptions options) {
        this.context = context;
        this.options = options;

        this.tokenFuture = createFuture();

    }


    @Override
    final Future<LoadedClients<AuthOptions>> createFuture() {
        // The field is still null while the constructor runs, so the first call always submits a
        // new ClientLoader. Later calls reuse the same future rather than loading again.
        if (this.tokenFuture != null) {
            return this.tokenFuture;
        }
        Context context = this.context;
        AuthOptions options = this.options;
        ClientLoader clientLoader = new ClientLoader(options, context);
        return l1_2.a()
                .b(f2_2.a)
                .submit(clientLoader);
    }

    /**
     * Turns the service's account record into an AuthUser. The entry tagged "firebase" is always
     * first, and one entry per provider follows in list order. A null or empty provider list
     * leaves only that first entry.
     */
    @NonNull
    static AuthUser buildRequest(FirebaseApp app, m1_2 user) {
        Checks.requireNonNull(app);
        Checks.requireNonNull(user);
        List infos = new ArrayList<>();
        infos.add(new UserInfoEntry(user, "firebase"));
        List<q1_2> userProviders = user.B();
        if (userProviders != null && !userProviders.isEmpty()) {
            for (int i = 0; i < userProviders.size(); i++) {
                infos.add(new UserInfoEntry(userProviders.get(i)));
            }
        }
        AuthUser authUser = new AuthUser(app, infos);
        authUser.setMetadata(new AccountMetadata(user.y(), user.v()));
        authUser.setAccountFlag(user.z());
        authUser.setAccountDetail(user.C());
        authUser.setConvertedDetails(InfoConverter.convert(user.D()));
        return authUser;
    }

    /**
     * Chains UnsupportedApiFallback onto the submitted task. The operation is passed along too, so
     * the fallback can resubmit it through submitRead.
     */
    @NonNull
    private final <ResultT> Deferred<ResultT> dispatch(
            Deferred<ResultT> task, ApiOperation<AuthServiceApi, ResultT> operation) {
        return task.thenCompose(new UnsupportedApiFallback(this, operation));
    }


    public final Deferred<Object> signInWithCredential(
            FirebaseApp firebaseApp, Credential authCredential, @Nullable String str, AuthResultCallback callback) {
        SignInWithCredentialOperation request = (SignInWithCredentialOperation) new SignInWithCredentialOperation(authCredential, str).withApp(firebaseApp).withCallback(callback);
        return dispatch(submitWrite(request), request);
    }

    public final Deferred<Object> signInWithEmail(FirebaseApp firebaseApp,
                                                  EmailCredential emailCredential, AuthResultCallback callback) {
        SignInWithEmailOperation request = (SignInWithEmailOperation) new SignInWithEmailOperation(emailCredential).withApp(firebaseApp).withCallback(callback);
        return dispatch(submitWrite(request), request);
    }

    /**
     * Links a credential to an existing user. The branches pick the operation by credential type:
     * email without a link, email with a link, phone, and any other type as federated. Link
     * operations get the same callback for success and for failure.
     */
    public final Deferred<Object> linkCredential(
            FirebaseApp firebaseApp, User firebaseUser, Credential authCredential, UserCallback callback) {
        Checks.requireNonNull(firebaseApp);
        Checks.requireNonNull(authCredential);
        Checks.requireNonNull(firebaseUser);
        Checks.requireNonNull(callback);
        // A provider the user already has is refused with status 17015 before anything is
        // submitted, and a null provider list skips this check. The failed task is returned
        // directly, not through dispatch.
        List<String> linkedProviders = firebaseUser.getProviders();
        if (linkedProviders != null && linkedProviders.contains(authCredential.getProvider())) {
            return Deferreds.failed(StatusExceptions.fromStatus(new Status(17015)));
        }
        if (authCredential instanceof EmailCredential) {
            EmailCredential emailCredential = (EmailCredential) authCredential;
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
     * This is the only method here that submits on the read path; the others start with
     * submitWrite. The token is checked in GetAccessTokenOperation's constructor, before
     * submission.
     */
    public final Deferred<TokenResult> getAccessToken(
            FirebaseApp firebaseApp, User firebaseUser, String str, UserCallback callback) {
        GetAccessTokenOperation request = (GetAccessTokenOperation) new GetAccessTokenOperation(
                str).withApp(firebaseApp).withUser(firebaseUser).withCallback(callback).withFailureCallback(callback);
        return dispatch(submitRead(request), request);
    }

    public final Deferred<Object> signInWithPhone(
            FirebaseApp firebaseApp, PhoneCredential phoneAuthCredential, @Nullable String str, AuthResultCallback callback) {
        SignInWithPhoneOperation request = (SignInWithPhoneOperation) new SignInWithPhoneOperation(phoneAuthCredential, str).withApp(firebaseApp).withCallback(callback);
        return dispatch(submitWrite(request), request);
    }

    public final Deferred<Object> reauthenticate(
            FirebaseApp firebaseApp, User firebaseUser, Credential authCredential, @Nullable String str, UserCallback callback) {
        // Like linkCredential: an email link and a phone credential have their own tasks.
        AuthOperationBase<Object, AuthResultCallback> request;
        if (authCredential instanceof EmailCredential && ((EmailCredential) authCredential).hasLink()) {
            request = new ReauthenticateWithEmailLinkTask((EmailCredential) authCredential);
        } else if (authCredential instanceof PhoneCredential) {
            request = new ReauthenticateWithPhoneCredentialTask((PhoneCredential) authCredential, str);
        } else {
            request = new ReauthenticateWithCredentialTask(authCredential, str);
        }
        request.withApp(firebaseApp).withUser(firebaseUser).withCallback(callback).withFailureCallback(callback);
        return dispatch(submitWrite(request), request);
    }

    public final Deferred<Object> linkEmail(
            FirebaseApp firebaseApp,
            User firebaseUser,
            EmailCredential authCredential,
            UserCallback callback) {
        LinkEmailAuthOperation request = (LinkEmailAuthOperation) new LinkEmailAuthOperation(authCredential).withApp(firebaseApp).withUser(firebaseUser).withCallback(callback).withFailureCallback(callback);
        return dispatch(submitWrite(request), request);
    }

    public final Deferred<Object> linkPhone(
            FirebaseApp firebaseApp,
            User firebaseUser,
            PhoneCredential authCredential,
            @Nullable String str,
            UserCallback callback) {
        LinkPhoneOperation request = (LinkPhoneOperation) new LinkPhoneOperation(authCredential, str).withApp(firebaseApp).withUser(firebaseUser).withCallback(callback).withFailureCallback(callback);
        return dispatch(submitWrite(request), request);
    }

    public final Deferred<Object> signInWithPassword(
            FirebaseApp firebaseApp, User firebaseUser, String str, String str2, String str3, UserCallback callback) {
        SignInWithPasswordOperation request = (SignInWithPasswordOperation) new SignInWithPasswordOperation(
                str, str2, str3).withApp(firebaseApp).withUser(firebaseUser).withCallback(callback).withFailureCallback(callback);
        return dispatch(submitWrite(request), request);
    }

    public final Deferred<Object> sendSignInLink(
            FirebaseApp firebaseApp,
            String str, String str2,
            @Nullable String str3, AuthResultCallback callback) {
        SendSignInLinkOperation request = (SendSignInLinkOperation) new SendSignInLinkOperation(str, str2, str3).withApp(firebaseApp).withCallback(callback);
        return dispatch(submitWrite(request), request);
    }


}
