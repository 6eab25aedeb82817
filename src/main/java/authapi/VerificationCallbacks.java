package authapi;

/** Told of a phone verification code the service has sent. */
public interface VerificationCallbacks {
    void onCodeSent(String verificationId, ResendToken token);
}
