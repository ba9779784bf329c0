package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

/**
 * The locker's black-hole animation view, laid over LockerMainFrame; end() finishes it and tells
 * its callback, which takes the view away.
 */
public class BlackHoleView extends View {

    /** Told when the animation has finished. */
    public interface Callback {
        void onEnd();
    }

    private final Callback callback;

    public BlackHoleView(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    public void end() {
        callback.onEnd();
    }
}
