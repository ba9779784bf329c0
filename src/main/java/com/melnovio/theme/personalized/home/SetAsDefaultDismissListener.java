/*
 * On click, stops the shared SetAsDefaultManager session, which ends monitoring and notifies its
 * listener, then dismisses the owning dialog while allowing state loss.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class SetAsDefaultDismissListener implements View.OnClickListener {
    private final SetAsDefaultDialog fragment;

    SetAsDefaultDismissListener(SetAsDefaultDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SetAsDefaultDialog fragment = this.fragment;
        SetAsDefaultManager.getInstance().stop();
        fragment.dismissAllowingStateLoss();
    }
}
