package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.AccountInfo;
import com.google.android.gms.internal.firebase_auth.TokenResponse;
import com.google.firebase.FirebaseApp;

import authapi.User;
import authimpl.UserCallback;

/**
 * Base of the operations: what a call is bound to (app, user, callbacks), what the service sent back
 * (tokenResponse, accountInfo) and how the run ends. The subclass builds the call and, once the
 * service has answered, turns the answer into the result in execute.
 */
abstract class AuthOperationBase<ResultT, CallbackT> implements ApiOperation<AuthServiceApi, ResultT> {
    /** 1 for a read, 2 for a write. */
    final int kind;
    final CallbackDispatcher callbacks = new CallbackDispatcher(this);
    FirebaseApp app;
    User user;
    CallbackT listener;
    UserCallback failureListener;
    OperationResultHolder<ResultT> resultHolder;
    TokenResponse tokenResponse;
    AccountInfo accountInfo;
    /** Set for a retry after UnsupportedApiCallException: the calls of older services, no features. */
    boolean legacyMode;
    /** Set on the client of the app's own module: no features asked. */
    boolean featuresDisabled;

    AuthOperationBase(int kind) {
        this.kind = kind;
    }

    final AuthOperationBase<ResultT, CallbackT> withApp(FirebaseApp app) {
        this.app = app;
        return this;
    }

    final AuthOperationBase<ResultT, CallbackT> withUser(User user) {
        this.user = user;
        return this;
    }

    final AuthOperationBase<ResultT, CallbackT> withCallback(CallbackT listener) {
        this.listener = listener;
        return this;
    }

    final AuthOperationBase<ResultT, CallbackT> withFailureCallback(UserCallback failureListener) {
        this.failureListener = failureListener;
        return this;
    }

    @Override
    public abstract TaskApiCall<AuthServiceApi, ResultT> buildTask();

    public abstract void execute();

    public abstract String getOperationName();

    @Override
    public final ApiOperation<AuthServiceApi, ResultT> forRetry() {
        this.legacyMode = true;
        return this;
    }

    @Override
    public final void disableFeatures() {
        this.featuresDisabled = true;
    }

    final void setResult(ResultT result) {
        resultHolder.onResult(result, Status.RESULT_SUCCESS);
    }

    final void setFailure(Status status) {
        if (failureListener != null) {
            failureListener.onFailure(status);
        }
        resultHolder.onResult(null, status);
    }
}
