package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream source. This supports various types of sources, such as getting asset from
 * {@link android.content.res.AssetManager}.
 */
public final class StreamSource {

    SourceType type;
    String path;

    /**
     * Creates a StreamSource with sub path of current StreamSource.
     * @param source A StreamSource as parent.
     * @param subpath Sub path string of the StreamSource.
     * @return If successful, returns a StreamSource with sub path.
     */
    static StreamSource withSubpath(StreamSource source, String subpath) {
        // When the parent has no path the subpath is used as is; otherwise the two are joined with
        // "/", so "themes" and "a.png" give "themes/a.png".
        String path = subpath;
        if (source.path != null) {
            path = source.path + "/" + subpath;
        }
        return new StreamSource(source.type, path);
    }

    /**
     * Source types supported.
     */
    public enum SourceType {
        /**
         * Specific a file name. Name can be a full path of a file.
         */
        FILE,

        /**
         * Specific a asset name. Name can be a file name or sub path leads to the asset.
         */
        ASSET
    }

    /**
     * Creates a StreamSource according to type and path.
     * @param srcType Type of the source, see {@link com.melnovio.theme.personalized.home.StreamSource.SourceType}.
     * @param srcPath Path or name of the source.
     */
    public StreamSource(SourceType srcType, String srcPath) {
        type = srcType;
        path = srcPath;
    }
    
    /**
     * Opens and gets a InputStream.
     * @param ctx A Context.
     * @return If successful, returns an InputStream bind to the source; otherwise return null.
     */
    final InputStream openStream(Context ctx) {
        // A failure to open is logged only when logging is enabled and is never thrown. The caller
        // gets null instead, and must close any stream it gets back.
        InputStream stream = null;

        switch (type) {
            case ASSET:
                try {
                    // The path is resolved against the app's assets, not the file system.
                    stream = ctx.getAssets().open(path);
                } catch (IOException e) {
                    if (Logger.isLoggable()) {
                        Logger.debug(getClass().getName(), e.toString());
                    }
                }
                break;
            case FILE:
                try {
                    // The path is used as given, so a relative name resolves against the process
                    // working directory.
                    stream = new FileInputStream(path);
                } catch (FileNotFoundException e) {
                    if (Logger.isLoggable()) {
                        Logger.debug(getClass().getName(), e.toString());
                    }
                }
                break;
        }

        return stream;
    }
}
