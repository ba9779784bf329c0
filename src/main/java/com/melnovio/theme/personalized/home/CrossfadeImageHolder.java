/*
 * Holds two image views for a crossfade, starting with the first fully opaque and active and the
 * second fully transparent.
 */
package com.melnovio.theme.personalized.home;

import android.widget.ImageView;

public final class CrossfadeImageHolder {
	
	public ImageView first;
	public ImageView second;
	public ImageView activeView;
	
	public CrossfadeImageHolder(ImageView first, ImageView second) {
		this.first = first;
		this.second = second;
		
		first.setAlpha(1F);
		second.setAlpha(0F);
		
		this.activeView = first;
	}
}
