/*
 * Guide card for wallpaper previews that reports analytics when it is created, touched and
 * dismissed. The 3D or live type passed at construction picks the event names. showWithData
 * reveals the card after a delay and slides its content in from the right. The card refuses cancel
 * requests.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

/**
 * 动画预览的说明图
 */
@Deprecated
public final class FloatItemTypeF extends BaseCardView implements
        LauncherFloatWindowManager.DismissCallback {
    private LauncherFloatWindowManager.PermissionGuideType type;

    public FloatItemTypeF(Context context, LauncherFloatWindowManager.PermissionGuideType type) {
        super(context);
        inflate(context, R.layout.sj, this);

        this.type = type;
        if (type == LauncherFloatWindowManager.PermissionGuideType.WALLPAPER_3D) {
            ((TextView) findViewById(R.id.bey)).setText(R.string.aa6);
        }
        // Any type other than WALLPAPER_3D is logged as the live variant here. Touch and dismiss
        // log nothing for types other than the two named ones.
        if (type == LauncherFloatWindowManager.PermissionGuideType.WALLPAPER_3D) {
            Analytics.logEvent("Alert_3D_preview_guide_showed");
        } else {
            Analytics.logEvent("Alert_live_preview_guide_showed");
        }
    }

    @Override
    public void showWithData(final OverlayWindowManager container) {
        // Waits 1200 ms before appearing unless showImmediately is set.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);

                View contentView = findViewById(R.id.a9e);
                if (contentView != null) {
                    // Starts the content one full width to the right, then moves it back to zero
                    // over 300 ms.
                    contentView.setTranslationX(contentView.getWidth());
                    contentView.animate().translationX(0).setDuration(300).setInterpolator(ViewAnimations.LINEAR_OUT_SLOW_IN).start();
                }
            }
        }, showImmediately ? 0 : 1200);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for every touch event delivered to the card, so a single gesture can log several
        // times.
        if (type == LauncherFloatWindowManager.PermissionGuideType.WALLPAPER_3D) {
            Analytics.logEvent("Alert_3D_preview_bulb_showed");
        } else if (type == LauncherFloatWindowManager.PermissionGuideType.WALLPAPER_LIVE) {
            Analytics.logEvent("Alert_live_preview_bulb_showed");
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    public LauncherFloatWindowManager.PermissionGuideType getType() {
        return type;
    }

    /**
     * Logs the bulb click for the two known types when the float window manager reports a dismiss.
     */
    @Override
    public void onDismiss() {
        if (type == LauncherFloatWindowManager.PermissionGuideType.WALLPAPER_3D) {
            Analytics.logEvent("Alert_3D_preview_bulb_clicked");
        } else if (type == LauncherFloatWindowManager.PermissionGuideType.WALLPAPER_LIVE) {
            Analytics.logEvent("Alert_live_preview_bulb_clicked");
        }
    }
}
