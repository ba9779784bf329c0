package com.melnovio.theme.personalized.home;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;

/** A widget on the desktop: a long press on it goes to the launcher (drag), not to the widget. */
public class LauncherAppWidgetHostView extends AppWidgetHostView {

    private boolean hasPerformedLongPress;
    protected final LayoutInflater inflater;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        setLongClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hasPerformedLongPress = false;
        }
        return hasPerformedLongPress;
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
