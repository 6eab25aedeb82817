/*
 * Builds one AES key on first use and uses it both ways. getInstance hashes the package name from
 * the shared manager into the key. encrypt writes a fresh 16-byte IV, then the cipher text, as one
 * NO_WRAP Base64 string. decrypt splits that IV-first layout apart again, so the two methods must
 * keep the same IV length and Base64 flag.
 */
package app.helper;

import android.util.Base64;
import android.util.Log;

import com.garnotra.ec.application.Cafe24SharedManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored login id and password: AES/CBC with a random IV written before the cipher
 * text, Base64. The key is derived from the app's package name. Both methods return null on
 * failure.
 */
public final class AESCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static AESCipher instance;
    private final SecretKeySpec key;

    private AESCipher(String secret) throws Exception {
        // SHA-256 yields 32 bytes and only the first 16 become the key, so this is AES-128.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        key = new SecretKeySpec(digest, 0, 16, "AES");
    }

    /**
     * synchronized stops two first callers from building two instances; if construction throws,
     * instance stays null, so the next call tries again.
     */
    public static synchronized AESCipher getInstance() {
        if (instance == null) {
            try {
                instance = new AESCipher(Cafe24SharedManager.getInstance().getPackageName());
            } catch (Exception e) {
                // A failure surfaces here as IllegalStateException, unlike encrypt and decrypt,
                // which return null.
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            // A new IV for each call means the same text encrypts to different output each time;
            // the IV itself is stored unencrypted in front.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("AESCipher", "encrypt failed", e);
            return null;
        }
    }

    public String decrypt(String encrypted) {
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Bad Base64, input shorter than 16 bytes, a wrong key or bad padding all fall into
            // the catch and give null.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
            // Everything after the 16 IV bytes is the body, so a 48-byte decoded input decrypts 32
            // bytes.
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("AESCipher", "decrypt failed", e);
            return null;
        }
    }
}
