/*
 * Runs onScrollDown on the first positive vertical delta and onScrollUp on the first negative one
 * after each idle state, so each fires at most once per scroll session. An optional ScrollCallback
 * hears every onScrolled call.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;

public final class ScrollDirectionListener extends RecyclerView.OnScrollListener {
    private ScrollCallback listener;
    private final Runnable onScrollDown;
    private final Runnable onScrollUp;
    private boolean scrolledDown;
    private boolean scrolledUp;

    public ScrollDirectionListener(Runnable onScrollDown, Runnable onScrollUp) {
        this(onScrollDown, onScrollUp, null);
    }

    public ScrollDirectionListener(Runnable onScrollDown, Runnable onScrollUp, ScrollCallback listener) {
        this.onScrollDown = onScrollDown;
        this.onScrollUp = onScrollUp;
        this.listener = listener;
    }

    @Override // android.support.v7.widget.RecyclerView.OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE; clearing both flags here lets the next
        // gesture fire the runnables again.
        if (newState == 0) {
            this.scrolledDown = false;
            this.scrolledUp = false;
        }
    }

    @Override // android.support.v7.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A gesture that reverses direction fires both runnables, once each; a zero delta fires
        // neither but still reaches the ScrollCallback.
        if (dy != 0) {
            if (dy > 0 && !this.scrolledDown) {
                this.scrolledDown = true;
                if (this.onScrollDown != null) {
                    this.onScrollDown.run();
                }
            }
            if (dy < 0 && !this.scrolledUp) {
                this.scrolledUp = true;
                if (this.onScrollUp != null) {
                    this.onScrollUp.run();
                }
            }
        }
        if (this.listener != null) {
            this.listener.onScroll();
        }
    }

    public interface ScrollCallback {
        void onScroll();
    }
}
