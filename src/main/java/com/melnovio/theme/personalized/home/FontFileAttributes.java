/*
 * Exposes a parsed font file entry's weight and italic flag to the typeface loader's best-match
 * picker; the held loader reference is not read here.
 */
package com.melnovio.theme.personalized.home;

final class FontFileAttributes implements TypefaceLoader.FontAttributes<FontXmlParser.FontFileEntry> {
    final TypefaceLoader loader;

    FontFileAttributes(TypefaceLoader loader) {
        this.loader = loader;
    }

    @Override
    public final boolean isItalic(FontXmlParser.FontFileEntry entry) {
        return entry.italic;
    }

    @Override
    public final int getWeight(FontXmlParser.FontFileEntry entry) {
        return entry.weight;
    }
}
