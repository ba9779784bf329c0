package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A black layer over a swiping page; PageOverlayLayout sets its alpha from dimAmount.
 */
public final class DimView extends View {
	/** Range 0..1. Starts undimmed. */
	float dimAmount = 0;

	public DimView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		setAlpha(0);
	}
}
