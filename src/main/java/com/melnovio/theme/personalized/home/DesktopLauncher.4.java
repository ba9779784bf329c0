/*
 * Routes taps on the home screen. onClick first drops taps on detached views, on a destroyed
 * activity or while the workspace is not ready. It then picks a branch by the view's class or id,
 * or else by the type of the view's tag. Shortcuts, drawer apps, folders, pending widgets,
 * built-in feature icons and game shortcuts each lead to their own launch, dialog or overlay page,
 * and most branches log analytics events along the way. Several branches store values in fields
 * (pending search word, safe box guide flag, pending widget id and provider info) that onClick
 * itself never reads back. The nested touch blocker reads the shared state field to decide whether
 * drag-layer touches are blocked.
 */
package com.melnovio.theme.personalized.home;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bravoria.cashcenter.lottery.LotteryWheelActivity;
import com.bravoria.gamecenter.GameListActivity;
import com.melnovio.theme.personalized.home.applock.AppLockHomeActivity;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.guide.GuideAppProtectedActivity;
import com.melnovio.theme.personalized.home.battery.BatteryActivity;
import com.melnovio.theme.personalized.home.boost.animation.AnimatedBubbleTextView;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;
import com.melnovio.theme.personalized.home.customize.view.OnlineWallpaperPage;
import com.melnovio.theme.personalized.home.desktop.AlternativeDropTargetBar;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.LauncherRootView;
import com.melnovio.theme.personalized.home.desktop.MenuPanel;
import com.melnovio.theme.personalized.home.desktop.ScreenManagerLayer;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.quicksettings.SettingsFeatureView;
import com.melnovio.theme.personalized.home.desktop.search.SearchBar;
import com.melnovio.theme.personalized.home.desktop.widget.AllWidgetsContainerView;
import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.melnovio.theme.personalized.home.emoji.EmojiActivity;
import com.melnovio.theme.personalized.home.game.luckydraw.LuckyDrawActivity;
import com.melnovio.theme.personalized.home.promotion.PromoteGuideActivity;
import com.melnovio.theme.personalized.home.safebox.SafeBoxHomeActivity;
import com.melnovio.theme.personalized.home.view.InsettableFrameLayout;
import com.daltator.color.phone.activity.ColorPhoneActivity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements many listener and callback interfaces, so one instance can be handed to views, the
 * workspace, the loader and the drag controller; onClick below is the entry point for view taps.
 */
public class DesktopLauncher extends BaseDialogActivity implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, Workspace.Callbacks, EventListener, ConfigChangeListener, PageEvents.Listener, WorkspacePages.Listener, ShakeDetector.Listener, ItemDropHelper.Listener, DragController.DragListener, HomeLoader.Callbacks, HomeLoader.ItemBindListener, OnDataChangedListener, WelcomeHost
{
	static int animDuration = 500;
	/**
	 * While true, a tap on a pending widget icon only shows a toast, and the widget is neither
	 * configured nor restored.
	 */
	private boolean isLoading;
	public DragController dragController;
	private LayoutInflater inflater;
	private SettingsFeatureView settingsFeature;
	public WidgetHost widgetHost;
	MenuPanel menuPanel;
	public LauncherAppWidgetProviderInfo widgetProviderInfo;
	public ScreenManagerPage screenManagerPage;
	public Workspace workspace;
	public LauncherTransitionController animationController;
	AllWidgetsContainerView allWidgetsView;
	public AllAppsContainerView allAppsView;
	/**
	 * Recomputed from the package of each tapped shortcut or drawer app, so a later tap on another
	 * app can reset it.
	 */
	private boolean pendingSafeBoxCardGuide;
	private LaunchTracker launchTracker;
	/**
	 * Holds the package name of the last shortcut that reached the launch step with a non-empty
	 * package; an empty package leaves the previous value in place.
	 */
	private String mPendingSearchWord;
	private BadgeHintHelper dialogHelper;
	/**
	 * Set to a restored widget's placeholder host view just before addAppWidget is called for that
	 * widget.
	 */
	private WidgetHostView pendingWidgetView;
	/**
	 * Created on the first eligible one-tap wallpaper tap and then reused, so every later tap
	 * attaches the same listener to the icon animation.
	 */
	private AnimatedIcon.Listener oneTapIconListener;
	LauncherRootView rootView;
	public SharedFolder sharedFolder;
	public HomeLoader model;
	public AlternativeDropTargetBar dropTargetBar;
	public LauncherAppWidgetHost appWidgetHost;
	UserManagerCompat userManagerCompat;
	public DragLayer dragLayer;
	public DragHandler dragHandler;
	/**
	 * Mirrors the last flashlight state returned by the toggle; a result of -1 leaves it
	 * unchanged.
	 */
	boolean isFlashlightOn;
	/**
	 * Starts as WORKSPACE; the touch blocker reads it on every call rather than caching it.
	 */
	public LauncherState state = LauncherState.WORKSPACE;
	/**
	 * An inner-class instance, so it can read this activity's state and dragLayer directly.
	 */
	TouchBlocker touchBlocker = new WorkspaceTouchBlocker();
	/**
	 * While true, taps on the one-tap wallpaper icon do nothing at all; onClick only reads this
	 * flag.
	 */
	boolean isOneTapWallpaperBusy = false;
	/**
	 * Receives a copy of a pending widget's item info right before that widget's configuration
	 * activity is started.
	 */
	public PendingAddInfo addInfo = new PendingAddInfo();
	/**
	 * -1 means no widget is waiting for configuration; it is set to the widget id just before the
	 * configure activity starts with request code 13.
	 */
	private int pendingWidgetId = -1;
	public boolean allowDrop = true;
	/**
	 * Opens overlay pages (screen manager, shared folder, menu panel, settings, one-tap wallpaper)
	 * with startView and closes them with finishView.
	 */
	public PageNavigator alertHelper = new PageNavigator();

	/** Blocks touches on the drag layer while the launcher shows the workspace. */
	final class WorkspaceTouchBlocker implements TouchBlocker {
		@Override
		public final boolean isInWorkspace() {
			// Reports only whether the workspace is the current state; it neither blocks nor
			// unblocks touches.
			return DesktopLauncher.this.state == LauncherState.WORKSPACE;
		}

		@Override
		public final boolean blockTouch() {
			// Only the WORKSPACE state makes the drag layer block touches; in any other state
			// nothing changes, and the false result tells the caller that no block was applied.
			boolean blocked = true;
			if (DesktopLauncher.this.state == LauncherState.WORKSPACE) {
				DesktopLauncher.this.dragLayer.setBlockTouch(true);
			} else {
				blocked = false;
			}
			return blocked;
		}

		@Override
		public final void unblockTouch() {
			// Clears the block whatever the current state, so it also runs after a blockTouch call
			// that returned false.
			DesktopLauncher.this.dragLayer.setBlockTouch(false);
		}
	}

	/**
	 * Lets other components gate drag-layer touches on the launcher state without seeing the state
	 * field.
	 */
	public interface TouchBlocker {
		boolean isInWorkspace();

		boolean blockTouch();

		void unblockTouch();
	}

	public interface StateCallback {
		void onStart();

		void onStep(int step);

		void onEnd();

		void onCancel();
	}

	public interface IntCallback {
		void onResult(int value);
	}
	
	@Override
	public void onClick(View view) {
		// A view without a window token is not attached, so a late tap on a view that was already
		// removed is dropped.
		if (view.getWindowToken() == null) {
			return;
		}
		
		// Taps that arrive after the activity is destroyed are ignored before any field is used.
		if (isDestroyed()) {
			return;
		}
		
		// Until the workspace reports ready, every tap is ignored, including the tag-based
		// branches below.
		if (!workspace.isReady()) {
			return;
		}
		
		// A tap on the workspace itself only counts while the screen manager thumbnails are
		// showing; it closes that page with animation.
		if (view instanceof Workspace) {
			if (!isWorkspaceScreenShowing()) {
				return;
			}
			
			Analytics.logEvent("Menu_Thumbnail_Clicked");
			alertHelper.finishView(true, screenManagerPage);
		} else if (view instanceof SearchBar) {
			// Uses the trending word only when the drop target bar's normal view is a SearchBar;
			// otherwise the query starts as an empty string.
			final String trendingWord = dropTargetBar.getNormalView() instanceof SearchBar ? ((SearchBar) dropTargetBar.getNormalView()).getDisplayTrendingWord() : "";
			openSearch(trendingWord, false, true);
			Analytics.logEvent("Search_Opened", true, new String[]{"type", "Click"});
		} else if (view.getId() == R.id.ad) {
			final String trendingWord = dropTargetBar.getNormalView() instanceof SearchBar ? ((SearchBar) dropTargetBar.getNormalView()).getDisplayTrendingWord() : "";
			// When the displayed word equals a fixed string resource, openSearch gets false as its
			// second flag, exactly as in the SearchBar branch above; any other word, including an
			// empty one, gets true.
			if (trendingWord.trim().equals(getResources().getString(R.string.a6w))) {
				openSearch(trendingWord, false, true);
			} else {
				openSearch(trendingWord, true, true);
			}
			Analytics.logEvent("Search_SearchBar_SearchIcon_Clicked", new String[]{"type", "From Widget"});
		} else if (view.getId() == R.id.bb0) {
			// Voice search starts only when it is available, but the event is logged in both
			// cases.
			if (VoiceSearchHelper.isVoiceSearchAvailable(this)) {
				VoiceSearchHelper.startVoiceSearch(this);
			}
			Analytics.logEvent("Search_Speech_OpenFrom", new String[]{"type", "From SearchBar"});
		} else {
			// These two banner ids do not end the method: after the prompt is shown, processing
			// goes on with the checks below.
			if (view.getId() == R.id.a5o || view.getId() == R.id.a5q) {
				Analytics.logEvent("AppDrawer_SetAsHome_Clicked", true);
				showSetDefaultPrompt(SetAsDefaultManager.StatusSource.ALL_APPS_BANNER);
			}
			if (view instanceof ScreenManagerLayer && isWorkspaceScreenShowing()) {
				// Records the index of the tapped layer's parent among the workspace children as
				// the target screen, then closes the page.
				screenManagerPage.targetScreen = workspace.indexOfChild((View) view.getParent());
				alertHelper.finishView(true, screenManagerPage);
			}
			
			BadgeInfo badgeInfo = null;
			if (view instanceof BubbleTextView) {
				final BubbleTextView bubbleTextView = (BubbleTextView) view;
				// The badge is cleared here only when it is drawn bold. clear returns the removed
				// badge info, which later branches compare with texts such as +1 or 1; null means
				// no bold badge was removed.
				badgeInfo = bubbleTextView.badgeDrawer.hasBadge() && bubbleTextView.badgeDrawer.badge != null && bubbleTextView.badgeDrawer.badge.boldText ? bubbleTextView.badgeDrawer.clear() : null;
				if (badgeInfo != null) {
					// Folder icons are refreshed only when a badge was actually removed.
					refreshFolderIcons();
				}
				// Runs after the bold-badge clear, so it sees whatever badge state that clear left
				// behind.
				if (bubbleTextView.badgeDrawer.hasBadge()) {
					final ShortcutInfo shortcutInfo = bubbleTextView.getShortcutInfo();
					if (shortcutInfo != null) {
						final ComponentName component = shortcutInfo.getComponent();
						String badgeType;
						// The type is Phone or Message when the component is the default dialer or
						// SMS app, otherwise the package name; each default is null-checked
						// because a device may have none.
						if (AppUtils.getDefaultDialer() != null && AppUtils.getDefaultDialer().equals(component)) {
							badgeType = "Phone";
						} else if (AppUtils.getDefaultSms() != null && AppUtils.getDefaultSms().equals(component)) {
							badgeType = "Message";
						} else {
							badgeType = shortcutInfo.getPackageName();
						}
						Analytics.logEvent("Desktop_UnreadMessage_Badge_Clicked", new String[]{"type", badgeType});
						Analytics.logEvent("MessageAlert_NotificationAccess_Click", true);
					}
				}
			}
			
			final Object tag = view.getTag();
			// CustomFeatureInfo and GameShortcut tags are excluded here, so they fall through to
			// their own branches further down.
			if (tag instanceof ShortcutInfo && !(tag instanceof CustomFeatureInfo) && !(tag instanceof GameShortcut)) {
				final String packageName = ((ShortcutInfo) tag).getPackageName();
				if (PromotionLockerHelper.isLockerPackage(packageName)) {
					Analytics.logEvent("Locker_Icon_Clicked", true);
				}
				pendingSafeBoxCardGuide = shouldShowSafeBoxCardGuide(packageName);
				// There are two badge-clearing modes. With the broadcast setting, a clear command
				// for the package is broadcast and the model's badge text is emptied. With the
				// local setting, the icon's badge is cleared in place and folders are refreshed.
				// The broadcast mode wins when both apply.
				if (LauncherSettings.clearBadgeByBroadcast && AppUtils.hasNotificationAccess() && WidgetCache.contains(packageName) && AppUtils.isBadgeEnabled(ComponentUtils.buildComponentName(packageName, null))) {
					final Intent intent = new Intent("com.melnovio.theme.personalized.home.ACTION_NOTIFICATION_COMMAND_CLEAR");
					intent.putExtra("key_badge_package_name", packageName);
					sendBroadcast(intent);
					model.updateBadgeText(((ShortcutInfo) tag).getComponent(), "");
				} else if (LauncherSettings.clearBadgeLocally && AppUtils.hasNotificationAccess() && view instanceof BubbleTextView && WidgetCache.contains(packageName)) {
					((BubbleTextView) view).badgeDrawer.clear();
					model.updateBadgeText(((ShortcutInfo) tag).getComponent(), "");
					refreshFolderIcons();
				}
				final Object shortcutTag = view.getTag();
				if (!(shortcutTag instanceof ShortcutInfo)) {
					throw new IllegalArgumentException("Input must be a Shortcut");
				}
				final ShortcutInfo shortcutInfo = (ShortcutInfo) shortcutTag;
				final ComponentName component = shortcutInfo.getComponent();
				if (component != null) {
					// The component text is captured before posting, and the list matching runs as
					// a separate posted task. Each list is checked on its own, so one component
					// can log the sms, contacts and dialer events together.
					final String componentText = component.flattenToShortString();
					ThreadUtils.post(() -> {
						final List<String> contactsList;
						final List smsList;
						if ((smsList = LocalConfig.getList("Application", "AppLists", "SMS")) != null) {
							for (final String entry : (List<String>) smsList) {
								// An entry matches when it equals the short component text or is
								// contained in it; for example the entry com.example.sms matches
								// com.example.sms/.Main.
								if (TextUtils.equals(entry, componentText) || componentText.contains(entry)) {
									Analytics.logEvent("system_icon_click_sms");
									break;
								}
							}
						}
						if ((contactsList = LocalConfig.getList("Application", "AppLists", "Contacts")) != null) {
							for (final String entry : contactsList) {
								if (TextUtils.equals(entry, componentText) || componentText.contains(entry)) {
									Analytics.logEvent("system_icon_click_contacts");
									break;
								}
							}
						}
						final List<String> dialerList;
						if ((dialerList = LocalConfig.getList("Application", "AppLists", "Dialer")) != null) {
							for (final String entry : dialerList) {
								if (TextUtils.equals(entry, componentText) || componentText.contains(entry)) {
									Analytics.logEvent("system_icon_click_dialer");
									break;
								}
							}
						}
					});
				}
				// Any non-zero disabled flag stops the launch: bit 0x1 selects one toast message,
				// and any other set bit selects the other.
				final int disabledFlags = shortcutInfo.disabledFlags;
				if (disabledFlags != 0) {
					ToastUtils.show(((disabledFlags & 0x1) != 0x0) ? R.string.a6c : R.string.ek, 0);
					return;
				}
				// A BubbleTextView whose shortcut carries flag 64 goes to onBadgeClicked instead
				// of the launch steps below.
				if (shortcutInfo.hasFlag(64) && view instanceof BubbleTextView) {
					onBadgeClicked((BubbleTextView) view);
					return;
				}
				// The folder event is logged only when the shared folder has a folder for its
				// current page, but the page track call runs for every smart folder app.
				if (shortcutInfo.isFromSmartFolder()) {
					final FolderInfo currentPageFolderInfo = sharedFolder.getCurrentPageFolderInfo();
					if (currentPageFolderInfo != null) {
						SharedFolder.logFolderEvent("SmartFolder_AppClicked_FolderName", true, currentPageFolderInfo);
					}
					PageTracker.track("FA");
				}
				// Only the first matching category is logged, checked in order: browser, then SMS,
				// then Contacts.
				if (AppIconLoader.isBrowser(shortcutInfo.getPackageName())) {
					Analytics.logEvent("User_Browser_Activated");
				} else if (AppListMatcher.matchesComponent(shortcutInfo, "SMS")) {
					Analytics.logEvent("Launcher_Dock_SMS_Clicked");
				} else if (AppListMatcher.matchesComponent(shortcutInfo, "Contacts")) {
					Analytics.logEvent("Launcher_Dock_Contacts_Clicked");
				}
				// A BubbleTextView whose shortcut has status flag 3 but not 4 opens the permission
				// dialog with a callback built from this activity and the view, and the method
				// stops there.
				if (view instanceof BubbleTextView && shortcutInfo.hasStatusFlag(3) && !shortcutInfo.hasStatusFlag(4)) {
					showPermissionDialog(shortcutInfo.getComponent().getPackageName(), new PackageClickCallback(this, view));
					return;
				}
				if (!TextUtils.isEmpty(shortcutInfo.getPackageName())) {
					mPendingSearchWord = shortcutInfo.getPackageName();
				}
				// Reached only when none of the early returns above fired; the tapped view is then
				// passed to addOverlayView.
				addOverlayView(view);
			} else if (tag instanceof FolderInfo) {
				// Folder tags react only when the view is a FolderIcon. Nothing opens while the
				// shared folder is already open or the workspace reports an open folder, so only
				// one folder shows at a time.
				if (view instanceof FolderIcon) {
					if (!(view instanceof FolderIcon)) {
						throw new IllegalArgumentException("Input must be a FolderIcon");
					}
					final FolderIcon folderIcon = (FolderIcon) view;
					if (sharedFolder.isOpen()) {
						return;
					}
					// isDestroyed is checked again so the workspace is queried only on a live
					// activity.
					if ((isDestroyed() ? null : workspace.getOpenFolder()) != null) {
						return;
					}
					if (folderIcon == null) {
						return;
					}
					// The folder icon is handed to the shared folder through the args map under
					// the key target.folder.
					final HashMap<String, Object> hashMap = new HashMap<String, Object>(1);
					hashMap.put("target.folder", folderIcon);
					// With the float guide enabled, the shared folder shows the promotion picked
					// here, with its animation, assets and click listener. When no promotion is
					// returned, the container is set to INVISIBLE (4).
					if (AdTracker.isFloatGuideEnabled()) {
						final SharedFolder sharedFolder = this.sharedFolder;
						sharedFolder.promoText = ClickTracker.pickNextPromotion();
						if (!TextUtils.isEmpty(sharedFolder.promoText)) {
							ClickTracker.reportFloatGuide(ClickTracker.Action.CREATE, ClickTracker.getPromotionName(sharedFolder.promoText), ClickTracker.Source.SMARTFOLDER);
							AdTracker.getInstance();
							TopicLogger.logTopicEvent("topic-1536724241717-669", "floatguide_create_insmartfolder");
							sharedFolder.promotionContainer.setVisibility(0);
							sharedFolder.guideAnimation.setAnimation(ClickTracker.folderAnimationPath(sharedFolder.promoText));
							sharedFolder.guideAnimation.setImageAssetsFolder(ClickTracker.folderAssetsPath(sharedFolder.promoText));
							sharedFolder.promotionContainer.setOnClickListener(new SmartFolderClickListener(sharedFolder));
						} else {
							sharedFolder.promotionContainer.setVisibility(4);
						}
					}
					AdTracker.getInstance();
					TopicLogger.logTopicEvent("topic-1536724241717-669", "smartfolder_open");
					// Opens the shared folder with mode 1 and then calls announceView on the same
					// folder.
					alertHelper.startView(sharedFolder, 1, hashMap);
					announceView(this.sharedFolder);
				}
			} else if (tag instanceof AppInfo) {
				// Every tap on a drawer app hides the normal floating guide first.
				LauncherFloatWindowManager.getInstance().hideNormalGuide();
				final AppInfo appInfo = (AppInfo) view.getTag();
				if (appInfo instanceof AppFeatureInfo) {
					final String action = ((AppFeatureInfo) appInfo).action;
					// Maps each known feature action to an index from 0 to 11, while an unknown
					// action keeps -1. Only whether the index is in range matters below:
					// ACTION_FEATURE_BATTERY gives 1 and counts as built-in, while any other
					// action string gives -1 and goes down the intent path.
					byte featureIndex = -1;
					switch (action) {
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_EMOJI":
							featureIndex = 6;
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_THEME":
							featureIndex = 0;
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_HD_WALLPAPER":
							featureIndex = 4;
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_SAFE_BOX":
							featureIndex = 10;
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_ANTIVIRUS":
							featureIndex = 9;
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_APP_LOCK":
							featureIndex = 8;
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_BOOST_PLUS":
							featureIndex = 3;
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_GAME_CENTER":
							featureIndex = 11;
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_BATTERY":
							featureIndex = 1;
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_LUCKY":
							featureIndex = 2;
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_CALL_THEME":
							featureIndex = 7;
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_JUNK_CLEANER":
							featureIndex = 5;
							break;
					}
					boolean isBuiltInFeature;
					switch (featureIndex) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
						case 9:
						case 10:
						case 11:
							isBuiltInFeature = true;
							break;
						default:
							isBuiltInFeature = false;
							break;
					}
					// The clicked flag is stored per feature key before either path runs, so it is
					// set even when the intent turns out to be null.
					PrefsManager.getInstance(AppContext.DEFAULT).put("clicked_feature" + ((AppFeatureInfo) appInfo).featureKey, true);
					if (isBuiltInFeature) {
						this.addOverlayView(view);
					} else {
						final Object featureTag = view.getTag();
						if (!(featureTag instanceof AppFeatureInfo)) {
							throw new IllegalArgumentException("Input must be a AppFeatureInfo");
						}
						final AppFeatureInfo appFeatureInfo = (AppFeatureInfo) featureTag;
						// A null intent means the feature is neither launched through the tracker
						// nor recorded.
						final Intent featureIntent = appFeatureInfo.getIntent(this);
						if (featureIntent != null) {
							launchTracker.onItemLaunched(view, featureIntent, appFeatureInfo);
							this.recordFeatureLaunch(appFeatureInfo);
							switch (featureIntent.getAction()) {
								case "com.melnovio.theme.personalized.home.ACTION_FEATURE_ANTIVIRUS":
									this.openAntivirus();
									break;
								default:
									break;
							}
						}
					}
				} else if (appInfo.getIntent(this) != null) {
					this.addOverlayView(view);
				}
				final String appPackageName = ((AppInfo) tag).getPackageName();
				if (PromotionLockerHelper.isLockerPackage(appPackageName)) {
					Analytics.logEvent("Locker_Icon_Clicked", true);
				}
				pendingSafeBoxCardGuide = shouldShowSafeBoxCardGuide(appPackageName);
			} else if (tag instanceof AppWidgetInfo) {
				// Only PreloadIconView widgets react; while the loader is busy, a toast is shown
				// and nothing else happens.
				if (view instanceof PreloadIconView) {
					final PreloadIconView preloadIconView = (PreloadIconView) view;
					if (isLoading) {
						ToastUtils.show(R.string.a6d, 0);
					} else {
						final AppWidgetInfo appWidgetInfo = (AppWidgetInfo) preloadIconView.getTag();
						// For a widget that needs configuration, the provider info, a copy of the
						// item and the widget id are stored before the configure activity starts
						// with request code 13.
						if (preloadIconView.needsConfiguration()) {
							final int appWidgetId = appWidgetInfo.appWidgetId;
							final AppWidgetProviderInfo providerInfo = this.widgetHost.getAppWidgetInfo(appWidgetId);
							// If the host returns no provider for the widget id, the tap does
							// nothing.
							if (providerInfo != null) {
								this.widgetProviderInfo = LauncherAppWidgetProviderInfo.fromProviderInfo(providerInfo);
								this.addInfo.copyFrom(appWidgetInfo);
								this.pendingWidgetId = appWidgetId;
								WidgetHost.getInstance(this).startConfigActivity(providerInfo, appWidgetId, this, this.appWidgetHost, 13);
							}
						} else {
							// With restore bit 0x1 set, the item is rebound, its placeholder view
							// is removed and the item is prepared again. If the new host view is
							// still a placeholder and a provider is found for the item's user, the
							// widget is added with request code 12.
							if ((preloadIconView.widgetInfo.restoreStatus & 0x1) != 0x0) {
								this.bindAppWidgetItem(appWidgetInfo);
								this.workspace.removeWidgetView(preloadIconView);
								this.prepareWidgetItem(appWidgetInfo);
								if (appWidgetInfo.hostView instanceof PreloadIconView) {
									final PreloadIconView hostView = (PreloadIconView) appWidgetInfo.hostView;
									final ComponentName providerName = appWidgetInfo.providerName;
									final LauncherAppWidgetProviderInfo foundInfo = HomeLoader.findProviderInfo(this, providerName, appWidgetInfo.user);
									if (foundInfo != null) {
										this.widgetProviderInfo = LauncherAppWidgetProviderInfo.fromProviderInfo(foundInfo);
										this.pendingWidgetView = hostView;
										this.addAppWidget(appWidgetInfo.appWidgetId, providerName, preloadIconView.getLauncherAppWidgetProviderInfo(), 12);
									}
								}
							} else if (appWidgetInfo.installProgress < 0) {
								final String widgetPackageName = appWidgetInfo.providerName.getPackageName();
								this.showPermissionDialog(widgetPackageName, new WidgetClickCallback(this, preloadIconView, widgetPackageName, appWidgetInfo));
							} else {
								this.launchWidgetItem(preloadIconView, HomeLoader.getInstallInfo(appWidgetInfo.providerName.getPackageName()), appWidgetInfo);
							}
						}
					}
				}
			} else if (tag instanceof CustomFeatureInfo) {
				final Object featureTag = view.getTag();
				if (!(featureTag instanceof CustomFeatureInfo)) {
					throw new IllegalArgumentException("Input must be a CustomFeatureInfo");
				}
				final CustomFeatureInfo featureInfo = (CustomFeatureInfo) featureTag;
				final Intent launchIntent = featureInfo.getLaunchIntent();
				// All custom feature handling, including the selling point check at the end, is
				// skipped when the feature has no launch intent.
				if (launchIntent != null) {
					launchTracker.onItemLaunched(view, launchIntent, featureInfo);
					this.recordFeatureLaunch(featureInfo);
					Analytics.logEvent("Desktop_Feature_Clicked", new String[]{"type", featureInfo.getFeatureName()});
					PrefsManager.getInstance(AppContext.DEFAULT).put("clicked_feature" + featureInfo.featureKey, true);
					// A non-zero trackClicks value adds an event whose name embeds the feature
					// name; for example, a feature named Battery logs
					// Desktop_Battery_Icon_Clicked.
					if (featureInfo.trackClicks != 0) {
						Analytics.logEvent("Desktop_" + featureInfo.getFeatureName() + "_Icon_Clicked", true);
					}
					switch (launchIntent.getAction()) {
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_ZMOJI":
							Analytics.logEvent("Zmoji_Opened");
							// badgeInfo is non-null only when a bold badge was cleared at the
							// start of this tap.
							if (badgeInfo != null) {
								Analytics.logEvent("Zmoji_Hot_Clicked");
							}
							this.openZmoji(false);
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_EFFECTS":
							final HashMap<String, Object> effectsArgs = new HashMap<String, Object>(1);
							effectsArgs.put("content_type", MenuPanel.ContentType.EFFECTS);
							this.alertHelper.startView(getMenuPanel(), 2, effectsArgs);
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_ALL_APPS":
							// The pivot is the view's centre in drag layer coordinates: its
							// relative top-left plus half its size. For example, a 100x120 view at
							// (40, 600) gives (90, 660).
							final int[] pivot = new int[2];
							DisplayUtils.getRelativeLocation(view, dragLayer, pivot, false);
							pivot[0] += view.getWidth() / 2;
							pivot[1] += view.getHeight() / 2;
							allAppsView.setOpenWay("Click");
							showAllApps(true, true, pivot);
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_SETTINGS":
							final int[] settingsPivot = new int[2];
							DisplayUtils.getRelativeLocation(view, dragLayer, settingsPivot, false);
							settingsPivot[0] += view.getWidth() / 2;
							settingsPivot[1] += view.getHeight() / 2;
							final HashMap<String, Object> settingsArgs = new HashMap<String, Object>(1);
							settingsArgs.put("launch.pivot", settingsPivot);
							final PageNavigator alertHelper = this.alertHelper;
							final SettingsFeatureView settingsFeature;
							// The settings panel is inflated only on the first tap. It is added to
							// the root view at full size with top and bottom margins, where the
							// bottom margin includes the navigation bar height, and it starts
							// INVISIBLE. Later taps reuse it.
							if (this.settingsFeature != null) {
								settingsFeature = this.settingsFeature;
							} else {
								this.settingsFeature = (SettingsFeatureView) this.inflater.inflate(R.layout.ja, null);
								final InsettableFrameLayout.LayoutParams layoutParams = new InsettableFrameLayout.LayoutParams(-1, -1);
								layoutParams.topMargin = DisplayUtils2.dpToPx(36.0f);
								layoutParams.bottomMargin = DisplayUtils2.dpToPx(12.0f) + DisplayUtils2.getNavigationBarHeight(this);
								this.rootView.addView(this.settingsFeature, layoutParams);
								this.settingsFeature.setVisibility(4);
								settingsFeature = this.settingsFeature;
							}
							alertHelper.startView(settingsFeature, 1, settingsArgs);
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_APP_MANAGER":
							Analytics.logEvent("Toolkit_AppMgr_IconClicked");
							ActivityLauncher.safeStartActivity(this, new Intent("android.settings.APPLICATION_SETTINGS"));
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_JUNK_CLEANER":
							JunkCleanHelper.Tracker.reportOpen("Icon");
							this.startJunkClean(view, "Icon");
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_DATA_USAGE":
							ActivityLauncher.openDataUsage(this);
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_FLASHLIGHT":
							// A result of -1 leaves the icon and isFlashlightOn untouched; 1 means
							// the light is on, and any other value means off.
							final int flashlightState = AppIconLoader.toggleFlashlight((Runnable) null, (Runnable) null);
							if (flashlightState != -1) {
								final boolean flashlightOn = flashlightState == 1;
								if (flashlightOn) {
									Analytics.logEvent("Toolkit_Flashlight_Opened");
								} else {
									Analytics.logEvent("Toolkit_Flashlight_Closed");
								}
								FlashlightIconHelper.applyIcon(this, (BubbleTextView) view, flashlightOn);
								this.isFlashlightOn = flashlightOn;
							}
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_UPDATE":
							// Only an event is logged here; its type shows whether the download
							// manager is enabled.
							if (UpdateUtils.isDownloadManagerEnabled(this)) {
								Analytics.logEvent("Toolkit_Update_Clicked", new String[]{"type", "Normal"});
							} else {
								Analytics.logEvent("Toolkit_Update_Clicked", new String[]{"type", "New"});
							}
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_HD_WALLPAPER":
							// The source becomes wallpaper_number_badge when the package-prepared
							// preference is set. A cleared badge whose text equals a string
							// resource opens the live tab, while a badge text of 1 only logs an
							// event.
							String source = "From Desktop Icon";
							if (PrefsManager.getInstance().getBoolean("pref_key_package_prepared", false)) {
								source = "wallpaper_number_badge";
								Analytics.logEvent("Wallpaper_Package_Wallpaper_Icon_Clicked");
							}
							final Intent wallpaperIntent = CustomizeActivity.newIntent(this, source, 1, true);
							final String liveBadgeText = AppContext.getContext().getString(R.string.wn);
							if (badgeInfo != null && liveBadgeText.equals(badgeInfo.text)) {
								Analytics.logEvent("Wallpaper_Live_PageViewed", new String[]{"from", "Icon_LiveBadge"});
								wallpaperIntent.putExtra("wallpaper_tab", new OnlineWallpaperPage.LiveTab().position);
							} else if (badgeInfo != null && "1".equals(badgeInfo.text)) {
								Analytics.logEvent("wallpaper_number_badge_clicked");
							}
							this.startActivityFromView(view, wallpaperIntent, null);
							PrefsManager.getInstance(AppContext.DEFAULT).put("wallpaper_launched_from_shortcut", true);
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_THEME":
							final Intent themeIntent = CustomizeActivity.newIntent(this, "From Desktop Icon", 0, true);
							// theme_tab is 1 when the cleared badge read +1, and 0 otherwise,
							// including when no bold badge was cleared.
							themeIntent.putExtra("theme_tab", (badgeInfo != null && "+1".equals(badgeInfo.text)) ? 1 : 0);
							this.startActivityFromView(view, themeIntent, null);
							PrefsManager.getInstance(AppContext.DEFAULT).put("theme_launched_from_shortcut", true);
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_LUCKY":
							PrefsManager.getInstance(AppContext.DEFAULT).put("lucky_launched", true);
							GameHomeManager.getInstance().openGame("lucky");
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_BATTERY":
							Analytics.logEvent("Battery_OpenFrom", true, new String[]{"type", "From Desktop Icon"});
							boolean charging = false;
							// Only a chargeState of 2 counts as charging when the level is passed
							// to the checker.
							if (BatteryStatus.chargeState == 2) {
								charging = true;
							}
							BatteryChecker.updateStatus(BatteryStatus.level, charging);
							// clear returns non-null only when a badge was removed, and only then
							// are folder icons refreshed.
							if (((BubbleTextView) view).badgeDrawer.clear() != null) {
								this.refreshFolderIcons();
							}
							this.dialogHelper.onFeatureClicked("battery");
							this.startActivityFromView(view, new Intent(this, BatteryActivity.class), null);
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_BOOST":
							this.onBoostClicked(view, false);
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_BOOST_PLUS":
							Analytics.logEvent("BoostPlus_Open", true, new String[]{"Type", "Click Boost+"});
							if (view instanceof BubbleTextView && ((BubbleTextView) view).badgeDrawer.clear() != null) {
								this.refreshFolderIcons();
							}
							this.dialogHelper.onFeatureClicked("boost.plus");
							this.startBoostPlusActivity(view);
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_EMOJI":
							Analytics.logEvent("Emoji_OpenFrom", new String[]{"type", "From Desktop Icon"});
							this.startActivityFromView(view, new Intent(this, EmojiActivity.class), null);
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_CALL_THEME":
							this.startActivityFromView(view, new Intent(this, ColorPhoneActivity.class), null);
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_ONE_TAP_WALLPAPER":
							// Busy taps are ignored, and offline taps show a toast and stop before
							// the icon or the preference is touched.
							if (!this.isOneTapWallpaperBusy) {
								if (!NetworkUtils.isConnectedToNetworkType(-1)) {
									ToastUtils.show(R.string.aa1, 1);
									break;
								}
								final AnimatedBubbleTextView animatedBubbleTextView = (AnimatedBubbleTextView) view;
								final BoostIconDrawable boostIconDrawable = (BoostIconDrawable) animatedBubbleTextView.getAnimatedIcon();
								boostIconDrawable.reset();
								// When isEligible is true, the icon animates in place with the
								// shared listener and its end frame is forced after 3.5 seconds.
								// Otherwise a OneTapWallpaperView is inflated into the drag layer
								// with the icon drawable and opened with mode 0.
								if (OneTapWallpaperView.isEligible()) {
									if (boostIconDrawable != null) {
										if (this.oneTapIconListener == null) {
											this.oneTapIconListener = new OneTapClickCallback(this);
										}
										boostIconDrawable.setAnimationListener(this.oneTapIconListener);
										boostIconDrawable.start();
										ThreadUtils.postDelayed(() -> boostIconDrawable.updateEndFrame(), 3500L);
									}
								} else {
									final OneTapWallpaperView oneTapWallpaperView = (OneTapWallpaperView) LayoutInflater.from(this).inflate(R.layout.p8, this.dragLayer, false);
									oneTapWallpaperView.setIconDrawable(boostIconDrawable);
									this.dragLayer.addView(oneTapWallpaperView);
									this.alertHelper.startView(oneTapWallpaperView, 0, null);
								}
								// The click time is stored on both paths, but never for busy or
								// offline taps.
								PrefsManager.getInstance(AppContext.DEFAULT).put("one_tap_wallpaper_click_time", System.currentTimeMillis());
							}
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_LOCK_PROMOTE":
							// The promote flag is written only once; later taps find it set and
							// skip the write.
							if (!PrefsManager.getInstance(AppContext.LOCKER).getBoolean("prefs_locker_promote_icon_clicked", false)) {
								PrefsManager.getInstance(AppContext.LOCKER).put("prefs_locker_promote_icon_clicked", true);
							}
							Analytics.logEvent("Locker_Guide_Icon_Clicked");
							PrefsManager.getInstance().put("prefs_key_promotion_entrance", "DesktopIcon");
							this.startActivity(PromoteGuideActivity.newIntent(this, PromoteGuideActivity.PromoteType.DESKTOP_LOCKER));
							this.overridePendingTransition(R.anim.u, 0);
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_HOROSCOPE": {
							// A stored index of 0 or more opens the detail route with that index,
							// while the default -1 opens the guide route. Routing exceptions are
							// reported and swallowed, so the tap does not crash.
							final int horoscopeIndex = PrefsManager.getInstance(AppContext.HOROSCOPE).getInt("user_horoscope", -1);
							try {
								if (horoscopeIndex >= 0) {
									Router.getInstance();
									Router.build("/horoscope/detail").withInt("bundle_horoscope_index", horoscopeIndex).navigation();
									break;
								}
								Router.getInstance();
								Router.build("/horoscope/guide").navigation();
								break;
							} catch (Exception e) {
								CrashReporter.logException(e);
								break;
							}
						}
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_GAME_CENTER":
							Analytics.logEvent("Games_DesktopIcon_Clicked");
							this.startActivity(new Intent(this, GameListActivity.class));
							Analytics.logEvent("GameCenter_Show", new String[]{"type", "DesktopIcon"});
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_APP_LOCK":
							if (AppLockProvider.isAppLockEnabled()) {
								this.startActivity(new Intent(this, AppLockHomeActivity.class));
								Analytics.logEvent("AppLock_ListPage_Show", new String[]{"type", "Desktop"});
							} else {
								this.startActivity(new Intent(this, GuideAppProtectedActivity.class).putExtra("INTENT_EXTRA_APPLOCK_GUIDE_SOURCE_TYPE", "SideBar"));
								Analytics.logEvent("AppLock_RecommendPage_Show", new String[]{"type", "Desktop"});
							}
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_ANTIVIRUS":
							this.openAntivirus();
							Analytics.logEvent("Desktop_IconClicked_Antivirus");
							// The new-users event is added only when the tap happens on the same
							// day as the install time.
							if (DayUtils.isSameDay(System.currentTimeMillis(), AppIconLoader.getInstallTime())) {
								Analytics.logEvent("Desktop_IconClicked_Antivirus_NewUsers");
							}
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_SAFE_BOX":
							this.startActivity(SafeBoxHomeActivity.newIntent(this));
							Analytics.logEvent("HidePhotos_Icon_Click");
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_LUCKY_DRAW":
							PrefsManager.getInstance("_lucky_draw").put("pref_last_shortcut_click_time", System.currentTimeMillis());
							ActivityLauncher.safeStartActivity(this, new Intent(this, LuckyDrawActivity.class));
							break;
						case "com.melnovio.theme.personalized.home.ACTION_FEATURE_CASH_CENTER":
							LotteryWheelActivity.start(this, true);
							CashCenterTracker.getInstance().logEvent("CashCenter_CashWheel_Show", "Icon");
							break;
						default:
							break;
					}
					// Marks the selling point feature as clicked when this feature's key equals
					// the configured key; this runs after whichever action case above was taken.
					if (featureInfo.featureKey.equals(ConfigReader.getString("theme", new String[]{"Application", "SellingPointFeature"}))) {
						PrefsManager.getInstance(AppContext.DEFAULT).put("pref_key_sell_point_feature_clicked", true);
					}
				}
			} else if (tag instanceof GameShortcut) {
				// Opens the game by id; the topic event is logged only when the game id equals
				// AdTracker's package id.
				GameHomeManager.getInstance().openGame(((GameShortcut) tag).gameId);
				if (TextUtils.equals(((GameShortcut) tag).gameId, AdTracker.getPackageId())) {
					TopicLogger.logTopicEvent("topic-1535699224570-634", "game_shortcut_click");
				}
			}
		}
	}
}
