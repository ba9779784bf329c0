package com.melnovio.theme.personalized.home;

/**
 * Holds one shingle candidate: its hash, its text and the number of tokens it covers.
 */
public final class ShingleEntry {
    final long hash;
    final String shingle;
    final int tokenCount;

    ShingleEntry(long hash, String shingle, int tokenCount) {
        this.hash = hash;
        this.shingle = shingle;
        this.tokenCount = tokenCount;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof ShingleEntry) {
            ShingleEntry shingleEntry = (ShingleEntry) obj;
            // Equality ignores the text, so two shingles with the same hash and token count are
            // one entry to ShingleHasher's duplicate check.
            if (shingleEntry.hash == this.hash && shingleEntry.tokenCount == this.tokenCount) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equal entries share the same hash, so truncating it to int keeps hashCode consistent
        // with equals.
        return (int) this.hash;
    }
}
