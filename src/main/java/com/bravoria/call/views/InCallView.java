/*
 * Frame layout that gives an optional key interceptor first look at every key event dispatched to
 * it; a true result consumes the event. The interceptor is cleared on detach, so it must be set
 * again after reattaching.
 */
package com.bravoria.call.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class InCallView extends FrameLayout {

    public InCallView(Context context) {
        super(context);
    }

    public InCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        keyInterceptor = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // An intercepted event is not passed on to children, and the method then reports it as handled.
        if (keyInterceptor != null && keyInterceptor.intercept(event)) return true;
        return super.dispatchKeyEvent(event);
    }

    public interface KeyInterceptor {
        boolean intercept(final KeyEvent event);
    }

    /**
     * Set directly by callers; null means events pass through unchanged.
     */
    public KeyInterceptor keyInterceptor;
}
