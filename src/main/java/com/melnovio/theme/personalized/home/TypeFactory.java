/*
 * Wraps the TaggedValue constructor, passing all three arguments through unchanged.
 */
package com.melnovio.theme.personalized.home;

public final class TypeFactory {
    public static TaggedValue create(int i, int styleId, String typeCode) {
        return new TaggedValue(i, styleId, typeCode);
    }
}
