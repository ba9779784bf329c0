package com.melnovio.theme.personalized.home;

/**
 * The webhook's answer to a report: a failure is logged, nothing is retried.
 */
public final class SlackAttachment$1 implements DownloadTask.ResponseListener {

    @Override
    public final void onSuccess(DownloadTask task) {
    }

    @Override
    public final void onFailure(DownloadTask task, HttpError error) {
        ErrorLogger.log("Leak report not sent: " + error);
    }
}
