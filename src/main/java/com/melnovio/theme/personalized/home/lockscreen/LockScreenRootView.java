/*
 * Root frame layout for the lock screen. Once inflated, it ORs extra system UI visibility flags
 * into the ones already set. Some flags are added only on newer SDK levels.
 */
package com.melnovio.theme.personalized.home.lockscreen;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LockScreenRootView extends FrameLayout {

    public LockScreenRootView(Context context) {
        this(context, null);
    }

    public LockScreenRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockScreenRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts from the current flags, so flags set earlier are kept.
        int flags = getSystemUiVisibility();
        // This bit is added only on SDK 19 and up; the next group only on SDK 16 and up.
        if (Build.VERSION.SDK_INT >= 19) {
            flags |= 0x1000;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            flags |= 0x600;
        }
        flags |= 4; // SYSTEM_UI_FLAG_FULLSCREEN
        setSystemUiVisibility(flags);
    }
}
