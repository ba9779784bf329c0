/*
 * Declares the contract for a download task: read-only accessors for its name, path, content type,
 * size, downloaded bytes, progress, status flags, retry limits and last error, plus setters for
 * tag, body and URL and a start method, all declared to return a DownloadTask so calls can be
 * chained. Nested interfaces supply a priority value, start, progress and finish callbacks, and a
 * controller that cancels, pauses, resumes and resets a task and reports its retry state, result
 * and request key.
 */
package com.melnovio.theme.personalized.home;

public interface DownloadTask {

    String getName();

    String getPath();

    String getContentType();

    long getSize();

    long getDownloadedBytes();

    String getMessage();

    int getErrorCode();

    int getStatusCode();

    Throwable getError();

    boolean isPaused();

    boolean isRunning();

    boolean isActive();

    boolean isFinished();

    boolean isSuccessful();

    boolean isReady();

    boolean isCanceled();

    boolean isCompleted();

    int getProgress();

    byte getFlags();

    int getAttempts();

    int getPriority();

    int getRetryCount();

    int getMaxRetries();

    int getTimeout();

    PriorityProvider getPriorityLevel();


    interface PriorityProvider {

        int getPriorityValue();
    }

    DownloadTask setTag(Object tag);

    Object getTag();

    DownloadTask setBody(TaskBody body);

    interface TaskListener {
        void onStart();

        void onProgress();

        void onFinish();
    }

    TaskBody getBody();

    DownloadTask setUrl(String url);

    DownloadTask start();

    interface TaskController {

        void cancel();

        void pause();

        void resume();

        boolean canRetry(int remainingAttempts);

        boolean isRetryable();

        boolean isIdle();

        boolean isDone();

        int getRetryCount();

        DownloadTask getTask();

        TaskRegistry.RequestKey getRequestKey();

        Object getResult();

        void reset();
    }
}
