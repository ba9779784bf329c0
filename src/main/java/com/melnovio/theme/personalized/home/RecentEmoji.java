/*
 * Describes one emoji to show or share and round-trips it through a pipe-separated string:
 * toString writes id|fileName|extension|animated|extra, and fromString reads that format back.
 */
package com.melnovio.theme.personalized.home;

import java.io.Serializable;

public final class RecentEmoji implements Serializable {
    public String emojiId;
    public String fileName;
    ImageFormat format;
    public boolean animated;
    public String extra;

    public RecentEmoji(String emojiId, String fileName, ImageFormat format, boolean animated, String extra) {
        this.emojiId = emojiId;
        this.fileName = fileName;
        this.format = format;
        this.animated = animated;
        this.extra = extra;
    }

    /**
     * Returns null instead of throwing when there are fewer than three fields or an animated entry
     * has no fifth field. For example, a|b|gif|true|s gives an animated emoji with extra s, and
     * a|b|png gives a non-animated one with an empty extra. Because split drops trailing empty
     * strings, a|b|png|true| returns null.
     */
    public static RecentEmoji fromString(String recentEmojiString) {
        String emojiId = null;
        ImageFormat format = null;
        boolean animated = false;
        String extra = "";
        RecentEmoji result = null;

        String[] split = recentEmojiString.split("\\|");
        try {
            String fileName;
            emojiId = split[0];
            fileName = split[1];
            format = parseFormat(split[2]);
            if (split.length > 3) {
                animated = Boolean.parseBoolean(split[3]);
                if (animated) {
                    extra = split[4];
                }
            }

            result = new RecentEmoji(emojiId, fileName, format, animated, extra);
        } catch (Exception e) {
            new StringBuilder("Illegal format, flatten recent emoji info: ").append(recentEmojiString)
                    .append(" error: ").append(e.getMessage());
        }
        return result;
    }

    /**
     * A third field that is not a known extension is read as a boolean: true in any letter case
     * gives GIF, anything else gives PNG.
     */
    private static ImageFormat parseFormat(String value) {
        try {
            return ImageFormat.fromExtension(value);
        } catch (IllegalArgumentException e) {
            boolean isGif = Boolean.valueOf(value).booleanValue();
            return isGif ? ImageFormat.GIF : ImageFormat.PNG;
        }
    }

    @Override
    public final String toString() {
        return emojiId + "|" + fileName + "|" + format.extension + "|" + animated + "|" + extra;
    }
}
