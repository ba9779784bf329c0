/*
 * Holds GL texture filter and wrap modes and applies them to the bound texture. The defaults are
 * nearest minification, linear magnification and clamp-to-edge wrapping. The two-int constructor
 * overrides both filters. The string constructor starts from the defaults and lets parse change
 * any of the four values. apply writes all four with glTexParameteri.
 */
package com.melnovio.theme.personalized.home;

import android.opengl.GLES20;

public final class TextureSettings {
    private int minFilter = GLES20.GL_NEAREST;
    private int magFilter = GLES20.GL_LINEAR;
    private int wrapS = GLES20.GL_CLAMP_TO_EDGE;
    private int wrapT = GLES20.GL_CLAMP_TO_EDGE;

    public TextureSettings(int minFilter, int magFilter) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        this.wrapS = GLES20.GL_CLAMP_TO_EDGE;
        this.wrapT = GLES20.GL_CLAMP_TO_EDGE;
    }

    private static int parseWrap(String value) {
        // Any value other than c or m, including an empty one, falls back to GL_REPEAT.
        switch (value) {
            case "c":
                return GLES20.GL_CLAMP_TO_EDGE;
            case "m":
                return GLES20.GL_MIRRORED_REPEAT;
            default:
                return GLES20.GL_REPEAT;
        }
    }

    TextureSettings(String settings) {
        // A null or unprefixed string keeps every default.
        parse(settings);
    }

    /**
     * Writes to whichever texture is bound to target, so bind it first.
     */
    final void apply(int target) {
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, this.minFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, this.magFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, this.wrapS);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, this.wrapT);
    }

    // Reads settings of the form "///key:value;key:value"
    final void parse(String settings) {
        if (settings != null) {
            String trimmed = settings.trim();
            int prefixIndex = trimmed.indexOf("///");
            // The prefix must open the trimmed string. Anything else, including a "///" that
            // appears later, leaves every setting unchanged.
            if (prefixIndex != 0) {
                return;
            }
            // For example, "///min:ll;s:m" splits into min:ll and s:m. That sets minFilter to
            // GL_LINEAR_MIPMAP_LINEAR and wrapS to GL_MIRRORED_REPEAT, while wrapT keeps its
            // value.
            String[] entries = trimmed.substring(prefixIndex + 3).split(";");
            for (String entry : entries) {
                String[] keyValue = entry.split(":");
                // Entries without exactly one colon are skipped, such as an empty entry or a:b:c.
                if (keyValue.length == 2) {
                    String key = keyValue[0];
                    String value = keyValue[1];
                    switch (key) {
                        case "mag":
                            // Only n selects nearest; any other value means linear.
                            this.magFilter = value.equals("n") ? GLES20.GL_NEAREST : GLES20.GL_LINEAR;
                            break;
                        case "s":
                            this.wrapS = parseWrap(value);
                            break;
                        case "t":
                            this.wrapT = parseWrap(value);
                            break;
                        case "min":
                        // Unknown keys fall through to this branch and are treated as min.
                        default: {
                            int filter;
                            switch (value) {
                                case "n":
                                    filter = GLES20.GL_NEAREST;
                                    break;
                                case "l":
                                    filter = GLES20.GL_LINEAR;
                                    break;
                                case "nn":
                                    filter = GLES20.GL_NEAREST_MIPMAP_NEAREST;
                                    break;
                                case "ln":
                                    filter = GLES20.GL_LINEAR_MIPMAP_NEAREST;
                                    break;
                                case "ll":
                                    filter = GLES20.GL_LINEAR_MIPMAP_LINEAR;
                                    break;
                                default:
                                    filter = GLES20.GL_NEAREST_MIPMAP_LINEAR;
                                    break;
                            }
                            this.minFilter = filter;
                            break;
                        }
                    }
                }
            }
        }
    }
}
