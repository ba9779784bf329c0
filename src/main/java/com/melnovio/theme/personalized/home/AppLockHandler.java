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

/**
 * Builds and shows the lock window for one package on the handler thread. It does nothing if the
 * window is already shown.
 */
final class AppLockHandler implements Runnable {
    final AppLockMonitor monitor;
    final String packageName;

    AppLockHandler(AppLockMonitor monitor, String packageName) {
        this.monitor = monitor;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        // Clears the pending decision set to 1 by handleTopAppChange.
        monitor.lockDecision = 0;
        AppLockFloatWindow window = monitor.lockWindow;
        CharSequence appLabel = LauncherContext.getInstance().appInfoCache.getLabel(packageName);
        String protectedPackage = packageName;
        if (!window.shown.get()) {
            window.appLabel = appLabel;
            window.protectedPackageName = protectedPackage;
            // Every new lock session starts its unlock attempt count at zero.
            window.attemptCount = 0;
            window.resetOptionsMenu();

            // Show as an overlay when allowed, otherwise fall back to the activity
            if (OverlayPermissionChecker.canDrawOverlays(window.getContext())) {
                try {
                    window.windowManager.addView(window, window.layoutParams);
                } catch (SecurityException | IllegalStateException e) {
                    ErrorLogger.log(e);
                    return;
                } catch (Exception e) {
                    ActivityLauncher.startIntent(window.getContext(), new Intent(window.getContext(), AppLockFloatActivity.class));
                }
            } else {
                ActivityLauncher.startIntent(window.getContext(), new Intent(window.getContext(), AppLockFloatActivity.class));
            }

            // An empty label hides the header rather than showing a blank name.
            if (TextUtils.isEmpty(window.appLabel)) {
                window.headerView.setVisibility(View.GONE);
            } else {
                window.headerView.setVisibility(View.VISIBLE);
                window.appNameText.setText(window.appLabel);
                window.appIconImage.setImageDrawable(window.getProtectedAppIcon());
                window.secondaryAppNameText.setText(window.appLabel);
                window.secondaryAppIconImage.setImageDrawable(window.getProtectedAppIcon());
            }

            // The two header alphas are complementary: page 0 shows the pager header, any other
            // page shows the main header.
            if (window.presentationPanel.getAdsPagerCurrentItem() == 0) {
                AppLockFloatWindow.setViewAlpha(window.headerView, 0.0F);
                AppLockFloatWindow.setViewAlpha(window.pagerHeaderView, 1.0F);
            } else {
                AppLockFloatWindow.setViewAlpha(window.headerView, 1.0F);
                AppLockFloatWindow.setViewAlpha(window.pagerHeaderView, 0.0F);
            }

            PresentationPanelArea panel = window.presentationPanel;
            Drawable panelAppIcon = window.getPanelAppIcon();
            window.getPanelAppName();
            if (panel.appIconView != null) {
                panel.appIconView.setImageDrawable(panelAppIcon);
            }

            window.backgroundImage.setImageDrawable(window.getBackgroundCoverDrawable());

            // 101 shows the pattern view and 102 the PIN indicator and keyboard. Other values
            // leave visibility unchanged.
            switch (AppLockProvider.getLockType()) {
                case 101:
                    window.patternView.setVisibility(View.VISIBLE);
                    window.pinIndicatorView.setVisibility(View.INVISIBLE);
                    window.pinKeyboard.setVisibility(View.INVISIBLE);
                    break;
                case 102:
                    window.patternView.setVisibility(View.INVISIBLE);
                    window.pinIndicatorView.setVisibility(View.VISIBLE);
                    window.pinKeyboard.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            if (AppLockProvider.isPatternHidden()) {
                window.patternView.setPathHide(true);
            }
            window.pinKeyboard.reset();

            PresentationPanelArea adPanel = window.presentationPanel;
            if (!AdsConfig.isAdFree(adPanel.getContext(), true)) {
                adPanel.expressAdView = new AdView2(adPanel.getContext(), AdPlacement.APP_LOCK);
                adPanel.expressAdView.setAutoSwitchAd(3);
                adPanel.expressAdView.setListener(new PresentationPanelArea$4(adPanel));
            }
            PresentationPanelArea.onPanelShown();

            // Set only after the window was added or the activity started; the early return above
            // leaves it false.
            window.shown.set(true);
        }
    }
}
