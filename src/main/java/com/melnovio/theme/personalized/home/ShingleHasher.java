/*
 * Selects shingles of a token array by hash, using a polynomial rolling hash modulo 1073807359
 * with multiplier 16785407. computeShingles hashes the first window, then slides it one token at a
 * time. Each window goes with its text to offerCandidate, which keeps a bounded set of entries in
 * the caller's PriorityQueue.
 */
package com.melnovio.theme.personalized.home;

import java.util.PriorityQueue;

import javax.annotation.ParametersAreNonnullByDefault;

@AdsInternal
@ParametersAreNonnullByDefault
public final class ShingleHasher {

    /**
     * Computes the power by squaring modulo 1073807359. For modPow(b, 5), it squares b and
     * recurses on exponent 2, then multiplies by b once more because 5 is odd.
     */
    private static long modPow(long base, int exponent) {
        if (exponent == 0) {
            return 1;
        }
        if (exponent == 1) {
            return base;
        }
        long half = modPow((base * base) % 1073807359, exponent / 2) % 1073807359;
        return exponent % 2 == 0 ? half : (half * base) % 1073807359;
    }

    private static long hashTokens(String[] tokens, int count) {
        // Each token contributes its hash offset by 2147483647 and reduced modulo 1073807359. The
        // first count tokens are combined Horner-style: the running value is multiplied by
        // 16785407 before each next token is added.
        long hash = (((long) TokenHashUtils.hash(tokens[0])) + 2147483647L) % 1073807359;
        int i = 1;
        while (i < count) {
            long shifted = 16785407 * hash;
            long tokenHash = (((long) TokenHashUtils.hash(tokens[i])) + 2147483647L) % 1073807359;
            i++;
            hash = (tokenHash + (shifted % 1073807359)) % 1073807359;
        }
        return hash;
    }

    private static String buildShingle(String[] tokens, int start, int size) {
        // A window past the end of the array yields an empty string and a warning; otherwise
        // tokens [a, b, c] with start 1 and size 2 give "b c".
        if (tokens.length < start + size) {
            AdLog.warn("Unable to construct shingle");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < (start + size) - 1; i++) {
            sb.append(tokens[i]).append(' ');
        }
        sb.append(tokens[(start + size) - 1]);
        return sb.toString();
    }

    private static void offerCandidate(int maxEntries, long hash, String shingle, int tokenCount, PriorityQueue<ShingleEntry> priorityQueue) {
        ShingleEntry shingleEntry = new ShingleEntry(hash, shingle, tokenCount);
        // Once the queue holds maxEntries, a candidate enters only if its tokenCount and hash are
        // both at least the head's. An entry equal by hash and token count is never added twice,
        // and going over the limit removes the head.
        if (priorityQueue.size() != maxEntries || priorityQueue.peek().tokenCount <= shingleEntry.tokenCount && priorityQueue.peek().hash <= shingleEntry.hash) {
            if (!priorityQueue.contains(shingleEntry)) {
                priorityQueue.add(shingleEntry);
                if (priorityQueue.size() > maxEntries) {
                    priorityQueue.poll();
                }
            }
        }
    }

    public static void computeShingles(String[] tokens, int maxEntries, int shingleSize, PriorityQueue<ShingleEntry> priorityQueue) {
        // Fewer tokens than shingleSize yield one candidate covering them all, with tokenCount set
        // to the array length.
        if (tokens.length < shingleSize) {
            offerCandidate(maxEntries, hashTokens(tokens, tokens.length), buildShingle(tokens, 0, tokens.length), tokens.length, priorityQueue);
            return;
        }
        long rollingHash = hashTokens(tokens, shingleSize);
        offerCandidate(maxEntries, rollingHash, buildShingle(tokens, 0, shingleSize), shingleSize, priorityQueue);
        long leadingFactor = modPow(16785407, shingleSize - 1);
        // Rolling hash: drop the first token of the window and append the next one.
        for (int i = 1; i < (tokens.length - shingleSize) + 1; i++) {
            long removedHash = (((long) TokenHashUtils.hash(tokens[i - 1])) + 2147483647L) % 1073807359;
            long addedHash = (((long) TokenHashUtils.hash(tokens[(i + shingleSize) - 1])) + 2147483647L) % 1073807359;
            // Removing the leaving token times 16785407^(shingleSize-1), then multiplying and
            // adding the new token, gives the value hashTokens would compute for window i. With
            // four tokens and size 2, i runs over 1 and 2.
            rollingHash = ((rollingHash + 1073807359 - (removedHash * leadingFactor) % 1073807359) % 1073807359 * 16785407 % 1073807359 + addedHash) % 1073807359;
            offerCandidate(maxEntries, rollingHash, buildShingle(tokens, i, shingleSize), shingleSize, priorityQueue);
        }
    }
}
