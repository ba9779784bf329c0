/*
 * Click handler that removes the collection view's unlock guide child from it, acting on the
 * CollectionView given at construction.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.lucky.view.CollectionView;

public final class CollectionCloseClickListener implements View.OnClickListener {

	private final CollectionView collectionView;

	public CollectionCloseClickListener(CollectionView collectionView) {
		this.collectionView = collectionView;
	}

	@Override
	public final void onClick(View v) {
		collectionView.removeView(collectionView.unlockGuide);
	}
}
