/*
 * A hint bar that fades in, stays for three seconds and fades out again. showWithFrequency records
 * the requested frequency; it fades the view in over 500 ms and then starts the DelayedTask, whose
 * callback calls hide. A repeat call while the hint is shown only schedules the task again. hide
 * fades out and, once finished, sets the view to GONE and resets the frequency to NONE.
 * setHintContent fills the title and icon, hiding each one when it has nothing to show.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.DelayedTask;
import com.melnovio.theme.personalized.home.FinishCallback;
import com.melnovio.theme.personalized.home.R;
import android.support.graphics.drawable.VectorDrawableCompat;
import com.tormerio.chargingreport.views.TypefacedTextView;

public class ScreenManagerHint extends LinearLayout {

    /**
     * Its callback, set in the constructor, calls hide when the scheduled delay passes.
     */
    private DelayedTask hideTimer = new DelayedTask();
    private TypefacedTextView titleView;
    private AppCompatImageView iconView;

    /**
     * Flips at the start of each fade rather than at the end, so calls made during a fade already
     * see the new state.
     */
    private boolean isShown;
    private ShowFrequency showFrequency;

    public ScreenManagerHint(Context context) {
        this(context, null);
    }

    public ScreenManagerHint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenManagerHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hideTimer.callback = new FinishCallback() {
            @Override
            public void invoke() {
                hide();
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TypefacedTextView) findViewById(R.id.bav);
        iconView = (AppCompatImageView) findViewById(R.id.bau);
    }

    public final void showWithFrequency(ShowFrequency frequency) {
        showFrequency = frequency;
        // Already visible: no new fade, just another 3000 ms countdown.
        if (isShown) {
            hideTimer.schedule(3000L);
        } else {
            isShown = true;
            setVisibility(VISIBLE);
            // Starts fully transparent so the fade always runs from 0 to 1.
            setAlpha(0f);
            animate().alpha(1f).setDuration(500L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    hideTimer.schedule(3000L);
                }
            }).start();
        }
    }

    public ShowFrequency getShowFrequency() {
        return showFrequency;
    }

    public final void hide() {
        if (isShown) {
            isShown = false;
            animate().alpha(0f).setDuration(500L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                    // The frequency is cleared only after the fade-out completes, so
                    // getShowFrequency still reports it while fading.
                    showFrequency = ShowFrequency.NONE;
                }
            }).start();
        }
    }

    public enum ShowFrequency {
        NONE,
        EVERY_PAGE,
        WHOLE_SCREEN
    }

    /**
     * Needs the views bound in onFinishInflate. An empty or null title hides the text view.
     */
    public final void setHintContent(String title, int icon) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(GONE);
        }

        VectorDrawableCompat iconDrawable = null;
        try {
            // An unknown resource id throws NotFoundException, which is swallowed; that case and a
            // null result both hide the icon.
            iconDrawable = VectorDrawableCompat.create(getResources(), icon, null);
        } catch (Resources.NotFoundException ignored) {
        }
        if (iconDrawable != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(iconDrawable);
        } else {
            iconView.setVisibility(GONE);
        }
    }
}
