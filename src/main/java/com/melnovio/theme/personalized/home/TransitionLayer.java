package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A layer drawn over a workspace page while it swipes. Effects turn it with the page and hand it
 * the raw scroll progress for its overlay.
 */
public abstract class TransitionLayer extends RelativeLayout {
	public TransitionLayer(Context context) {
		super(context);
	}

	public abstract void setScrollProgress(float scrollProgress);
}
