package app.auth;

import authapi.VerificationCallbacks;

/** Something to tell the caller's verification callbacks. */
interface VerificationCallbackAction {
    void apply(VerificationCallbacks client, Object... args);
}
