package com.melnovio.theme.personalized.home;

/**
 * The image formats of emoji files, each with the file extension it is stored and fetched under.
 */
public enum ImageFormat {
    PNG("png"),
    GIF("gif"),
    JPG("jpg"),
    MP4("mp4");

    public final String extension;

    ImageFormat(String extension) {
        this.extension = extension;
    }

    /** The format stored under the given extension; IllegalArgumentException for any other. */
    public static ImageFormat fromExtension(String extension) {
        for (ImageFormat format : values()) {
            if (format.extension.equalsIgnoreCase(extension)) {
                return format;
            }
        }
        throw new IllegalArgumentException("No image format for extension " + extension);
    }
}
