package authimpl;

import com.google.android.gms.internal.firebase_auth.CredentialRequest;

import authapi.Credential;

public final class CredentialRequests {
    /** The credential as the service takes it, for the given tenant (may be null). */
    public static CredentialRequest create(Credential credential, String tenant) {
        return new CredentialRequest(credential.getProvider(), credential.getIdentity(), credential.getSecret(), tenant);
    }

    public static CredentialRequest toRequest(Credential credential, String tenant) {
        return create(credential, tenant);
    }
}
