package authapi;

import java.util.List;

/** A signed-in user as the operations see it. */
public interface User {
    String getUid();

    /** The providers linked to the account, "firebase" not included. */
    List<String> getProviders();

    /** The access token the service knows the user by. */
    String getToken();
}
