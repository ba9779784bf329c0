/*
 * Hashes a space-separated shingle into at most four bytes. Each token is hashed with
 * TokenHashUtils.hash and packed into a byte array whose width per token shrinks as the token
 * count grows. That array is then digested with the inherited createDigest and cut to its first
 * four bytes.
 */
package com.melnovio.theme.personalized.home;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

@AdsInternal
public final class Md5Hasher extends DigestHasher {
    private MessageDigest digest;

    @Override
    public final byte[] hash(String str) {
        String[] tokens = str.split(" ");
        byte[] input;
        // A single token keeps all four hash bytes in little-endian order; this includes the
        // one-element array that splitting an empty string yields.
        if (tokens.length == 1) {
            int tokenHash = TokenHashUtils.hash(tokens[0]);
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(tokenHash);
            input = buffer.array();
        } else if (tokens.length < 5) {
            // Two to four tokens take two bytes each, low byte of the folded value first, so three
            // tokens give six bytes.
            input = new byte[(tokens.length << 1)];
            for (int i = 0; i < tokens.length; i++) {
                int tokenHash = TokenHashUtils.hash(tokens[i]);
                // Fold the 32-bit hash into 16 bits.
                int folded = (tokenHash >> 16) ^ (65535 & tokenHash);
                byte[] pair = {(byte) folded, (byte) (folded >> 8)};
                input[i << 1] = pair[0];
                input[(i << 1) + 1] = pair[1];
            }
        } else {
            // Five or more tokens take one byte each: the XOR of the four bytes of the token's
            // hash.
            input = new byte[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                int tokenHash = TokenHashUtils.hash(tokens[i]);
                input[i] = (byte) ((tokenHash >> 24) ^ (((tokenHash & 255) ^ ((tokenHash >> 8) & 255)) ^ ((tokenHash >> 16) & 255)));
            }
        }
        synchronized (this.lock) {
            this.digest = createDigest();
            // When createDigest yields null, an empty array is returned instead of a hash.
            if (this.digest == null) {
                return new byte[0];
            }
            this.digest.reset();
            this.digest.update(input);
            byte[] fullDigest = this.digest.digest();
            byte[] truncated = new byte[(fullDigest.length > 4 ? 4 : fullDigest.length)];
            System.arraycopy(fullDigest, 0, truncated, 0, truncated.length);
            return truncated;
        }
    }
}
