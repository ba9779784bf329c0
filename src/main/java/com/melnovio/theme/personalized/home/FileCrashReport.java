/*
 * Represents a crash report stored as several files. The first file serves as the report's name
 * and primary file. Custom keys start as a copy of the default report headers and are exposed
 * read-only.
 */
package com.melnovio.theme.personalized.home;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class FileCrashReport implements CrashReport {
    private final File[] files;
    private final Map<String, String> customKeys;
    private final String identifier;

    public FileCrashReport(String identifier, File[] files) {
        // The array is kept and returned as given. getFileName and getReportFile read index 0, so
        // it needs at least one file.
        this.files = files;
        this.customKeys = new HashMap<>(ReportHeaders.DEFAULT_HEADERS);
        this.identifier = identifier;
    }

    @Override
    public final String getFileName() {
        return this.files[0].getName();
    }

    @Override
    public final String getIdentifier() {
        return this.identifier;
    }

    @Override
    public final File getReportFile() {
        return this.files[0];
    }

    @Override
    public final File[] getFiles() {
        return this.files;
    }

    @Override
    public final Map<String, String> getCustomKeys() {
        return Collections.unmodifiableMap(this.customKeys);
    }

    @Override
    public final void remove() {
        // Logs each file's path before deleting it. The boolean result of delete is not checked,
        // and every file in the array is attempted.
        for (File file : this.files) {
            SdkConfig.getLogger().log("CrashlyticsCore", "Removing invalid report file at " + file.getPath());
            file.delete();
        }
    }

    @Override
    public final int getType() {
        return CrashReport.Type.MULTI_FILE;
    }
}
