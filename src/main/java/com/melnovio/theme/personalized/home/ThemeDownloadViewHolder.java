/*
 * Binds a download's progress ring, percent label and success animation to the task with id
 * taskId. startDownload finds the pending task, may first run an intro animation or a loading
 * delay, and then submitDownload starts a download tagged with a callback, by default this holder.
 * The callback methods update the views and set the downloading and finished flags. Those flags
 * decide what a click on rootView does: pause the running tasks while downloading, or restart
 * after a finish.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.tormerio.chargingreport.views.TypefacedTextView;

import java.util.List;

public final class ThemeDownloadViewHolder implements ThemeDownloadCallback {
    protected ProgressIndicator progressView;
    protected TypefacedTextView percentText;
    protected LottieAnimationView successView;
    protected View rootView;
    protected LottieAnimationView lottieView;
    /**
     * Delay before the download starts when no lottieView is set. It drops to zero once any
     * progress has been drawn, so a restart begins at once.
     */
    private long animDuration = 600L;
    public int taskId;
    /**
     * When set, receives the download callbacks instead of this holder.
     */
    public ThemeDownloadCallback callback;
    boolean downloading;
    boolean canPause = false;
    boolean finished;

    public ThemeDownloadViewHolder(View root, ProgressIndicator view,
                                   TypefacedTextView text, LottieAnimationView successView) {
        this.progressView = view;
        this.percentText = text;
        this.successView = successView;
        this.rootView = root;
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing needs both a running download and canPause. A finished download restarts
                // instead, and in any other state the click is ignored.
                boolean canCancel = downloading && canPause ;
                if (canCancel) {
                    // pause every running task with this id
                    DownloadManager2 manager = DownloadManager2.getInstance();
                    int id = taskId;
                    List<DownloadTask.RunningTask> runningTasks = RunningTaskList.Holder.getInstance().getRunningTasks(id);
                    if (runningTasks.isEmpty()) {
                        DownloadLog.warn(manager, "request pause but not exist %d", id);
                    } else {
                        for (DownloadTask.RunningTask runningTask : runningTasks) {
                            runningTask.getOrigin().pause();
                        }
                        runningTasks.size();
                    }
                } else if (finished) {
                    startDownload();
                    ScreenFlashManager sfManager = ScreenFlashManager.getInstance();
                    if (sfManager.listener != null) {
                        sfManager.listener.onDownloadRetry();
                    }
                }
            }
        });
    }

    @Override
    public final int getTaskId() {
        return taskId;
    }

    public final void startDownload() {
        final PendingTask task = TaskStore.getInstance().getPendingTask(this.taskId);
        if (task != null) {
            // The animation or the delay is shown only while rootView is visible; otherwise the
            // download starts immediately. If there is no pending task for the id, nothing
            // happens.
            boolean isOverlay = rootView.getVisibility() == View.VISIBLE;
            if (isOverlay) {
                if (lottieView != null) {
                    lottieView.setVisibility(View.VISIBLE);
                    final View indicatorView = (View)this.progressView;
                    indicatorView.setVisibility(View.INVISIBLE);
                    lottieView.S(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The listener detaches itself from the ended animator, then swaps the
                            // animation for the ring at 3 percent and starts the download.
                            animation.removeListener(this);
                            lottieView.setVisibility(View.GONE);
                            progressView.setProgress(3);
                            indicatorView.setVisibility(View.VISIBLE);
                            downloadTask(task);
                        }
                    });
                    lottieView.Y();
                } else {
                    this.progressView.startLoading();
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadTask(task);
                        }
                    }, animDuration);
                }
            } else {
                downloadTask(task);
            }
        }
    }

    public final void downloadTask(PendingTask task) {
        ThemeDownloadCallback callbackProxy = this.callback != null ? callback : this;
        submitDownload(task, callbackProxy);
    }

    /**
     * Starts a new download only when no task is stored under the pending id, or the stored task
     * is inactive. An active task is left alone and keeps its old tag. A null pending task throws
     * IllegalStateException.
     */
    public static void submitDownload(PendingTask pendingTask, Object callback) {
        if (pendingTask == null) {
            throw new IllegalStateException("Has no pending task to download!");
        }
        final DownloadConfig config =  DownloadConfig.getInstance();
        DownloadTask  task = TaskStore.getInstance()
                .getTask(pendingTask.id);
        if (task == null || !task.isActive()) {
            DownloadManager2.getInstance();
            task =
                    DownloadManager2.newTask(pendingTask.url)
                            .setPath(pendingTask.path)
                            .prepare()
                            .setConfig(config);
            // Storing the task under the pending id is what lets the next call see it as active
            // and skip a duplicate start.
            TaskStore.getInstance().tasks.put(pendingTask.id, task);
            if (callback != null) {
                task.setTag(callback);
            }
            task.start();
        }
    }

    @Override
    public void onStateChanged(boolean finished) {
        // On every state change the ring is filled and the percent hidden. The success animation
        // appears only when finished is true.
        progressView.setProgress(100);
        percentText.setVisibility(View.INVISIBLE);
        if (finished) {
            successView.setVisibility(View.VISIBLE);
            successView.Y();
        }
    }

    @Override
    public void onDownloadFinished(int type, long downloadSoFar, long totalBytes) {
        // When both counts are positive the last percentage is drawn; otherwise the ring is reset.
        // Either way the holder is marked finished, so the next click restarts the download.
        if (downloadSoFar > 0 && totalBytes > 0) {
            updateProgress(downloadSoFar, totalBytes);
        } else {
            progressView.reset();
            percentText.setVisibility(View.INVISIBLE);
        }
        downloading = false;
        finished = true;
    }

    @Override
    public void onDownloadProgress(int type, long downloadSoFar, long totalBytes) {
        if (downloadSoFar >= 0 && totalBytes >= 0) {
            // A total of zero is replaced by Long.MAX_VALUE, so an unknown size shows 0 percent.
            // Negative counts skip the redraw but still mark the download as running.
            updateProgress(downloadSoFar, totalBytes == 0 ? Long.MAX_VALUE : totalBytes);
        }
        downloading = true;
        finished = false;
    }

    private int updateProgress(long downloadSoFar, float totalBytes) {
        // The product is divided as a float and then truncated. Example: 512 of 2048 bytes gives
        // 51200 / 2048 = 25, shown as "25%".
        int p = (int)(downloadSoFar * 100L / totalBytes);
        progressView.setProgress(p);
        percentText.setVisibility(View.VISIBLE);
        percentText.setText(p + "%");
        animDuration = 0;
        return p;
    }

    public final void setLottieView(LottieAnimationView view) {
        this.lottieView = view;
    }
}
