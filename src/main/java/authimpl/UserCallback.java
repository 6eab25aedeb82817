package authimpl;

import com.google.android.gms.common.api.Status;

/** A callback for calls on a signed-in user, told of failures too. */
public interface UserCallback extends AuthResultCallback {
    void onFailure(Status status);
}
