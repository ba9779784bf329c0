package com.melnovio.theme.personalized.home;

/**
 * Util class, used for pairing two objects.
 */
public final class Pair2<F, S> {
    public final F first;
    public final S second;

    /**
     * Creates a new Pair.
     *
     * @param first  The first object.
     * @param second The second object.
     */
    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Compare the two fields of the pairs.
     */
    @Override
    public boolean equals(Object o) {
        // Any non-Pair2 object, null included, is unequal; type arguments are not compared, only
        // the field values.
        if (!(o instanceof Pair2)) {
            return false;
        }
        Pair2<?, ?> p = (Pair2<?, ?>) o;
        return objectEquals(p.first, this.first) && objectEquals(p.second, this.second);
    }

    private static boolean objectEquals(Object a, Object b) {
        // Null-tolerant equality: two nulls are equal, and null is never equal to a non-null
        // value.
        return (a == b) || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        // XOR of the field hashes, with null counted as 0. Swapped pairs such as (a, b) and (b, a)
        // hash the same, and a pair of two equal objects hashes to 0.
        return ((first == null) ? 0 : first.hashCode()) ^ ((second == null) ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
