/*
 * Click handler that takes the collection view's dismiss view out of it when clicked, acting on
 * the CollectionView given at construction.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.lucky.view.CollectionView;

public final class CollectionDismissClickListener implements View.OnClickListener {

	private final CollectionView collectionView;

	public CollectionDismissClickListener(CollectionView collectionView) {
		this.collectionView = collectionView;
	}

	@Override
	public final void onClick(View v) {
		collectionView.removeView(collectionView.dismissView);
	}
}
