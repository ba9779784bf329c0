package com.melnovio.theme.personalized.home;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** A widget on the desktop: a long press on it goes to the launcher (drag), not to the widget. */
public class LauncherAppWidgetHostView extends AppWidgetHostView {

    private boolean hasPerformedLongPress;
    /** Inner views that take the touch keep it from this view's own long-press check, so this one is posted too. */
    private final LongPressHelper longPressHelper = new LongPressHelper(this);
    protected final LayoutInflater inflater;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        setLongClickable(true);
        longPressHelper.timeout = ViewConfiguration.getLongPressTimeout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hasPerformedLongPress = false;
            longPressHelper.start();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            longPressHelper.cancel();
        }
        return hasPerformedLongPress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            longPressHelper.cancel();
        }
        return super.onTouchEvent(ev);
    }

    /** An inner view that scrolls keeps the touch to itself: no long press then. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (disallow) {
            longPressHelper.cancel();
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public boolean performLongClick() {
        hasPerformedLongPress = super.performLongClick();
        return hasPerformedLongPress;
    }

    /** Whether the item behind this view changed since it was bound, so the view must be made again. */
    public boolean hasChanged() {
        return false;
    }
}
