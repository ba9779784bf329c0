/*
 * Forwards a click on the list header to the adapter's OnToyClickListener, and does nothing while
 * no listener is set.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {

	private final LuckyToyAdapter adapter;

	HeaderClickListener(LuckyToyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		LuckyToyAdapter a = adapter;
		if (a.listener != null) {
			a.listener.onHeaderClick();
		}
	}
}
