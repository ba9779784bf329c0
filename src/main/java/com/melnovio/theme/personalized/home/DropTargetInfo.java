package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The cover the launcher lays over the desktop while a cached exit ad gets ready: a dimmed screen
 * with a spinner that takes the touches until AdShowRunnable removes it.
 */
public class DropTargetInfo extends FrameLayout {

    public DropTargetInfo(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
