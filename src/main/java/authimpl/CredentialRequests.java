package authimpl;

import com.google.android.gms.internal.firebase_auth.b2_2;

import authapi.Credential;

public final class CredentialRequests {
    /** The credential as the service takes it, for the given tenant (may be null). */
    public static b2_2 create(Credential credential, String tenant) {
        return new b2_2(credential.getProvider(), credential.getIdentity(), credential.getSecret(), tenant);
    }

    public static b2_2 toRequest(Credential credential, String tenant) {
        return create(credential, tenant);
    }
}
