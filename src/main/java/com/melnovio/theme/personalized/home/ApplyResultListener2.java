/*
 * Passes ThemeApplier's completion callback to the card that started the apply; the Intent
 * argument is not used.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;

final class ApplyResultListener2 implements ThemeApplier.ThemeApplyListener {
	private final ThemeBannerView owner;

	ApplyResultListener2(ThemeBannerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onApplied(String themePkg, Intent error) {
		this.owner.applyWallpaperOrTheme(themePkg);
	}
}
