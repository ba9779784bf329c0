/*
 * Full-screen prompt that asks the user to make this app the default home screen and walks through
 * integer states from IDLE to FINISHED. setState first fades out and unwires the views that belong
 * to the old state, then fades in and wires the views for the new one. Click handling moves
 * between the primary button, the background and the footer button, each given a listener that
 * holds this layout. setAsDefault starts the default-home flow through SetAsDefaultManager. The
 * layout takes every touch so nothing underneath can receive it.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.SetAsDefaultManager;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SetAsDefaultOkListener;
import com.melnovio.theme.personalized.home.SetAsDefaultRetryListener;
import com.melnovio.theme.personalized.home.SetAsDefaultSkipListener;
import com.melnovio.theme.personalized.home.WelcomeHost;

public class SetAsDefaultLayout extends RelativeLayout {
    private View headerView;
    private View backgroundView;
    private View topView;
    private View middleView;
    private View bottomView;
    private View primaryButton;
    private View hintView;
    private View footerButton;
    private View tryAgainView;

    private AnimationControl dismissListener;

    private WelcomeHost host;

    /**
     * Starts at IDLE; setState compares against this field to decide which views to tear down.
     */
    public int state = State.IDLE;

    private boolean isAnimating = false;

    boolean isShown = true;

    public SetAsDefaultLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Besides looking up views, this sets the header's and footer button's bottom margins to the
     * navigation bar height so they sit above it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        headerView = findViewById(R.id.bch);
        backgroundView = findViewById(R.id.bcc);
        topView = findViewById(R.id.bcd);
        hintView = findViewById(R.id.bcj);
        middleView = findViewById(R.id.bcg);
        tryAgainView = findViewById(R.id.bck);
        primaryButton = findViewById(R.id.bcf);
        footerButton = findViewById(R.id.bcl);
        bottomView = findViewById(R.id.bci);

        // noinspection ConstantConditions
        ((LayoutParams) headerView.getLayoutParams()).bottomMargin = DisplayUtils2.getNavigationBarHeight
                (getContext());
        // noinspection ConstantConditions
        ((LayoutParams) footerButton.getLayoutParams()).bottomMargin = DisplayUtils2.getNavigationBarHeight
                (getContext());
    }

    void setOnDismissListener(AnimationControl listener) {
        this.dismissListener = listener;
    }

    void setHost(WelcomeHost host) {
        this.host = host;
    }

    /**
     * Plain int constants from 1 to 6 used in place of an enum. getValues returns a copy so
     * callers cannot change the shared array.
     */
    public static final class State {

        public static final int IDLE = 1;
        public static final int ASKING = 2;
        public static final int CONFIRMED = 3;
        public static final int RETRY = 4;
        public static final int DONE = 5;
        public static final int FINISHED = 6;

        private static final int[] VALUES = {IDLE, ASKING, CONFIRMED, RETRY, DONE, FINISHED};

        public static int[] getValues() {
            return VALUES.clone();
        }

        protected State() {
        }
    }

    /**
     * Setting the current state again does nothing. The first switch fades out the old state's
     * views over 1000 ms, canceling any running animation first so the fade isn't overridden, and
     * clears their click listeners. The second switch builds the new state. For example, going
     * from ASKING to RETRY fades out the top, middle, primary and bottom views and removes the OK
     * listener, then fades in the try-again view, the footer and the hint and attaches the retry
     * listener.
     */
    public final void setState(int state) {
        if (state == this.state) return;
        int oldState = this.state;
        this.state = state;

        switch (oldState) {
            case State.IDLE:
                break;

            case State.ASKING:
            case State.CONFIRMED:

                topView.animate().cancel();
                topView.animate().alpha(0).setDuration(1000).start();

                middleView.animate().cancel();
                middleView.animate().alpha(0).setDuration(1000).start();

                primaryButton.animate().cancel();
                primaryButton.animate().alpha(0).setDuration(1000).start();

                bottomView.animate().cancel();
                bottomView.animate().alpha(0).setDuration(1000).start();

                primaryButton.setOnClickListener(null);

                break;

            case State.RETRY:
                tryAgainView.animate().cancel();
                tryAgainView.animate().alpha(0).setDuration(1000).start();

                footerButton.animate().cancel();
                footerButton.animate().alpha(0).setDuration(1000).start();
                footerButton.setOnClickListener(null);

                // The background fades here but is not canceled first, and it keeps any click
                // listener set in ASKING.
                backgroundView.animate().alpha(0).setDuration(1000).start();

                hintView.animate().cancel();
                hintView.animate().alpha(0).setDuration(1000).start();

                break;

            case State.DONE:
            case State.FINISHED:
                break;
        }

        switch (this.state) {
            case State.IDLE:
                break;

            case State.ASKING: {
                // The top view enters from 50 dp above, and the middle, primary and bottom views
                // enter from 50 dp below, all sliding to rest while they fade in.
                int translation = DisplayUtils2.dpToPx(50);

                backgroundView.animate().alpha(1).setDuration(1000).start();

                topView.setTranslationY(-translation);
                topView.animate().alpha(1).translationY(0).setDuration(1000).start();

                middleView.setTranslationY(translation);
                middleView.animate().alpha(1).translationY(0).setDuration(1000).start();

                primaryButton.setTranslationY(translation);
                primaryButton.animate().alpha(1).translationY(0).setDuration(1000).start();

                bottomView.setTranslationY(translation);
                bottomView.animate().alpha(1).translationY(0).setDuration(1000).start();
                primaryButton.setOnClickListener(new SetAsDefaultOkListener(this));
                // Tapping the background outside the button runs the skip listener.
                backgroundView.setOnClickListener(new SetAsDefaultSkipListener(this));
                break;
            }

            case State.CONFIRMED:
                break;

            case State.RETRY:
                Analytics.logEvent("Opening_SetAsHome_TryAgain_Viewed");
                tryAgainView.animate().alpha(1).setDuration(1000).start();

                footerButton.animate().alpha(1).setDuration(1000).start();

                hintView.animate().alpha(1).setDuration(1000).start();
                footerButton.setOnClickListener(new SetAsDefaultRetryListener(this));

                break;

            case State.DONE:
                break;

            case State.FINISHED:
                // Finishing pauses and then releases the dismiss listener, in that order, as the
                // other overlays do.
                if (dismissListener != null) {
                    dismissListener.pause();
                }
                if (this.state == State.FINISHED && dismissListener != null) {
                    dismissListener.release();
                }
                break;
        }
    }

    /**
     * Returning true consumes every touch, including taps on empty space, so views behind this
     * layout receive none.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Consume all touch events
        return true;
    }

    /**
     * The host passed to setHost must be a DesktopLauncher, or the cast throws. A successful
     * result moves to DONE; otherwise the state becomes CONFIRMED, which shows nothing new, so
     * leaving ASKING only fades the prompt out.
     */
    public void setAsDefault(boolean success) {
        SetAsDefaultManager.getInstance().start(new DesktopLauncher
                .DefaultHomeCallback((DesktopLauncher) host, false),
                SetAsDefaultManager.StatusSource.OPENING);
        setState(success ? State.DONE : State.CONFIRMED);
    }
}
