/*
 * Finds an APK's signature block by scanning its zip entries and returns a SHA-256 fingerprint of
 * that block's raw bytes. Callers share one instance.
 */
package com.garnotra.ec.utils;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Reads the signing certificate block (META-INF/*.RSA, *.DSA or *.EC) of an APK file.
 */
public final class APKCertExtractor {
    /**
     * The class holds no state, so this single eagerly built instance can be shared by every
     * caller.
     */
    private static final APKCertExtractor instance = new APKCertExtractor();

    public static APKCertExtractor getInstance() {
        return instance;
    }

    /**
     * The SHA-256 of the certificate block in hex, or null when the APK has none.
     */
    public String extractCertificate(String apkPath) throws Exception {
        try (JarFile jar = new JarFile(apkPath)) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName().toUpperCase();
                // The name is upper-cased before the test, so meta-inf/cert.rsa also matches. The
                // first matching entry in the jar's own order wins, and any later block is never
                // read.
                if (name.startsWith("META-INF/") && (name.endsWith(".RSA") || name.endsWith(".DSA") || name.endsWith(".EC"))) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        MessageDigest digest = MessageDigest.getInstance("SHA-256");
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            digest.update(buffer, 0, n);
                        }
                        // Signum 1 reads the 32 digest bytes as a positive number, and
                        // toString(16) writes that number in lowercase hex.
                        return new BigInteger(1, digest.digest()).toString(16);
                    }
                }
            }
        }
        return null;
    }
}
