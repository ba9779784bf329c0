/*
 * Only when the version moves from below 136 to 136 or above, remaps stored screen-flash data: the
 * selected index preference, the files in the theme directory and the task table. It remaps the
 * selection, clears the tasksmanger table, renames files in two passes through a _new suffix,
 * resets ContactTheme, then saves a task for each gif theme whose media file exists and reloads
 * TaskManger. Any exception stops the remaining steps and goes to ErrorLogger, leaving earlier
 * steps applied.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.io.File;

public final class ScreenFlashMigration extends BaseUpgrader {
    public ScreenFlashMigration(Context context) {
        super(context);
    }

    @Override
    protected final void onVersionChanged(int oldVersion, int newVersion) {
        if (oldVersion < newVersion && oldVersion < 136 && newVersion >= 136) {
            try {
                // Maps old ids 1 to 18 by position: old id n reads indexes[n-1], so id 6 becomes
                // 14.
                int[] indexes = new int[]{1, 2, 3, 4, 5, 14, 18, 8, 17, 10, 6, 15, 12, 16, 9, 13, 11, 7};

                ThemeStorage.getDirectory();
                File screenFlashDir = ThemeStorage.getDirectory();

                int screenFlashID = SharedPrefsHelper.getInstance().getInt("PREFS_SCREEN_FLASH_SELECTOR_INDEX", -1);
                for (ThemeItem2 item: ThemeItem2.getAll()) {
                    if (item.id == screenFlashID && item.isGifType()) { // 如果当前选中项是gif类型
                        // Ids of 0 or below become 0 and ids above 18, past the table, become 1.
                        if (screenFlashID <= 0) {
                            SharedPrefsHelper.getInstance().putInt("PREFS_SCREEN_FLASH_SELECTOR_INDEX", 0);
                        } else if (screenFlashID > 18) {
                            SharedPrefsHelper.getInstance().putInt("PREFS_SCREEN_FLASH_SELECTOR_INDEX", 1);
                        } else {
                            SharedPrefsHelper.getInstance().putInt("PREFS_SCREEN_FLASH_SELECTOR_INDEX", indexes[screenFlashID-1]);
                        }
                        break;
                    }
                }

                // A null selection deletes every row, so tasks are rebuilt from scratch after the
                // renames.
                TaskManger.getInstance().dbHelper.database.delete("tasksmanger", null, null);
                TaskManger.getInstance().reload();
                File[] listFiles = screenFlashDir.listFiles();

                for (int i = 0; i < listFiles.length; i++) {
                    String fileName = listFiles[i].getName();
                    new StringBuilder("ColorPhoneLauncher : filelist :").append(listFiles[i].getName());
                    if (fileName.contains("temp") || fileName.contains("propertyFileName")) {
                        listFiles[i].delete();
                    } else if (!fileName.contains("Mp4")) {
                        // Renames by the last underscore-separated part: X_3 gives indexes[4] - 2
                        // = 3, so Gif_3_new; a last part that is not a number deletes the file.
                        String[] split = fileName.split("_");
                        String lastSubName = split[split.length - 1];
                        try {
                            File newfile = new File(ThemeStorage.getDirectory(),  "Gif_" + (indexes[Integer.valueOf(lastSubName) + 1] - 2) + "_new");
                            moveFile(listFiles[i], newfile);
                        } catch (NumberFormatException e) {
                            boolean del = listFiles[i].delete();
                        }
                    }
                }

                // The _new suffix keeps first-pass renames from replacing a not yet processed file
                // of the same final name, since moveFile deletes an existing target; this pass
                // strips it.
                listFiles = screenFlashDir.listFiles();

                for (int i = 0; i < listFiles.length; i++) {
                    String fileName = listFiles[i].getName();
                    File newfile = new File(ThemeStorage.getDirectory(),  fileName.replace("_new", ""));
                    // A name without _new is unchanged and left alone.
                    if (!newfile.getName().equals(fileName)) {
                        moveFile(listFiles[i], newfile);
                    }
                }

                ContactTheme.reset();

                for (ThemeItem2 theme : ThemeItem2.getAll()) {
                    if (theme.isGif() && ThemeStorage.exists(theme.getMediaFileName())) {
                        String file = ThemeStorage.resolve(screenFlashDir.getAbsolutePath(), theme.getMediaFileName());
                        // Gif-type themes save their gifUrl, others their mp4Url.
                        String url = theme.isGifType() ? theme.gifUrl : theme.mp4Url;
                        TaskManger.getInstance().save(url, file, theme.id);

                    }
                }
                TaskManger.getInstance().reload();

            } catch (Exception e) {
                ErrorLogger.logThrowable(e);
            }
        }
    }

    /** Renames from to to, replacing a file already there. */
    private static void moveFile(File from, File to) {
        if (to.exists()) {
            to.delete();
        }
        from.renameTo(to);
    }
}
