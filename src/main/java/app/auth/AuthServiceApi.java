package app.auth;

/**
 * Client handle through which operations reach the AuthService interface.
 */
public interface AuthServiceApi extends com.google.android.gms.common.api.a_2.f_2 {
    AuthService getService();
}
