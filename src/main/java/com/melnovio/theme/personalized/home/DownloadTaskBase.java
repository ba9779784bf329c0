/*
 * Groups download requests under one owner, with retry, cancel, failure, start and completion
 * flags for the batch. getTasks hands out the live list, not a copy, so anything added through it
 * changes this object.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadTaskBase {
    String path;
    String url;
    int retryCount;
    boolean cancelled;
    boolean failed;
    boolean started;
    boolean completed;
    AtomicInteger counter = new AtomicInteger();
    protected DownloadManager.DownloadOwner owner;
    List<DownloadManager.DownloadRequest> tasks;

    /**
     * Leaves owner and tasks unset; only the owner constructor creates the request list.
     */
    DownloadTaskBase() {}

    public DownloadTaskBase(DownloadManager.DownloadOwner owner) {
        this.owner = owner;
        this.tasks = new ArrayList<>();
    }

    public void addTask(DownloadManager.DownloadRequest task) {
        tasks.add(task);
    }

    public boolean isEmpty() {
        return tasks.isEmpty();
    }

    public List<DownloadManager.DownloadRequest> getTasks() {
        return tasks;
    }

    final DownloadManager.DownloadOwner getOwner() {
        return owner;
    }
}
