package authapi;

/** Handed with a sent code: lets the caller ask for the code again. */
public final class ResendToken {
    public static ResendToken create() {
        return new ResendToken();
    }
}
