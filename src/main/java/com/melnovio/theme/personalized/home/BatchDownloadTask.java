package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.Downloader.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/** The items that one Downloader.enqueue fetches in order, with the callback for the whole batch. */
public class BatchDownloadTask {
    protected List<DownloadItem> items = new ArrayList<>();
    protected Downloader.DownloadCallback downloadCallback;
    volatile boolean canceled;

    protected BatchDownloadTask() {
    }

    public BatchDownloadTask(Downloader.DownloadCallback callback) {
        this.downloadCallback = callback;
    }

    public void add(DownloadItem item) {
        items.add(item);
    }

    public void setItem(DownloadItem item) {
        items.clear();
        items.add(item);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List<DownloadItem> getItems() {
        return items;
    }

    /** Items not yet started are dropped and their listeners told (CancelReason.MANUAL). */
    public void cancel() {
        canceled = true;
    }
}
