package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.view.View;

/**
 * Confirm action: an existing session listener wins, then a DesktopLauncher host starts
 * monitoring, otherwise the system flow opens directly.
 */
final class SetAsDefaultConfirmClickListener implements View.OnClickListener {
    private final SetAsDefaultDialog fragment;

    SetAsDefaultConfirmClickListener(SetAsDefaultDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SetAsDefaultDialog fragment = this.fragment;
        SetAsDefaultManager guideManager = SetAsDefaultManager.getInstance();
        Activity activity = fragment.getActivity();
        if (guideManager.listener != null) {
            guideManager.listener.onResult(true);
        } else if (activity instanceof DesktopLauncher) {
            // True keeps the logger's state and skips its reset.
            SetAsDefaultManager.getInstance().startMonitor(new DesktopLauncher.DefaultHomeCallback((DesktopLauncher)activity, false), true);
        } else {
            // -1 forces a plain startActivity, so the result is never 1.
            SetAsHomeSource.performSetDefault(activity, -1, true);
        }

        // Allowing state loss avoids a crash when the click arrives after state was saved.
        fragment.dismissAllowingStateLoss();
    }
}
