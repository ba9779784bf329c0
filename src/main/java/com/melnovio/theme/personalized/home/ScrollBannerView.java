/*
 * Full-width carousel item that shows campaign beans in an auto-scrolling layout. Its height is
 * 0.26213592 of the screen width, so a 1080 px screen gives 283 px. The scroll_banner_start and
 * scroll_banner_stop events start and stop scrolling, and the view listens for them only while
 * attached to a window.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.theme.ThemeAutoScrollCircleLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.List;

public final class ScrollBannerView extends BaseItemView implements EventCallback {
	private ThemeAutoScrollCircleLayout bannerPager;
	private boolean dataLoaded = false;

	public ScrollBannerView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.sa, this);

		bannerPager = (ThemeAutoScrollCircleLayout) findViewById(R.id.beg);

		// Update the size of banner
		int bannerWidth = DisplayUtils2.getScreenWidth(this.contextRef.get());
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
				bannerPager.getLayoutParams();
		layoutParams.width = bannerWidth;
		layoutParams.height = (int) (bannerWidth * 0.26213592F);
		bannerPager.setLayoutParams(layoutParams);
	}

	@Override
	protected final void refresh() {
		if (this.data != null && this.data.value != null) {
			this.dataLoaded = true;
			// The value must be a List, which is what HotThemeAdapter's type 4 item holds.
			List beans = (List) this.data.value;
			bannerPager.setData(beans);
		}
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.register("scroll_banner_start", this);
		EventBus.register("scroll_banner_stop", this);

		if (bannerPager.viewPager != null) {
			bannerPager.viewPager.requestLayout();
		}
		// Auto scroll starts on attach only while no data has been set since the last detach;
		// detaching clears the flag, so a reattached banner starts again.
		if (!this.dataLoaded) {
			bannerPager.start();
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		this.dataLoaded = false;

		bannerPager.stop();
		EventBus.unregister(this);
		super.onDetachedFromWindow();
	}

	@Override
	public final void onEvent(String event, Event data) {
		switch(event) {
			case "scroll_banner_start":
				if (this.bannerPager != null) {
					this.bannerPager.start();
				}
				break;
			case "scroll_banner_stop":
				if (this.bannerPager != null) {
					this.bannerPager.stop();
				}
				break;
		}
	}
}
