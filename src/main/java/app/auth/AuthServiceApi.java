/*
 * Client handle whose getService gives operations the AuthService to call.
 */
package app.auth;

public interface AuthServiceApi extends com.google.android.gms.common.api.Api.Client {
    AuthService getService();
}
