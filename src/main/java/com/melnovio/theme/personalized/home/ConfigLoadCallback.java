/*
 * Responds to a config file change by reading the file again. When the result is non-null and
 * differs from the map cached under this name, it stores the result and calls the optional load
 * callback. Unreadable or unchanged content does nothing.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;
import java.util.Map;

final class ConfigLoadCallback implements ConfigFileWatcher.Listener {
    final ConfigCache cache;

    final File file;

    final String name;

    final ConfigManager.LibraryInfo libraryInfo;

    final ConfigManager.LibraryLoadCallback loadCallback;

    ConfigLoadCallback(ConfigCache cache, File file, String name, ConfigManager.LibraryInfo libraryInfo, ConfigManager.LibraryLoadCallback loadCallback) {
        super();
        this.cache = cache;
        this.file = file;
        this.name = name;
        this.libraryInfo = libraryInfo;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void onChanged() {
        Map<String, Object> map = AssetConfigLoader.load(this.file);
        // equals compares map contents, so rewriting the file with the same entries does not fire
        // onLoaded.
        if(map != null && !map.equals(this.cache.configs.get(this.name))) {
            this.cache.put(this.libraryInfo, map);
            if(this.loadCallback != null) {
                this.loadCallback.onLoaded();
            }
        }
    }
}
