package authimpl;

/** Result of a sign-in, link or reauthentication: the user as the service now has it. */
public final class SignInResult {
    private final AuthUser user;

    public SignInResult(AuthUser user) {
        this.user = user;
    }

    public AuthUser getUser() {
        return user;
    }
}
