/*
 * Lets an outside listener react to press and release of the whole layout, since every change in
 * pressed state is passed on to it.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ClickEffectListenerLinearLayout extends LinearLayout {
    private StatusListener statusListener;

    public interface StatusListener {
        void onPressed();

        void onReleased();
    }

    public ClickEffectListenerLinearLayout(Context context) {
        super(context);
    }

    public ClickEffectListenerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickEffectListenerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClickStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (pressed) {
            if (statusListener != null) {
                statusListener.onPressed();
            }
        } else if (statusListener != null) {
            statusListener.onReleased();
        }
    }
}
