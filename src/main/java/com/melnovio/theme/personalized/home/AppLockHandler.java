/*
 * Runnable posted on the monitor's handler that puts the lock screen over one package. It first
 * drops the monitor's lock decision back to 0. Then, only if the lock window is not already marked
 * shown, it does several steps in order. It loads the app label and resets the window's per-app
 * state. It attaches the window as an overlay or falls back to the lock activity. It fills the
 * texts and images and picks pattern or PIN input from the provider's lock type. It prepares the
 * ad panel and finally marks the window shown. Because the shown flag guards the whole body, a
 * second post while the lock is up changes nothing but the decision.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.lockscreen.AppLockFloatActivity;
import com.melnovio.theme.personalized.home.applock.lockscreen.AppLockFloatWindow;
import com.melnovio.theme.personalized.home.applock.lockscreen.PresentationPanelArea;
import com.melnovio.theme.personalized.home.applock.lockscreen.PresentationPanelArea$4;

final class AppLockHandler implements Runnable {
    final AppLockMonitor monitor;
    final String packageName;

    AppLockHandler(AppLockMonitor monitor, String packageName) {
        this.monitor = monitor;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        // handleTopAppChange set the decision to 1 just before posting this task, so the value
        // reported as 1 lasts only until the task runs.
        monitor.lockDecision = 0;
        AppLockFloatWindow window = monitor.lockWindow;
        CharSequence appLabel = AppEnvironment.getInstance().labelLoader.getLabel(packageName);
        String protectedPackage = packageName;
        if (!window.shown.get()) {
            window.label = appLabel;
            window.packageName = protectedPackage;
            // The window is reused across apps, so the attempt count starts from zero again and
            // the options menu is rebuilt for each newly protected app.
            window.failedAttempts = 0;
            window.resetOptionsMenu();

            // Show as an overlay when allowed, otherwise fall back to the activity
            if (OverlayPermissionChecker.canDrawOverlays(window.getContext())) {
                // addView can still throw even with permission. SecurityException and
                // IllegalStateException are logged before falling back to the activity; any other
                // exception falls back without logging.
                try {
                    window.windowManager.addView(window, window.windowParams);
                } catch (SecurityException | IllegalStateException e) {
                    ErrorLogger.log(e);
                    ActivityLauncher.startIntent(window.getContext(), new Intent(window.getContext(), AppLockFloatActivity.class));
                } catch (Exception e) {
                    ActivityLauncher.startIntent(window.getContext(), new Intent(window.getContext(), AppLockFloatActivity.class));
                }
            } else {
                ActivityLauncher.startIntent(window.getContext(), new Intent(window.getContext(), AppLockFloatActivity.class));
            }

            // With no label the whole ad container is hidden. Otherwise the label and the
            // protected app's icon fill both the title and thumbnail pair and the subtitle and
            // icon pair.
            if (TextUtils.isEmpty(window.label)) {
                window.adContainer.setVisibility(View.GONE);
            } else {
                window.adContainer.setVisibility(View.VISIBLE);
                window.titleView.setText(window.label);
                window.thumbnailView.setImageDrawable(window.getProtectedAppIcon());
                window.subtitleView.setText(window.label);
                window.appIcon.setImageDrawable(window.getProtectedAppIcon());
            }

            // Only alpha changes here. On pager page 0 the password area is opaque and the ad area
            // transparent; on any other page they swap, while the visibility set above stays.
            if (window.panelArea.getAdsPagerCurrentItem() == 0) {
                AppLockFloatWindow.setViewAlpha(window.adContainer, 0.0F);
                AppLockFloatWindow.setViewAlpha(window.passwordContainer, 1.0F);
            } else {
                AppLockFloatWindow.setViewAlpha(window.adContainer, 1.0F);
                AppLockFloatWindow.setViewAlpha(window.passwordContainer, 0.0F);
            }

            PresentationPanelArea panel = window.panelArea;
            Drawable panelAppIcon = window.getPanelAppIcon();
            window.getPanelAppName();
            // The panel's icon view can be null, so the icon is set only when it exists.
            if (panel.appIcon != null) {
                panel.appIcon.setImageDrawable(panelAppIcon);
            }

            window.backgroundView.setImageDrawable(window.getBackgroundCoverDrawable());

            // Lock type 101 shows the pattern view and hides the PIN indicator and keyboard, 102
            // does the reverse, and any other value leaves their visibility as it was.
            switch (AppLockProvider.getLockType()) {
                case 101:
                    window.patternView.setVisibility(View.VISIBLE);
                    window.pinIndicator.setVisibility(View.INVISIBLE);
                    window.pinKeyboard.setVisibility(View.INVISIBLE);
                    break;
                case 102:
                    window.patternView.setVisibility(View.INVISIBLE);
                    window.pinIndicator.setVisibility(View.VISIBLE);
                    window.pinKeyboard.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            window.patternView.setPathHide(AppLockProvider.isPathHidden());
            window.pinIndicator.resetAfterDelay();

            PresentationPanelArea adPanel = window.panelArea;
            // Unless the user is ad-free, a new express ad view for the app lock placement
            // replaces the old one on every show, with auto switch set to 3 and a panel listener
            // attached.
            if (!AdsConfig.isAdFree(adPanel.getContext(), true)) {
                adPanel.expressAdView = new AdView2(adPanel.getContext(), AdPlacement.APP_LOCK);
                adPanel.expressAdView.setAutoSwitchAd(3);
                adPanel.expressAdView.setListener(new PresentationPanelArea$4(adPanel));
            }
            PresentationPanelArea.reset();

            // Set only after the window was added or the activity started.
            window.shown.set(true);
        }
    }
}
