package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Writes debug logs only in debuggable builds. The tag is "H5G", or "H5G-" followed by the given
 * name.
 */
public final class Logger2 {

    private final boolean debuggable;
    private final String tag;

    public Logger2(Context context, String class_) {
        debuggable = FileUtils4.isDebuggable(context);
        tag = TextUtils.isEmpty(class_) ? "H5G" : "H5G-" + class_;
    }

    /**
     * Log the given messages in debug mode.
     *
     * @param messages Array of messages to be logged in one line. The elements will be separated by a space.
     */
    public final void log(Object... messages) {
        if (debuggable)
            Log.d(tag, TextUtils.join(" ", messages));
    }
}
