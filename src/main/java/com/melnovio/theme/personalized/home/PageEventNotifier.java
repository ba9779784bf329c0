package com.melnovio.theme.personalized.home;

/** Events of the desktop's pages that the launcher activity answers. */
public final class PageEventNotifier {

    public interface PageEventListener {
        /** The boost icon's result text is over: the icon shows its plain title again. */
        void onBoostReset();

        /** Hint that shaking the phone tidies the icons of page screen. */
        void showShakeHint(int screen);
    }

    private PageEventNotifier() {
    }
}
