/*
 * Builds a fingerprint string from regions of text. fingerprint sorts the caller's region list in
 * place with BoundsComparator. For each region it normalizes the text, splits it into lines,
 * rewrites apostrophes, tokenizes with TokenHashUtils.tokenize and gathers distinct shingles of
 * shingleSize consecutive tokens until maxFeatures are held. Each shingle is then hashed by a
 * TruncatedHasher set to hashBits bits and written to a HashStream, whose toString is the result.
 */
package com.melnovio.theme.personalized.home;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

@AdsInternal
public final class ShingleFingerprinter {
    private final DigestHasher hasher;
    private final int hashBits;
    private final boolean ignoreCase;
    private final int maxFeatures;
    private String normalizedText;
    private String separator;
    private final int shingleSize;

    public final String fingerprint(ArrayList<String> texts, ArrayList<TextRegion> regions) {
        Collections.sort(regions, new BoundsComparator());
        HashSet<String> hashSet = new HashSet<>();
        for (int i = 0; i < regions.size(); i++) {
            // Each region's textIndex picks its string from texts. NFKC folding and lowercasing in
            // the US locale make visually equal text yield the same tokens.
            String normalize = Normalizer.normalize(texts.get(regions.get(i).textIndex), Normalizer.Form.NFKC);
            String[] lines = normalize.toLowerCase(Locale.US).split("\n");
            boolean limitReached = false;
            for (int i2 = 0; i2 < lines.length; i2++) {
                String line = lines[i2];
                String str;
                if (line.indexOf("\'") == -1) {
                    str = line;
                } else {
                    // Split "'s" off the preceding word and blank out other apostrophes.
                    StringBuilder sb = new StringBuilder(line);
                    boolean changed = false;
                    int i3 = 1;
                    // Only indices 1 to length-2 are examined, so an apostrophe at the very start
                    // or end of the line is left alone.
                    while (i3 + 2 <= sb.length()) {
                        if (sb.charAt(i3) == '\'') {
                            // An apostrophe after a space, or one not followed by an s that ends a
                            // word, becomes a space: "don't" turns into "don t".
                            if (sb.charAt(i3 - 1) == ' ' || ((sb.charAt(i3 + 1) != 's' && sb.charAt(i3 + 1) != 'S') || (i3 + 2 != sb.length() && sb.charAt(i3 + 2) != ' '))) {
                                sb.setCharAt(i3, ' ');
                            } else {
                                // A word-final "'s" is split off instead: "john's car" becomes
                                // "john 's car", and the index then moves past the apostrophe and
                                // the s. Tokenizing with apostrophes kept then yields "john", "'s"
                                // and "car".
                                sb.insert(i3, ' ');
                                i3 += 2;
                            }
                            changed = true;
                        }
                        i3++;
                    }
                    String replaced = changed ? sb.toString() : null;
                    if (replaced != null) {
                        this.normalizedText = replaced;
                        str = replaced;
                    } else {
                        str = line;
                    }
                }
                String[] tokens = TokenHashUtils.tokenize(str, true);
                // Lines with fewer tokens than shingleSize add nothing.
                if (tokens.length >= this.shingleSize) {
                    for (int i4 = 0; i4 < tokens.length; i4++) {
                        String shingle = "";
                        boolean complete = true;
                        for (int i5 = 0; i5 < this.shingleSize; i5++) {
                            if (i4 + i5 >= tokens.length) {
                                complete = false;
                                break;
                            }
                            if (i5 > 0) {
                                shingle = String.valueOf(shingle).concat(" ");
                            }
                            String valueOf = String.valueOf(tokens[i4 + i5]);
                            shingle = valueOf.length() != 0 ? shingle.concat(valueOf) : new String(shingle);
                        }
                        // Only full-length shingles are kept; a short tail ends this line.
                        if (!complete) {
                            break;
                        }
                        hashSet.add(shingle);
                        // Reaching maxFeatures ends the window loop, the line loop and the region
                        // loop. With maxFeatures 3, shingleSize 2 and the line "a b c d e", only
                        // "a b", "b c" and "c d" are kept. A duplicate shingle does not grow the
                        // set.
                        if (hashSet.size() >= this.maxFeatures) {
                            limitReached = true;
                            break;
                        }
                    }
                    if (hashSet.size() >= this.maxFeatures) {
                        limitReached = true;
                    }
                }
                if (limitReached) {
                    break;
                }
            }
            if (limitReached) {
                break;
            }
        }
        HashStream hashStream = new HashStream();
        this.separator = "";
        // Hashes are written in the HashSet's iteration order, not in text order. An IOException
        // stops the writing, and the bytes already written are returned.
        for (String shingle : hashSet) {
            try {
                hashStream.write(this.hasher.hash(shingle));
            } catch (IOException e) {
                AdLog.error("Error while writing hash to byteStream", e);
                break;
            }
        }
        return hashStream.toString();
    }

    public ShingleFingerprinter(int maxFeatures, int hashBits, int shingleSize) {
        this.maxFeatures = maxFeatures;
        this.ignoreCase = false;
        // A hashBits value outside 0 to 64 becomes 64, and a shingleSize of zero or less becomes
        // 1, so (200, 70, 0) yields 64-bit hashes of single tokens.
        if (hashBits > 64 || hashBits < 0) {
            this.hashBits = 64;
        } else {
            this.hashBits = hashBits;
        }
        this.shingleSize = shingleSize <= 0 ? 1 : shingleSize;
        this.hasher = new TruncatedHasher(this.hashBits);
    }
}
