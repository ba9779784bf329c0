package com.melnovio.theme.personalized.home;

import android.os.FileObserver;

import java.io.File;

/**
 * Watches one library config file's directory and tells its listener when the file was written
 * or moved into place.
 */
public final class ConfigFileWatcher extends FileObserver {
    private final String fileName;
    private final Listener listener;

    public ConfigFileWatcher(File file, Listener listener) {
        super(file.getParent(), CLOSE_WRITE | MOVED_TO);
        this.fileName = file.getName();
        this.listener = listener;
    }

    @Override
    public void onEvent(int event, String path) {
        if (fileName.equals(path)) {
            listener.onChanged();
        }
    }

    public interface Listener {
        void onChanged();
    }
}
