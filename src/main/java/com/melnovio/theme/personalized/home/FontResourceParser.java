/*
 * Reads a font-family XML resource and turns it into either a list of local font files or a
 * font-provider request with its certificates and fetch settings. parse finds the first start tag
 * and hands it to parseFontFamily, which reads the family attributes and then either parses the
 * child font elements through parseFont or skips them. The readers all move the same XmlPullParser
 * forward and stop on the end tag of the element they consumed, so the loops that call them go on
 * with the next sibling.
 */
package com.melnovio.theme.personalized.home;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Base64;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FontResourceParser {

    /**
     * Marker type with no members; parse returns it as either a local-font or a provider result.
     */
    public static interface FamilyResult {
    }

    public static final class FontFamilyResult implements FamilyResult {
        
        public final FontFileEntry[] fonts;
        
        public FontFamilyResult(FontFileEntry[] fonts) {
            this.fonts = fonts;
        }
    }

    /**
     * One font element: file, weight (400 when absent), italic flag and resource id (0 when the
     * attribute holds no resource reference).
     */
    public static final class FontFileEntry {
        
        public final String fileName;
        public boolean italic;
        public int resourceId;
        public int weight;
        
        public FontFileEntry(String fileName, int weight, boolean italic, int resourceId) {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.resourceId = resourceId;
        }
    }

    public static final class ProviderFamilyResult implements FamilyResult {
        
        /**
         * parseFontFamily fills in 1 and 500 when the XML omits these.
         */
        public final int fetchStrategy;
        public final int fetchTimeout;
        
        public final FontRequest request;
        
        public ProviderFamilyResult(FontRequest request, int fetchStrategy, int fetchTimeout) {
            this.request = request;
            this.fetchStrategy = fetchStrategy;
            this.fetchTimeout = fetchTimeout;
        }
    }

    /**
     * Event codes 2, 3 and 1 are XmlPullParser START_TAG, END_TAG and END_DOCUMENT. A document
     * with no start tag throws, and require throws unless that first tag is font-family.
     */
    public static FamilyResult parse(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        int type;
        // Stops at the first START_TAG or at END_DOCUMENT, whichever comes first.
        do {
            type = parser.next();
            if (type == 2) {
                break;
            }
        } while (type != 1);
        if (type != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        parser.require(2, null, "font-family");
        if (parser.getName().equals("font-family")) {
            return parseFontFamily(parser, resources);
        }
        skipSubTree(parser);
        return null;
    }

    private static FamilyResult parseFontFamily(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        // Attributes come from the parser's current tag, so they are read before any next() call
        // moves it.
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), CompatR.styleable.FontFamily);
        String authority = array.getString(CompatR.styleable.FontFamily_fontProviderAuthority);
        String providerPackage = array.getString(CompatR.styleable.FontFamily_fontProviderPackage);
        String query = array.getString(CompatR.styleable.FontFamily_fontProviderQuery);
        int certsId = array.getResourceId(CompatR.styleable.FontFamily_fontProviderCerts, 0);
        int fetchStrategy = array.getInteger(CompatR.styleable.FontFamily_fontProviderFetchStrategy, 1);
        int fetchTimeout = array.getInteger(CompatR.styleable.FontFamily_fontProviderFetchTimeout, 500);
        array.recycle();
        // Without all three of authority, package and query, the family is read as local fonts;
        // for example, authority and package with no query still take this branch.
        if (authority == null || providerPackage == null || query == null) {
            List<FontFileEntry> fonts = new ArrayList();
            // Runs until the family's own END_TAG. A font child is parsed through its end tag, and
            // any other child is skipped whole.
            while (parser.next() != 3) {
                if (parser.getEventType() == 2) {
                    if (parser.getName().equals("font")) {
                        fonts.add(parseFont(parser, resources));
                    } else {
                        skipSubTree(parser);
                    }
                }
            }
            // A family with no font children yields null rather than an empty result.
            if (fonts.isEmpty()) {
                return null;
            }
            return new FontFamilyResult((FontFileEntry[]) fonts.toArray(new FontFileEntry[fonts.size()]));
        }
        // Provider families ignore their child elements.
        while (parser.next() != 3) {
            skipSubTree(parser);
        }
        return new ProviderFamilyResult(new FontRequest(authority, providerPackage, query, loadCertificates(resources, certsId)), fetchStrategy, fetchTimeout);
    }

    /**
     * If the first entry of the array at certsId is itself a resource reference, each entry is
     * read as its own string-array set. Otherwise certsId is read as a single string array. A
     * certsId of 0 or an empty array gives an empty list.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources, int certsId) {
        List<List<byte[]>> loadedCerts = null;
        if (certsId != 0) {
            TypedArray typedArray = resources.obtainTypedArray(certsId);
            if (typedArray.length() > 0) {
                loadedCerts = new ArrayList();
                if (typedArray.getResourceId(0, 0) != 0) {
                    for (int i = 0; i < typedArray.length(); i++) {
                        loadedCerts.add(decodeCertificates(resources.getStringArray(typedArray.getResourceId(i, 0))));
                    }
                } else {
                    loadedCerts.add(decodeCertificates(resources.getStringArray(certsId)));
                }
            }
            typedArray.recycle();
        }
        return loadedCerts == null ? Collections.emptyList() : loadedCerts;
    }

    /**
     * Decodes each string with Base64 default flags and keeps the input order.
     */
    private static List<byte[]> decodeCertificates(String[] certificateArray) {
        List<byte[]> certList = new ArrayList();
        for (String encodedDigest : certificateArray) {
            certList.add(Base64.decode(encodedDigest, 0));
        }
        return certList;
    }

    /**
     * App-namespace weight, style and font attributes win over the android-namespace ones. Only a
     * style value of 1 counts as italic, so a missing style (0) means normal. Any children are
     * then drained, so the parser ends on this font's END_TAG.
     */
    private static FontFileEntry parseFont(XmlPullParser parser, Resources resources) throws IOException, XmlPullParserException {
        int weightAttr;
        int styleAttr;
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), CompatR.styleable.FontFamilyFont);
        if (array.hasValue(CompatR.styleable.FontFamilyFont_fontWeight)) {
            weightAttr = CompatR.styleable.FontFamilyFont_fontWeight;
        } else {
            weightAttr = CompatR.styleable.FontFamilyFont_android_fontWeight;
        }
        int weight = array.getInt(weightAttr, 400);
        if (array.hasValue(CompatR.styleable.FontFamilyFont_fontStyle)) {
            styleAttr = CompatR.styleable.FontFamilyFont_fontStyle;
        } else {
            styleAttr = CompatR.styleable.FontFamilyFont_android_fontStyle;
        }
        boolean italic = 1 == array.getInt(styleAttr, 0);
        int attr = array.hasValue(CompatR.styleable.FontFamilyFont_font) ? CompatR.styleable.FontFamilyFont_font : CompatR.styleable.FontFamilyFont_android_font;
        int resourceId = array.getResourceId(attr, 0);
        String filename = array.getString(attr);
        array.recycle();
        while (parser.next() != 3) {
            skipSubTree(parser);
        }
        return new FontFileEntry(filename, weight, italic, resourceId);
    }

    /**
     * Expects the parser just past a START_TAG and returns on the matching END_TAG. For
     * <a><b/></a> entered after <a>, depth goes 1, 2, 1, 0.
     */
    private static void skipSubTree(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case 2:
                    depth++;
                    break;
                case 3:
                    depth--;
                    break;
                default:
                    break;
            }
        }
    }
}
