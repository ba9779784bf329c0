/*
 * Card for one theme in the hot list. refresh reads a ThemeItem, shows its image, title, rank
 * badge, new or hot badge and optional download count, and works out buttonState. Taps on the
 * image, title or count open the theme's online page. The action icon opens the market for
 * INSTALL; for APPLY it applies through ThemeApplier, whose ApplyResultListener2 calls
 * applyWallpaperOrTheme back. Opening and installing both record an entry click tagged by how
 * recent the last one was.
 */
package com.melnovio.theme.personalized.home;

import com.bumptech.glide.load.DecodeFormat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;
import com.tormerio.chargingreport.views.TypefacedTextView;

/**
 * One card per theme. buttonState picks the action: INSTALL when the package is not installed,
 * CURRENT when it is the default package, APPLY for any other installed theme.
 */
public final class ThemeBannerView extends BaseItemView implements View.OnClickListener {
	private int buttonState;

	private RelativeLayout bannerContainer;
	private ImageView bannerImage;
	private ImageView topBadge;
	private ImageView newBadge;
	private Drawable newBadgeDefault;
	private TypefacedTextView titleView;
	private ImageView playIcon;
	private TypefacedTextView downloadCountView;
	private ImageView actionIcon;

	private ThemeItem themeItem;
	private String topTag;

	public ThemeBannerView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.s8, this);

		bannerContainer = (RelativeLayout) findViewById(R.id.ac1);
		bannerImage = (ImageView) findViewById(R.id.be8);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
				bannerContainer.getLayoutParams();
		// Card height is the screen width minus four 8 dp gaps, split into thirds, times 1.777439.
		// At 1080 px with 8 dp = 24 px, (1080 - 96) / 3 = 328, which gives 583 px.
		params.height = (int)((DisplayUtils2.getScreenWidth(this.contextRef.get())
				- DisplayUtils2.dpToPx(8.0F) * 4)
				/ 3 * 1.777439F);
		bannerContainer.setLayoutParams(params);
		bannerContainer.setOnClickListener(this);

		topBadge = (ImageView) findViewById(R.id.be_);
		newBadge = (ImageView) findViewById(R.id.be9);
		// Kept so a new but not hot theme can restore the layout's image after a hot theme
		// replaced it on a reused card.
		newBadgeDefault = newBadge.getDrawable();

		titleView = (TypefacedTextView) findViewById(R.id.beb);
		titleView.setOnClickListener(this);

		playIcon = (ImageView) findViewById(R.id.be6);
		downloadCountView = (TypefacedTextView) findViewById(R.id.be7);
		downloadCountView.setOnClickListener(this);

		actionIcon = (ImageView) findViewById(R.id.bea);
		actionIcon.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		switch(view.getId()) {
			case R.id.ac1:
			case R.id.be7:
			case R.id.beb:
				if (this.contextRef != null && this.contextRef.get() != null) {
					Analytics.logEvent("Theme_List_Banner_Clicked",
							new String[]{"From", "Page0"});
					// A rank tap is reported only for a ranked theme that is not installed.
					if (!TextUtils.isEmpty(this.topTag)
							&& this.buttonState == ButtonState.INSTALL) {
						reportTopClick(this.topTag);
					}

					String themePackageName = this.themeItem.themeInfo.packageName;
					this.contextRef.get().startActivity(ThemeOnlineActivity.createIntent(this.contextRef.get(),
							themePackageName, "Hot"));
					recordEntryClick(themePackageName);
				}
				return;
			case R.id.bea:
				switch(this.buttonState) {
					case ButtonState.APPLY:
						if (this.getCustomizeActivity() != null) {
							CustomizeActivity activity = this.getCustomizeActivity();
							ThemeInfo themeInfo = this.themeItem.themeInfo;
							// New or hot themes switch the icon to CURRENT before the apply;
							// others keep APPLY until the next refresh.
							if ((themeInfo.isNew || themeInfo.isHot) && activity.getService() != null) {
								buttonState = ButtonState.CURRENT;
								updateActionIcon();
							}

							// If the customize service is not bound yet, a bind request is posted
							// and nothing is applied, so the user must tap again.
							if (activity.getService() == null) {
								EventBus.post("notification_bind_customize_activity_customize_service");
							} else {
								activity = this.getCustomizeActivity();
								if (activity != null) {
									Analytics.logEvent("Theme_List_ApplyBtnClicked", new String[]{"From", "Page0"});

									ThemeApplier applier = ThemeApplier.create(this.contextRef.get());
									applier.customizeService = activity.getService();
									applier.listener = new ApplyResultListener2(this);
									applier.applyTheme(this.themeItem.themeInfo.packageName);
								}
							}
						}
					// APPLY falls through to here and returns.
					case ButtonState.CURRENT:
						// Occurred when using theme
						return;
					case ButtonState.INSTALL:
						// Install needs a resolvable customize activity; the market is then opened
						// for the package.
						if (this.getCustomizeActivity() != null) {
							Analytics.logEvent("Theme_List_InstallBtnClicked", new String[]{"From", "Page0"});

							if (!TextUtils.isEmpty(this.topTag)) {
								reportTopClick(this.topTag);
							}

							String themePackageName = this.themeItem.themeInfo.packageName;
							MarketLauncher.openMarket(themePackageName);
							recordEntryClick(themePackageName);
						}
						return;
					default:
						return;
				}
			default:
				return;
		}
	}

	private CustomizeActivity getCustomizeActivity() {
		// Null when no reference is held; otherwise the activity found for the context is cast
		// without a type check.
		return this.contextRef == null? null
				: (CustomizeActivity) ActivityUtils.getActivity(this.contextRef.get());
	}

	private static void reportTopClick(String name) {
		Analytics.logEvent("Theme_Top_Click", new String[]{"type", name});
	}

	final void applyWallpaperOrTheme(String packageName) {
		// The flag is written only for packages with no online description.
		if (!OnlineDescriptionChecker.hasOnlineDescription(packageName)) {
			LauncherSettings.putInt(this.contextRef.get(), "apply_theme_or_wallpaper", 1);
		}
	}

	private static void recordEntryClick(String entry) {
		PrefsManager preferences = PrefsManager.getInstance();
		long timestamp = preferences.getLong("theme_entry_click_time", 0L);
		String from;
		// An entry click within the last 300000 ms (five minutes) is credited to AppDrawer and
		// anything older to Hot; with no stored time, the default 0 gives Hot.
		if (System.currentTimeMillis() - timestamp <= 300000L) {
			from = "AppDrawer";
		} else {
			from = "Hot";
		}

		ThemeEntryTracker.trackEntry(entry, from);
	}

	@Override
	protected final void refresh() {
		// If data holds no ThemeItem, the previous themeItem is shown again.
		if (this.data != null && this.data.value != null
				&& this.data.value instanceof ThemeItem) {
			this.themeItem = (ThemeItem) this.data.value;
		}

		ThemeInfo themeInfo = this.themeItem.themeInfo;
		if (themeInfo != null) {
			// Update ranks identify
			switch (themeItem.rank) {
				case ThemeItem.Rank.TOP_1:
					topTag = "top1";
					topBadge.setImageResource(R.drawable.ao5);
					topBadge.setVisibility(VISIBLE);
					break;
				case ThemeItem.Rank.TOP_2:
					topTag = "top2";
					topBadge.setImageResource(R.drawable.ao6);
                    topBadge.setVisibility(VISIBLE);
					break;
				case ThemeItem.Rank.TOP_3:
					topTag = "top3";
					topBadge.setImageResource(R.drawable.ao7);
                    topBadge.setVisibility(VISIBLE);
					break;
				default:
					// Clearing topTag keeps a reused card from reporting a rank it no longer has.
					topTag = "";
					topBadge.setVisibility(GONE);
					break;
			}

			// Update new/hot identify
			if (themeInfo.isNew || themeInfo.isHot) {
				newBadge.setVisibility(VISIBLE);
				// Hot themes set their own image; others restore the layout image.
				if (themeInfo.isHot) {
					newBadge.setImageResource(R.drawable.aob);
				} else {
					newBadge.setImageDrawable(newBadgeDefault);
				}
			} else {
				newBadge.setVisibility(GONE);
			}

			// Update the status of action button
			String packageName = themeInfo.packageName;
			if (!DisplayUtils.isInstalled(packageName)) {
				buttonState = ButtonState.INSTALL;
			} else if (ThemeRepository.defaultThemeId().equals(packageName)) {
				buttonState = ButtonState.CURRENT;
			} else {
				buttonState = ButtonState.APPLY;
			}

			titleView.setText(themeInfo.name);
			if (themeItem.showDownloadCount) {
				playIcon.setVisibility(VISIBLE);
				downloadCountView.setVisibility(VISIBLE);
				downloadCountView.setText(String.valueOf(themeInfo.downloadCount));
			} else {
				// INVISIBLE rather than GONE, so the card keeps its layout when the count is
				// hidden.
				playIcon.setVisibility(INVISIBLE);
				downloadCountView.setVisibility(INVISIBLE);
			}

			// The icon is set only after buttonState, which it reads.
			updateActionIcon();

			// Update banner image
			((LuckyDrawRequestManager) ImageLoader.with(this.contextRef.get())).asBitmap().load(themeInfo.imageUrl)
					.placeholder(R.drawable.acq).error(R.drawable.acr)
					.format(DecodeFormat.PREFER_RGB_565).into(bannerImage);
		}
	}

	private void updateActionIcon() {
		int imageResId = 0;
		// A state outside the three cases leaves resource id 0.
		switch(this.buttonState) {
			case ButtonState.CURRENT:
				imageResId = R.drawable.a29;
				break;
			case ButtonState.APPLY:
				imageResId = R.drawable.a2c;
				break;
			case ButtonState.INSTALL:
				imageResId = R.drawable.a80;
				break;
		}

		actionIcon.setImageResource(imageResId);
	}
}
