/*
 * Holds the state of a game promotion shown on the desktop and decides when to retire it. onHidden
 * closes a display period that began at a nonzero startTime, adds its length to the total and
 * counts it. Once the total passes 30 seconds or three periods have ended, reset tears down the
 * views, timer and registered receiver, and the promotion is recorded as shown.
 * getShowingTypeString turns the numeric or named type code into a readable game name.
 */
package com.melnovio.theme.personalized.home.game;

import com.airbnb.lottie.Cancellable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.GamePromotionManager;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.IntentHandler;
import com.melnovio.theme.personalized.home.ReceiverRegistry;

public class GamePromotionDesktopView extends FrameLayout {

    public String showingType;
    public IntentHandler promotionItem;
    public long startTime, showCount, accumulatedTime;
    public boolean isShown = false, isAnimating = false;
    public Cancellable timerTask;
    public LottieAnimationView animationView;

    public GamePromotionDesktopView(final Context context) {
        this(context, null);
    }

    public GamePromotionDesktopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamePromotionDesktopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public final void cancelTimerTask() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * A zero startTime means no display period is open, so repeated calls add nothing. Example:
     * two periods of 16 s each total 32000 ms, which is above the 30000 limit, so the second call
     * resets.
     */
    public final void onHidden() {
        if (startTime != 0) {
            setVisibility(View.GONE);
            showCount++;
            accumulatedTime += System.currentTimeMillis() - startTime;
            startTime = 0;
            if (accumulatedTime > 30000 || showCount >= 3) {
                reset();
                GamePromotionManager.recordPromotionShown(showingType, false);
            }
        }
    }

    /**
     * Returns every field to its idle value. cancelTimerTask also clears timerTask, and the
     * receiver is unregistered with the application context only when one is held.
     */
    public final void reset() {
        setVisibility(View.GONE);
        isShown = false;
        showCount = 0;
        accumulatedTime = 0;
        removeAllViews();
        animationView = null;
        isAnimating = false;
        cancelTimerTask();
        if (promotionItem != null) {
            ReceiverRegistry.unregister(AppContext.getAppContext(), promotionItem);
            promotionItem = null;
        }
    }

    /**
     * Unknown codes give an empty string. showingType must not be null, because a switch on a null
     * String throws NullPointerException.
     */
    public String getShowingTypeString() {
        String typeName = "";
        switch (showingType) {
            case "42":
                typeName = "SharpDunk";
                break;
            case "41":
                typeName = "RushDunk";
                break;
            case "1":
                typeName = "Basketball";
                break;
            case "49":
                typeName = "LegendStone";
                break;
            case "50":
                typeName = "DriftRacing";
                break;
            case "lucky":
                typeName = "Lucky";
                break;
        }
        return typeName;
    }
}
