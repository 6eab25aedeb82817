package authimpl;

/** When the account last signed in and when it was made (ms). */
public final class AccountMetadata {
    private final long lastSignIn;
    private final long created;

    public AccountMetadata(long lastSignIn, long created) {
        this.lastSignIn = lastSignIn;
        this.created = created;
    }
}
