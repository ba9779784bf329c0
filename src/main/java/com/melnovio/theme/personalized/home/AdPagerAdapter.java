/*
 * Supplies the pages of a ViewPager from a mutable list of items that starts with one placeholder.
 * A placeholder yields a bare view. An ad item inflates a frame, moves its ad view into that
 * frame, attaches click and impression callbacks, shows it and adds the frame to the container. An
 * ad click suspends the app lock and uses the shared handler to resume it two seconds later.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.view.PagerAdapter;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.applock.AppLockProvider;

import java.util.LinkedList;
import java.util.List;

public final class AdPagerAdapter extends PagerAdapter {

	private Context context;

	/**
	 * Created in the constructor, so it is bound to the looper of the constructing thread; the
	 * delayed lock resume runs there.
	 */
	Handler handler;

	/**
	 * Public so callers can change the pages; any item that is not a PlaceholderItem is cast to
	 * AdItem in instantiateItem.
	 */
	public List<PagerItem> pages;

	public AdPagerAdapter(Context context) {
		super();
		this.pages = new LinkedList<>();
		this.handler = new Handler();
		this.context = context;
		// Gives the pager one page before any ad item is added.
		this.pages.add(0, new PlaceholderItem());
	}

	@Override
	public final int getCount() {
		return this.pages.size();
	}

	@Override
	public final int getItemPosition(Object any) {
		// -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged discards all pages and
		// rebuilds them from the current list.
		return -2;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View view;
		if (this.pages.get(position) instanceof PlaceholderItem) {
			// ConfigReader pages get a bare view that is not added to the container.
			view = new View(this.context);
		} else {
			FrameLayout layout = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.ku, container, false);
			view = layout;
			AdView2 adView = ((AdItem) this.pages.get(position)).adView;
			// A view can have only one parent, so the ad view is detached from the frame of an
			// earlier build before it is added to the new one.
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null) {
				parent.removeView(adView);
			}
			adView.setExpressAdViewListener(new AdView2.AdCallback() {
				@Override
				public final void onAdClick() {
					Analytics.logEvent("AppLock_App_Unlock_Ad_Click", true);
					// The lock resumes 2000 ms later on the adapter's handler; each click
					// schedules its own resume.
					AppLockProvider.suspendLock();
					AdPagerAdapter.this.handler.postDelayed(new Runnable() {
						@Override
						public final void run() {
							AppLockProvider.resumeLock();
						}
					}, 2000L);
				}

				@Override
				public final void onAdShown() {
					AdController.markAdShown(AdPlacement.APP_LOCK_UNLOCK, true);
				}
			});
			adView.show();
			layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return view;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Pages are identified by the view itself, which instantiateItem returns as the page
		// object.
		return view == object;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		view.setTag(null);
		container.removeView(view);
	}

	public static final class AdItem implements PagerItem {
		public AdView2 adView;

		public AdItem(AdView2 adView) {
			this.adView = adView;
		}
	}

	static final class PlaceholderItem implements PagerItem {
		private PlaceholderItem() {
		}
	}

	public interface PagerItem {
	}
}
