/*
 * Singleton DigestKey whose updateDigest writes no bytes, so hashing it leaves the digest
 * unchanged; callers share the one instance from getInstance.
 */
package cache.signature;

import digest.DigestKey;

import java.security.MessageDigest;

/**
 * A signature that adds nothing to the digest.
 */
public final class EmptySignature implements DigestKey {
    private static final EmptySignature INSTANCE = new EmptySignature();

    /**
     * Private so the shared instance from getInstance is the only one.
     */
    private EmptySignature() {
        // Empty constructor.
    }

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
