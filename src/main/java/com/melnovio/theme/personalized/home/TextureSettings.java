package com.melnovio.theme.personalized.home;

import android.opengl.GLES20;

/**
 * Texture parameters applied with glTexParameteri; the defaults are GL_NEAREST min, GL_LINEAR mag
 * and GL_CLAMP_TO_EDGE on both axes.
 */
public final class TextureSettings {
    private int minFilter = 9728;
    private int magFilter = 9729;
    private int wrapS = 33071;
    private int wrapT = 33071;

    public TextureSettings(int minFilter, int magFilter) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        // This constructor always resets wrapping to clamp-to-edge.
        this.wrapS = 33071;
        this.wrapT = 33071;
    }

    /**
     * "c" gives GL_CLAMP_TO_EDGE, "m" gives GL_MIRRORED_REPEAT, and anything else gives GL_REPEAT.
     */
    private static int parseWrap(String value) {
        switch (value) {
            case "c":
                return 33071;
            case "m":
                return 33648;
            default:
                return 10497;
        }
    }

    TextureSettings(String settings) {
        parse(settings);
    }

    /**
     * Writes to whichever texture is bound to target, so bind it first.
     */
    final void apply(int target) {
        GLES20.glTexParameteri(target, 10241, this.minFilter);
        GLES20.glTexParameteri(target, 10240, this.magFilter);
        GLES20.glTexParameteri(target, 10242, this.wrapS);
        GLES20.glTexParameteri(target, 10243, this.wrapT);
    }

    // Reads settings of the form "///key:value;key:value"
    final void parse(String settings) {
        if (settings != null) {
            String trimmed = settings.trim();
            int prefixIndex = trimmed.indexOf("///");
            // Text that does not begin with "///" leaves every setting unchanged.
            if (prefixIndex != 0) {
                return;
            }
            String[] entries = trimmed.substring(prefixIndex + 3).split(";");
            for (String entry : entries) {
                String[] keyValue = entry.split(":");
                // Entries with more than one colon, or with no value after the colon, are skipped.
                if (keyValue.length == 2) {
                    String key = keyValue[0];
                    String value = keyValue[1];
                    switch (key) {
                        case "mag":
                            // Only "n" selects GL_NEAREST; any other value selects GL_LINEAR.
                            this.magFilter = value.equals("n") ? 9728 : 9729;
                            break;
                        case "s":
                            this.wrapS = parseWrap(value);
                            break;
                        case "t":
                            this.wrapT = parseWrap(value);
                            break;
                        case "min":
                        // Unknown keys fall through here and set the min filter too. Example:
                        // "///min:ll;s:m" gives GL_LINEAR_MIPMAP_LINEAR and mirrored S wrapping.
                        default: {
                            int filter;
                            switch (value) {
                                case "n":
                                    filter = 9728;
                                    break;
                                case "l":
                                    filter = 9729;
                                    break;
                                case "nn":
                                    filter = 9984;
                                    break;
                                case "ln":
                                    filter = 9985;
                                    break;
                                case "ll":
                                    filter = 9987;
                                    break;
                                default:
                                    // Any unlisted value selects GL_NEAREST_MIPMAP_LINEAR.
                                    filter = 9986;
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
