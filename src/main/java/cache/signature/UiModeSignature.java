/*
 * Digest key that combines the key AppSignature obtains for the context with the masked UI mode of
 * the context's current configuration. Two configurations that differ in those bits give different
 * digests and unequal keys. create reads both values, and updateDigest feeds the wrapped key
 * first, then the mode.
 */
package cache.signature;

import android.content.Context;

import common.HashUtils;
import digest.DigestKey;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class UiModeSignature implements DigestKey {
    private final int uiMode;
    private final DigestKey key;

    private UiModeSignature(int uiMode, DigestKey key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    public static DigestKey create(Context context) {
        DigestKey key = AppSignature.obtain(context);
        // Only the night-mode bits of the UI mode are kept
        int uiMode = context.getResources().getConfiguration().uiMode & 48;

        return new UiModeSignature(uiMode, key);
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        this.key.updateDigest(messageDigest);
        // The mode is written as four big-endian bytes after the wrapped key's bytes, so 32
        // becomes 00 00 00 20.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof UiModeSignature) {
            UiModeSignature other = (UiModeSignature)o;
            return this.uiMode == other.uiMode && this.key.equals(other.key);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(this.key, this.uiMode);
    }
}
