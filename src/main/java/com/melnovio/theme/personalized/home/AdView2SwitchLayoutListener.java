/*
 * Runs an ad switch through a SwitchStyle once the AdView2 holder view has been laid out. The
 * switch goes from the target's view, or from fallbackView when no target is given, to the holder
 * view, and then hands on the given action.
 */
package com.melnovio.theme.personalized.home;

import android.os.Build;
import android.view.ViewTreeObserver;

final class AdView2SwitchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdView2 adView;
    final SwitchStyle switchStyle;
    final AdView2.ShowTarget target;
    final Runnable action;

    AdView2SwitchLayoutListener(AdView2 adView, SwitchStyle switchStyle, AdView2.ShowTarget target, Runnable action) {
        this.adView = adView;
        this.switchStyle = switchStyle;
        this.target = target;
        this.action = action;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so it fires only once; API 16 renamed the removal
        // method, so older releases use the deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            adView.holder.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            adView.holder.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        switchStyle.switchView(adView, target == null ? adView.fallbackView : target.view, adView.holder.view, action);
    }
}
