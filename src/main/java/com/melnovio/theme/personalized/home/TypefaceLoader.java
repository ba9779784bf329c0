/*
 * Creates typefaces from font-provider files, parsed XML font families, or font resources. From a
 * family, it first chooses the variant whose weight and italic flag best fit the requested style.
 * The font bytes are copied into a temporary file, loaded, and the file is deleted in every case.
 * Each path returns null on failure instead of throwing.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class TypefaceLoader implements com.melnovio.theme.personalized.home.TypefaceFactory {
    /**
     * The style's bold bit asks for weight 700, otherwise 400. With a bold, upright request, (400,
     * upright) scores 600 and (700, italic) scores 1, so the italic bold wins. On equal scores the
     * earlier option stays, and an empty array gives null.
     */
    private static <T> T pickBestMatch(T[] options, int style, FontAttributes<T> attributes) {
        int weight = (style & Typeface.BOLD) == 0 ? 400 : 700;

        boolean italic = (style & Typeface.ITALIC) != 0;
        T winner = null;
        int winnerScore = Integer.MAX_VALUE;
        T[] candidates = options;
        int count = candidates.length;
        for (int index = 0; index < count; ++index) {
            T option = candidates[index];
            // Weight distance counts twice as much as an italic mismatch
            int score = (Math.abs(attributes.getWeight(option) - weight) * 2) + (attributes.isItalic(option) == italic ? 0 : 1);
            if (winner == null || winnerScore > score) {
                winnerScore = score;
                winner = option;
            }
        }

        return winner;
    }

    protected final FontProviderHelper.FontFamilyFile pickBestVariant(FontProviderHelper.FontFamilyFile[] variants, int style) {
        return pickBestMatch(variants, style, new FontAttributes<FontProviderHelper.FontFamilyFile>() {
            @Override
            public final boolean isItalic(FontProviderHelper.FontFamilyFile entry) {
                return entry.italic;
            }

            @Override
            public final int getWeight(FontProviderHelper.FontFamilyFile entry) {
                return entry.weight;
            }
        });
    }

    /**
     * Returns null when no temporary file can be made, when writing the stream fails, or when
     * loading throws a RuntimeException. The finally block deletes the file whether or not loading
     * worked.
     */
    protected static Typeface createTypefaceFromStream(Context context, InputStream inputStream) {
        Typeface result = null;
        File file = FontFileUtils.createTempFile(context);
        if (file != null) {
            try {
                if (FontFileUtils.writeToFile(file, inputStream)) {
                    result = Typeface.createFromFile(file.getPath());
                }
            } catch (RuntimeException e) {
            } finally {
                file.delete();
            }
        }

        return result;
    }

    @Override
    public Typeface createFromFamily(Context context, FontProviderHelper.FontFamilyFile[] variants, int style) {
        Typeface result = null;
        if (variants.length > 0) {
            FontProviderHelper.FontFamilyFile variant = pickBestVariant(variants, style);
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(variant.uri);
                result = createTypefaceFromStream(context, inputStream);
            } catch (IOException ex) {
            } finally {
                FontFileUtils.closeSilently(inputStream);
            }
        }

        return result;
    }

    @Override
    public Typeface createFromEntry(Context context, FontXmlParser.FontFamilyResult entry, Resources resources,
            int style) {
        // A null result here only happens when the family lists no fonts. Otherwise the chosen
        // entry's resource id and file name are passed on with the style.
        FontXmlParser.FontFileEntry variant = pickBestMatch(entry.fonts, style, new FontFileAttributes(this));
        if (variant == null) {
            return null;
        }
        return fk.S(context, resources, variant.resourceId, variant.fileName,
                style);
    }

    @Override
    public Typeface createFromFile(Context context, Resources resources, int id, String path,
            int style) {
        // Follows the same temporary-file pattern as the stream path, but writes the resource with
        // the given id.
        Typeface result = null;
        File file = FontFileUtils.createTempFile(context);
        if (file != null) {
            try {
                if (FontFileUtils.writeToFile(file, resources, id)) {
                    result = Typeface.createFromFile(file.getPath());
                }
            } catch (RuntimeException e) {
            } finally {
                file.delete();
            }
        }

        return result;
    }

    /**
     * Lets the shared best-match picker read weight and italic from different entry types.
     */
    interface FontAttributes<T> {
        int getWeight(T option);

        boolean isItalic(T option);
    }
}
