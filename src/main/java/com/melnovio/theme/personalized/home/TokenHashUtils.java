/*
 * Provides the two text primitives the fingerprinting classes build on. One is a 32-bit hash of a
 * string's UTF-8 bytes, used by Md5Hasher and ShingleHasher. The other is a tokenizer, used by
 * ShingleFingerprinter, that splits text into word runs.
 */
package com.melnovio.theme.personalized.home;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.annotation.ParametersAreNonnullByDefault;

@AdsInternal
@ParametersAreNonnullByDefault
public final class TokenHashUtils {

    // MurmurHash3 (x86, 32-bit, seed 0) of the UTF-8 bytes.
    public static int hash(String text) {
        int tail = 0;
        byte[] bytes;
        try {
            // If UTF-8 is reported unsupported, the bytes follow the platform default charset
            // instead.
            bytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        int length = bytes.length;
        // length & -4 rounds down to a multiple of 4. A 7-byte input has blockEnd 4, so one full
        // block is mixed in the loop and bytes 4 to 6 go to the tail.
        int blockEnd = (length & -4) + 0;
        int h = 0;
        for (int i = 0; i < blockEnd; i += 4) {
            // Each block is read little-endian. The last byte needs no mask because its sign bits
            // are shifted out.
            int k = ((bytes[i] & 255) | ((bytes[i + 1] & 255) << 8) | ((bytes[i + 2] & 255) << 16) | (bytes[i + 3] << 24)) * -862048943;
            int mixed = h ^ (((k >>> 17) | (k << 15)) * 461845907);
            h = -430675100 + (((mixed >>> 19) | (mixed << 13)) * 5);
        }
        // The cases fall through: three leftover bytes set bits 16 to 23, two add bits 8 to 15,
        // and the lowest byte joins in case 1 before a single mix into h.
        switch (length & 3) {
            case 3:
                tail = (bytes[blockEnd + 2] & 255) << 16;
            case 2:
                tail |= (bytes[blockEnd + 1] & 255) << 8;
            case 1: {
                int k = ((bytes[blockEnd] & 255) | tail) * -862048943;
                h = (((k >>> 17) | (k << 15)) * 461845907) ^ h;
                break;
            }
            default:
                break;
        }
        // The byte length is XORed in, then alternating shifts and multiplications spread the bits
        // across the result.
        int finalMix = h ^ length;
        int mix1 = (finalMix ^ (finalMix >>> 16)) * -2048144789;
        int mix2 = (mix1 ^ (mix1 >>> 13)) * -1028477387;
        return mix2 ^ (mix2 >>> 16);
    }

    // Splits into letter/digit runs; CJK, kana and hangul letters become single-character tokens.
    public static String[] tokenize(String text, boolean keepApostrophes) {
        // A null text gives a null array rather than an empty one.
        if (text == null) {
            return null;
        }
        ArrayList tokens = new ArrayList();
        char[] charArray = text.toCharArray();
        int length = text.length();
        boolean inToken = false;
        int start = 0;
        int i;
        int charCount;
        // The index moves by whole code points, so supplementary characters are not split, while
        // token bounds stay char offsets into charArray.
        for (i = 0; i < length; i += charCount) {
            int codePoint = Character.codePointAt(charArray, i);
            charCount = Character.charCount(codePoint);
            boolean isSingleCharToken = false;
            if (Character.isLetter(codePoint)) {
                Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
                if ((block == Character.UnicodeBlock.BOPOMOFO || block == Character.UnicodeBlock.BOPOMOFO_EXTENDED || block == Character.UnicodeBlock.CJK_COMPATIBILITY || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || block == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS || block == Character.UnicodeBlock.HANGUL_JAMO || block == Character.UnicodeBlock.HANGUL_SYLLABLES || block == Character.UnicodeBlock.HIRAGANA || block == Character.UnicodeBlock.KATAKANA || block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS || (codePoint >= 65382 && codePoint <= 65437) || (codePoint >= 65441 && codePoint <= 65500))) {
                    isSingleCharToken = true;
                }
            }
            // A single-character letter ends any open run, which is emitted first, and then stands
            // as its own token: "it's東京ok" gives "it's", "東", "京" and "ok".
            if (isSingleCharToken) {
                if (inToken) {
                    tokens.add(new String(charArray, start, i - start));
                }
                tokens.add(new String(charArray, i, charCount));
                inToken = false;
            } else if (Character.isLetterOrDigit(codePoint) || Character.getType(codePoint) == Character.NON_SPACING_MARK || Character.getType(codePoint) == Character.COMBINING_SPACING_MARK) {
                if (!inToken) {
                    start = i;
                }
                inToken = true;
            } else if (keepApostrophes && Character.charCount(codePoint) == 1 && Character.toChars(codePoint)[0] == '\'') {
                if (!inToken) {
                    start = i;
                }
                inToken = true;
            } else if (inToken) {
                tokens.add(new String(charArray, start, i - start));
                inToken = false;
            }
        }
        // A run still open at the end of the text is flushed here.
        if (inToken) {
            tokens.add(new String(charArray, start, i - start));
        }
        return (String[]) tokens.toArray(new String[tokens.size()]);
    }
}
