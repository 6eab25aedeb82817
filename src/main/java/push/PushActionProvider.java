package push;

/** The action of the in-app broadcast that tells the app a new push token was issued. */
public class PushActionProvider {
    private static final PushActionProvider instance = new PushActionProvider();

    public static PushActionProvider getInstance() {
        return instance;
    }

    public String getAction() {
        return "push_token_refreshed";
    }
}
