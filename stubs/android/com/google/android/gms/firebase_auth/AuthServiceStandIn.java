// Stand-in for the sign-in service of the Google Play services app (a host that can't be had
// here): the binder that app.auth.AuthServiceProxy talks to. It keeps accounts in memory, checks
// each credential against them, issues tokens and answers through the callback binder each request
// carries. A test or the example registers it as the service that Play services' bind returns.
package com.google.android.gms.firebase_auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.EmailCredentialRequest;
import com.google.android.gms.internal.firebase_auth.CredentialRequest;
import com.google.android.gms.internal.firebase_auth.PhoneSignInRequest;
import com.google.android.gms.internal.firebase_auth.AccountInfo;
import com.google.android.gms.internal.firebase_auth.RefreshTokenRequest;
import com.google.android.gms.internal.firebase_auth.TokenResponse;
import com.google.android.gms.internal.firebase_auth.LinkEmailPasswordRequest;
import com.google.android.gms.internal.firebase_auth.ProviderInfo;
import com.google.android.gms.internal.firebase_auth.LinkFederatedCredentialRequest;
import com.google.android.gms.internal.firebase_auth.LinkPhoneCredentialRequest;
import com.google.android.gms.internal.firebase_auth.ParcelHelper;
import com.google.android.gms.internal.firebase_auth.VerifyCredentialRequest;
import com.google.android.gms.internal.firebase_auth.SendSignInLinkRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import authapi.EmailCredential;
import authapi.PhoneCredential;

public final class AuthServiceStandIn extends Binder {
    private static final String DESCRIPTOR = "com.google.firebase.auth.api.internal.IFirebaseAuthService";
    private static final String CALLBACKS = "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks";
    // status codes of the auth API
    static final int WRONG_PASSWORD = 17009;
    static final int USER_NOT_FOUND = 17011;
    static final int PROVIDER_ALREADY_LINKED = 17015;
    static final int INVALID_USER_TOKEN = 17017;
    static final int CREDENTIAL_ALREADY_IN_USE = 17025;
    static final int INVALID_CODE = 17044;

    private final Feature[] features;
    /**
     * Accounts, tokens and sent links live only in these maps, so they are lost with the object;
     * Firebase Authentication keeps them on its servers.
     */
    private final Map<String, Account> byIdentity = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, String> sentLinks = new HashMap<>();

    private static final class Account {
        final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        final String refreshToken = UUID.randomUUID().toString();
        final long created = System.currentTimeMillis();
        final List<ProviderInfo> providers = new ArrayList<>();
        String tenant;
        String password;
        long lastSignIn;

        boolean has(String providerId) {
            for (ProviderInfo p : providers) {
                if (p.providerId.equals(providerId)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** features: what this service reports to the client (an older service reports none). */
    public AuthServiceStandIn(Feature... features) {
        this.features = features;
    }

    @Override
    protected synchronized boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == LAST_CALL_TRANSACTION) {
            reply.writeTypedArray(features, 0);
            return true;
        }
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1:
                refresh(data.readString(), data.readStrongBinder());
                break;
            case 101:
                refresh(read(data, RefreshTokenRequest.CREATOR).getRefreshToken(), data.readStrongBinder());
                break;
            case 3:
                signIn(read(data, CredentialRequest.CREATOR), data.readStrongBinder());
                break;
            case 103:
                signIn(read(data, VerifyCredentialRequest.CREATOR).getCredential(), data.readStrongBinder());
                break;
            case 23:
                signIn(phone(read(data, PhoneCredential.CREATOR), null), data.readStrongBinder());
                break;
            case 123: {
                PhoneSignInRequest request = read(data, PhoneSignInRequest.CREATOR);
                signIn(phone(request.getCredential(), request.tenant), data.readStrongBinder());
                break;
            }
            case 11:
                signIn(new CredentialRequest("password", data.readString(), data.readString(), data.readString()), data.readStrongBinder());
                break;
            case 12:
                link(data.readString(), read(data, CredentialRequest.CREATOR), data.readStrongBinder());
                break;
            case 112: {
                LinkFederatedCredentialRequest request = read(data, LinkFederatedCredentialRequest.CREATOR);
                link(request.userToken, request.credential, data.readStrongBinder());
                break;
            }
            case 24:
                link(data.readString(), phone(read(data, PhoneCredential.CREATOR), null), data.readStrongBinder());
                break;
            case 124: {
                LinkPhoneCredentialRequest request = read(data, LinkPhoneCredentialRequest.CREATOR);
                link(request.userToken, phone(request.credential, request.tenant), data.readStrongBinder());
                break;
            }
            case 29:
                email(read(data, EmailCredential.CREATOR), data.readStrongBinder());
                break;
            case 129:
                email(read(data, EmailCredentialRequest.CREATOR).getCredential(), data.readStrongBinder());
                break;
            case 111: {
                LinkEmailPasswordRequest request = read(data, LinkEmailPasswordRequest.CREATOR);
                link(request.userToken, email(request.credential), data.readStrongBinder());
                break;
            }
            case 8:
                sendLink(data.readString(), data.readString(), data.readStrongBinder());
                break;
            case 108: {
                SendSignInLinkRequest request = read(data, SendSignInLinkRequest.CREATOR);
                sendLink(request.email, request.continueUrl, data.readStrongBinder());
                break;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        return true;
    }

    private static <T extends Parcelable> T read(Parcel data, Parcelable.Creator<T> creator) {
        return ParcelHelper.readNullable(data, creator);
    }

    private static CredentialRequest phone(PhoneCredential credential, String tenant) {
        return new CredentialRequest("phone", credential.getIdentity(), credential.getSecret(), tenant).withCreateAccount(credential.createsAccount());
    }

    private static CredentialRequest email(EmailCredential credential) {
        return new CredentialRequest(credential.getProvider(), credential.getIdentity(), credential.getSecret(), null);
    }

    private void email(EmailCredential credential, IBinder callbacks) throws RemoteException {
        if (credential.hasLink() && !credential.getSecret().equals(sentLinks.get(credential.getIdentity()))) {
            status(callbacks, INVALID_CODE);
        } else if (credential.getUserToken() != null) {
            link(credential.getUserToken(), email(credential), callbacks);
        } else {
            signIn(email(credential), callbacks);
        }
    }

    private void refresh(String refreshToken, IBinder callbacks) throws RemoteException {
        Account account = byToken.get(refreshToken);
        if (account == null || !account.refreshToken.equals(refreshToken)) {
            status(callbacks, INVALID_USER_TOKEN);
            return;
        }
        Parcel data = callbackParcel();
        ParcelHelper.writeNullable(data, tokens(account));
        send(callbacks, 1, data);
    }

    /** A wrong secret is refused; an unknown identity gets a new account unless the request says not to. */
    private void signIn(CredentialRequest request, IBinder callbacks) throws RemoteException {
        Account account = byIdentity.get(request.providerId + ":" + request.identity);
        boolean created = account == null;
        if (created && !request.create) {
            status(callbacks, USER_NOT_FOUND);
            return;
        }
        int refused = created ? refusesNew(request) : refuses(account, request);
        if (refused != 0) {
            status(callbacks, refused);
            return;
        }
        if (created) {
            account = new Account();
            account.tenant = request.tenant;
            add(account, request);
        }
        signedIn(callbacks, account, created, request.providerId);
    }

    /** Links the credential to the account the user token belongs to. */
    private void link(String userToken, CredentialRequest request, IBinder callbacks) throws RemoteException {
        Account account = byToken.get(userToken);
        Account owner = byIdentity.get(request.providerId + ":" + request.identity);
        int refused = account == null ? INVALID_USER_TOKEN
                : account.has(request.providerId) ? PROVIDER_ALREADY_LINKED
                : owner != null ? CREDENTIAL_ALREADY_IN_USE
                : refusesNew(request);
        if (refused != 0) {
            status(callbacks, refused);
            return;
        }
        add(account, request);
        signedIn(callbacks, account, false, request.providerId);
    }

    private void sendLink(String email, String continueUrl, IBinder callbacks) throws RemoteException {
        // The link is only stored for sentLink and never mailed; Firebase Authentication emails
        // the sign-in link to the address.
        String link = continueUrl + (continueUrl.contains("?") ? "&" : "?") + "oobCode=" + UUID.randomUUID();
        sentLinks.put(email, link);
        Parcel data = callbackParcel();
        data.writeString(email);
        send(callbacks, 9, data);
    }

    /** The link last mailed to email: what its owner would find in the inbox. */
    public synchronized String sentLink(String email) {
        return sentLinks.get(email);
    }

    private int refusesNew(CredentialRequest request) {
        // Any non-empty code is taken for any number; Firebase Authentication checks the code
        // against the one it sent and refuses a wrong one with the invalid-code status.
        if ("phone".equals(request.providerId) && TextUtils.isEmpty(request.secret)) {
            return INVALID_CODE;
        }
        // Providers other than phone and password pass with any secret, so a federated id token is
        // never checked here; Firebase Authentication verifies such tokens with their issuer.
        return "password".equals(request.providerId) && TextUtils.isEmpty(request.secret) ? WRONG_PASSWORD : 0;
    }

    private int refuses(Account account, CredentialRequest request) {
        if ("password".equals(request.providerId)) {
            boolean ok = request.secret != null && (request.secret.equals(account.password)
                    || request.secret.equals(sentLinks.get(request.identity)));
            return ok ? 0 : WRONG_PASSWORD;
        }
        return refusesNew(request);
    }

    private void add(Account account, CredentialRequest request) {
        account.providers.add(new ProviderInfo(request.providerId, request.identity));
        byIdentity.put(request.providerId + ":" + request.identity, account);
        if ("password".equals(request.providerId) && !request.secret.equals(sentLinks.get(request.identity))) {
            account.password = request.secret;
        }
    }

    private TokenResponse tokens(Account account) {
        // The access token is plain text (uid, a dot, a random id) with no expiry, not the signed
        // JWT that Firebase Authentication issues.
        String accessToken = account.uid + "." + UUID.randomUUID();
        byToken.put(account.refreshToken, account);
        byToken.put(accessToken, account);
        return new TokenResponse(account.refreshToken, accessToken);
    }

    private void signedIn(IBinder callbacks, Account account, boolean created, String providerId) throws RemoteException {
        account.lastSignIn = System.currentTimeMillis();
        Parcel data = callbackParcel();
        ParcelHelper.writeNullable(data, tokens(account));
        ParcelHelper.writeNullable(data, new AccountInfo(account.uid, account.tenant, account.created, account.lastSignIn, created,
                new ArrayList<>(account.providers), Collections.singletonList("sign_in_provider=" + providerId)));
        send(callbacks, 2, data);
    }

    private void status(IBinder callbacks, int statusCode) throws RemoteException {
        Parcel data = callbackParcel();
        ParcelHelper.writeNullable(data, new Status(statusCode));
        send(callbacks, 5, data);
    }

    private static Parcel callbackParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(CALLBACKS);
        return data;
    }

    private static void send(IBinder callbacks, int code, Parcel data) throws RemoteException {
        try {
            callbacks.transact(code, data, null, FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
