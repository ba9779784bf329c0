/*
 * A download callback that also reports the id of its task.
 */
package com.melnovio.theme.personalized.home;

public interface ThemeDownloadCallback extends DownloadCallback {
    int getTaskId();
}
