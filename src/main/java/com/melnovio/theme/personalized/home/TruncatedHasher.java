/*
 * Hashes a string's UTF-8 bytes with the digest from createDigest and keeps only its leading
 * bitLength bits. The constructor turns bitLength into a byte count rounded up. hash cuts the
 * digest to that many bytes, shifting right when bitLength is not a multiple of 8.
 */
package com.melnovio.theme.personalized.home;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.annotation.ParametersAreNonnullByDefault;

@AdsInternal
@ParametersAreNonnullByDefault
public final class TruncatedHasher extends DigestHasher {
    private final int bitLength;
    private MessageDigest digest;
    private final int digestLength;

    public TruncatedHasher(int bitLength) {
        // For 12 bits this gives 2 bytes and for 64 it gives 8; for 0 the hash is an empty array.
        this.digestLength = bitLength % 8 > 0 ? (bitLength / 8) + 1 : bitLength / 8;
        this.bitLength = bitLength;
    }

    @Override
    public final byte[] hash(String str) {
        synchronized (this.lock) {
            this.digest = createDigest();
            if (this.digest == null) {
                return new byte[0];
            }
            this.digest.reset();
            this.digest.update(str.getBytes(Charset.forName("UTF-8")));
            byte[] fullDigest = this.digest.digest();
            byte[] truncated = new byte[(fullDigest.length > this.digestLength ? this.digestLength : fullDigest.length)];
            System.arraycopy(fullDigest, 0, truncated, 0, truncated.length);
            // Keep only the leading bitLength bits, right-aligned.
            if (this.bitLength % 8 > 0) {
                long value = 0;
                for (int i = 0; i < truncated.length; i++) {
                    if (i > 0) {
                        value <<= 8;
                    }
                    value += (long) (truncated[i] & 255);
                }
                // With 12 bits, bytes 0xAB 0xCD form 0xABCD, shift right by 4 to 0x0ABC, and are
                // written back big-endian as 0x0A 0xBC.
                long shifted = value >>> (8 - (this.bitLength % 8));
                for (int i = this.digestLength - 1; i >= 0; i--) {
                    truncated[i] = (byte) ((int) (255 & shifted));
                    shifted >>>= 8;
                }
            }
            return truncated;
        }
    }
}
