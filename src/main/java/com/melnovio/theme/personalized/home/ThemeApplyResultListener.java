/*
 * Relays ThemeApplier's success callback to the dialog: onApplied calls the owner's onConfirm when
 * a listener was given.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;

final class ThemeApplyResultListener
        implements ThemeApplier.ThemeApplyListener {
    private final ThemeApplyDialog owner;

    @Override
    public void onApplied(String packageName, Intent intent) {
        if (owner.callback != null) {
            owner.callback.onConfirm();
        }
    }

    ThemeApplyResultListener(ThemeApplyDialog owner) {
        this.owner = owner;
    }
}
