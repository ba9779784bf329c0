/*
 * Runnable that inserts a queued native ad as an ad item (view type 3) at the chosen position of
 * the host adapter.
 */
package com.melnovio.theme.personalized.home;

final class AdInsertTask implements Runnable {
	private final AdAwareAdapter host;
	private final int position;
	private final NativeAdAdapter ad;

	@Override
	public final void run() {
		this.host.addItem(this.position, new ValueHolder(this.ad, 3));
	}

	AdInsertTask(AdAwareAdapter host, int position, NativeAdAdapter ad) {
		this.host = host;
		this.position = position;
		this.ad = ad;
	}
}
