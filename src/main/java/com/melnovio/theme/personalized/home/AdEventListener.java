/*
 * Callbacks an ad reports to: load, failure with an integer code, open, click, close, leaving the
 * app and named app events with data.
 */
package com.melnovio.theme.personalized.home;

public interface AdEventListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailed(int errorCode);

    void onAdLeftApplication();

    void onAdLoaded();

    void onAdOpened();

    void onAppEvent(String name, String data);
}
