/*
 * Lists four media formats, each paired with its lowercase file extension, and maps an extension
 * string back to its constant.
 */
package com.melnovio.theme.personalized.home;

public enum FileFormat {
    PNG("png"), JPG("jpg"), GIF("gif"), MP4("mp4");

    String extension;

    FileFormat(String extension) {
        this.extension = extension;
    }

    /**
     * Matching is exact and case-sensitive, so "PNG" or ".png" throws IllegalArgumentException. A
     * null ext throws NullPointerException from the string switch.
     */
    static FileFormat fromExtension(String ext) {
        switch (ext) {
            case "png":
                return PNG;
            case "jpg":
                return JPG;
            case "gif":
                return GIF;
            case "mp4":
                return MP4;

            default:
                throw new IllegalArgumentException("Unsupported format: " + ext);
        }
    }
}
