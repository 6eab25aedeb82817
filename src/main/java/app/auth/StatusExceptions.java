package app.auth;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

final class StatusExceptions {
    /** The exception a task fails with for a failed status: an ApiException carrying it. */
    static Exception fromStatus(Status status) {
        return new ApiException(status);
    }
}
