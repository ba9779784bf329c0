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

    public TextureSettings(int i, int i2) {
        this.minFilter = i;
        this.magFilter = i2;
        // This constructor always resets wrapping to clamp-to-edge.
        this.wrapS = 33071;
        this.wrapT = 33071;
    }

    /**
     * "c" gives GL_CLAMP_TO_EDGE, "m" gives GL_MIRRORED_REPEAT, and anything else gives GL_REPEAT.
     */
    private static int parseWrap(String str) {
        switch (str) {
            case "c":
                return 33071;
            case "m":
                return 33648;
            default:
                return 10497;
        }
    }

    TextureSettings(String str) {
        parse(str);
    }

    /**
     * Writes to whichever texture is bound to target i, so bind it first.
     */
    final void apply(int i) {
        GLES20.glTexParameteri(i, 10241, this.minFilter);
        GLES20.glTexParameteri(i, 10240, this.magFilter);
        GLES20.glTexParameteri(i, 10242, this.wrapS);
        GLES20.glTexParameteri(i, 10243, this.wrapT);
    }

    // Reads settings of the form "///key:value;key:value"
    final void parse(String str) {
        if (str != null) {
            String trim = str.trim();
            int indexOf = trim.indexOf("///");
            // Text that does not begin with "///" leaves every setting unchanged.
            if (indexOf != 0) {
                return;
            }
            String[] split = trim.substring(indexOf + 3).split(";");
            for (String str2 : split) {
                String[] split2 = str2.split(":");
                // Entries with more than one colon, or with no value after the colon, are skipped.
                if (split2.length == 2) {
                    String str3 = split2[0];
                    String str4 = split2[1];
                    switch (str3) {
                        case "mag":
                            // Only "n" selects GL_NEAREST; any other value selects GL_LINEAR.
                            this.magFilter = str4.equals("n") ? 9728 : 9729;
                            break;
                        case "s":
                            this.wrapS = parseWrap(str4);
                            break;
                        case "t":
                            this.wrapT = parseWrap(str4);
                            break;
                        case "min":
                        // Unknown keys fall through here and set the min filter too. Example:
                        // "///min:ll;s:m" gives GL_LINEAR_MIPMAP_LINEAR and mirrored S wrapping.
                        default: {
                            int i;
                            switch (str4) {
                                case "n":
                                    i = 9728;
                                    break;
                                case "l":
                                    i = 9729;
                                    break;
                                case "nn":
                                    i = 9984;
                                    break;
                                case "ln":
                                    i = 9985;
                                    break;
                                case "ll":
                                    i = 9987;
                                    break;
                                default:
                                    // Any unlisted value selects GL_NEAREST_MIPMAP_LINEAR.
                                    i = 9986;
                                    break;
                            }
                            this.minFilter = i;
                            break;
                        }
                    }
                }
            }
        }
    }
}
