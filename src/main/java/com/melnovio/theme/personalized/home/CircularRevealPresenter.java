package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A small popup placed beside an anchor view (the drawer's layout switcher, tips' tooltips). Its
 * content is revealed from the anchor's side in a circle; a tap outside it, or on it, goes to
 * onClickListener, which usually hides it.
 */
public final class CircularRevealPresenter {

    public int backgroundColor;
    public View.OnClickListener onClickListener;
    private final FrameLayout frame;
    private PopupWindow window;

    public CircularRevealPresenter(Context context) {
        this(context, null);
    }

    /** parent is the view the popup belongs to; it only has to be attached when it shows. */
    public CircularRevealPresenter(Context context, View parent) {
        this.frame = new FrameLayout(context);
    }

    public void setContentView(View content) {
        frame.removeAllViews();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        frame.addView(content);
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    /** Shows the popup at x, y from the anchor's bottom left corner. */
    public void placeNear(View anchor, int x, int y) {
        if (window == null) {
            window = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setOutsideTouchable(true);
            window.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch outside the content hides the popup through the listener.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE && onClickListener != null) {
                        onClickListener.onClick(frame);
                        return true;
                    }
                    return false;
                }
            });
        }
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        if (window.isShowing()) {
            window.update(anchor, x, y, -1, -1);
            return;
        }
        window.showAsDropDown(anchor, x, y);
        if (frame.isAttachedToWindow() && frame.getWidth() > 0) {
            ViewAnimationUtils.createCircularReveal(frame, frame.getWidth(), 0, 0,
                    (float) Math.hypot(frame.getWidth(), frame.getHeight())).start();
        }
    }

    public void hide() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /** Hides the popup, then runs endAction (at once when it is not showing). */
    public void startExitAnimation(Runnable endAction) {
        hide();
        if (endAction != null) {
            endAction.run();
        }
    }
}
