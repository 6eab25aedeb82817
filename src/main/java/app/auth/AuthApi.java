package app.auth;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

/** The Google API handle through which operations reach the auth service. */
final class AuthApi<O extends Api.ApiOptions> extends GoogleApi<O> {
    AuthApi(Context context, Api<O> api, O options, StatusExceptionMapper mapper) {
        super(context, api, options, mapper);
    }
}
