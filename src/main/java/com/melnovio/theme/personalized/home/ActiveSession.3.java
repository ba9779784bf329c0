/*
 * Runs the launcher home screen's scroll-driven effects and its activity and permission results.
 * While the workspace scrolls, it fades the horoscope view, game promotion card, wind chimes and
 * clean-center guide by page offset, and feeds overlay progress to the workspace. Activity results
 * for wallpapers, widgets, shortcuts and voice search are routed by request code. Each result
 * either applies the item at once through applyPendingItem or parks a DragInfo snapshot in the
 * static pendingItem when isAddingEnabled() is true. The fields addInfo, pendingWidgetId,
 * widgetProviderInfo and cellXY carry the add target between the request and its result.
 */
package com.melnovio.theme.personalized.home;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.melnovio.theme.personalized.home.customize.WallpaperInfo;
import com.melnovio.theme.personalized.home.customize.WallpaperProvider;
import com.melnovio.theme.personalized.home.desktop.AlternativeDropTargetBar;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.Hotseat;
import com.melnovio.theme.personalized.home.desktop.LauncherRootView;
import com.melnovio.theme.personalized.home.desktop.MenuLayout;
import com.melnovio.theme.personalized.home.desktop.MenuPanel;
import com.melnovio.theme.personalized.home.desktop.ScreenManagerHint;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.quicksettings.SettingsFeatureView;
import com.melnovio.theme.personalized.home.desktop.search.SearchLayout;
import com.melnovio.theme.personalized.home.desktop.search.SearchLayoutContainer;
import com.melnovio.theme.personalized.home.desktop.smalltip.CleanCenterGuideView;
import com.melnovio.theme.personalized.home.desktop.smalltip.GestureGuideTriggerView;
import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;
import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;
import com.melnovio.theme.personalized.home.dialog.ChargingScreenGuideView;
import com.melnovio.theme.personalized.home.game.GamePromotionDesktopView;
import com.melnovio.theme.personalized.home.horoscope.HoroscopeLottieAnimationView;
import com.melnovio.theme.personalized.home.moment.chimes.MomentLayout;
import com.melnovio.theme.personalized.home.moment.chimes.WindChimesContainer;
import com.melnovio.theme.personalized.home.view.AdvancedPageIndicator;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements many listener interfaces; the callbacks defined here are the scroll, activity-result
 * and permission-result ones.
 */
public class ActiveSession extends BaseLauncherActivity implements View.OnClickListener,
	View.OnLongClickListener, View.OnTouchListener, Workspace.ScrollListener, EventCallback,
	LauncherLifecycleListener, ConfigChangeNotifier.ConfigChangeListener,
	PageEventNotifier.PageEventListener, PagedWorkspace.WorkspacePageListener,
	SearchCoordinator.SearchCoordinatorListener, DragController.DragControllerListener,
	HomeLoader.ModelCallbacks, HomeLoader.ItemBindListener, AppStateListener, ThemeAwareView {

	/**
	 * Fallback view id counter, starting at 1; getOrCreateViewId advances it and wraps it within
	 * 24 bits.
	 */
	private final static AtomicInteger idGenerator = new AtomicInteger(1);
	static int animDuration = 500;
	private static boolean featureEnabled = true;

	// workspace
	public Workspace workspace;

	public AdvancedPageIndicator pageIndicator;
	public Hotseat hotseat;
	/**
	 * The touch blocker compares against this state, so touch blocking works only while it is
	 * WORKSPACE.
	 */
	public LauncherState state = LauncherState.WORKSPACE;
	public PageSwitchHelper pageSwitchHelper;
	public FolderFloatingView folderView;
	public WallpaperLayout wallpaperLayout;
	CleanCenterGuideView cleanCenterGuide;
	private GestureGuideTriggerView gestureGuide;
	private GamePromotionDesktopView gamePromotionView;
	private ChargingScreenGuideView chargingGuideView;
	private ScreenManagerHint screenManagerHint;
	private WelcomeScreen welcomeScreen;
	private HoroscopeLottieAnimationView horoscopeView;
	private boolean horoscopeShown = false;
	/**
	 * Cached by updateStateFlag at scroll begin; onPageScrolled only pushes custom content
	 * progress while this is true.
	 */
	private boolean hasPendingState;
	/**
	 * The offset from the previous onPageScrolled call; a negative value on page 1 followed by a
	 * positive offset marks a scroll from page editing to the default page.
	 */
	private float dragScale;
	/**
	 * Cleared as the first step of onActivityResult.
	 */
	private boolean waitingForResult;

	TouchBlocker touchBlocker = new WorkspaceTouchBlocker();
	public QsbProvider qsbProvider;

	public DragLayer dragLayer;
	public DragController dragController;
	public SharedFolder sharedFolder;
	WidgetAdapter widgetAdapter;
	public AlternativeDropTargetBar dropTargetBar;

	private MomentLayout momentLayout;
	public IconBadgeListener iconBadgeListener;

	public OverlayController overlayController;
	public LauncherAppWidgetHost appWidgetHost;
	public AlertHelper alertHelper = new AlertHelper();

	// desktop
	LauncherRootView rootView;
	View contentView;

	/**
	 * Maps an item id, cast to int, to its view id so the same item always gets the same view id.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> viewIds = new HashMap<>();

	// search
	private SearchLayoutContainer searchContainer;

	// menu
	private MenuLayout menuLayout;
	MenuPanel menuPanel;

	private SettingsFeatureView settingsFeature;
	private LauncherAppWidgetHostView pendingWidgetView;

	public boolean isDesktopHidden;
	public int pendingPageIndex = -1;
	/**
	 * Target container, screen and cell for the item being added; buildDragInfo copies it, and
	 * applyPendingItem resets it when done.
	 */
	public ItemInfo addInfo = new ItemInfo();
	public LauncherAppWidgetProviderInfo widgetProviderInfo;
	/**
	 * Widget id saved before a widget request; onActivityResult takes it, resets it to -1, and
	 * uses it when the result intent has no id.
	 */
	private int pendingWidgetId = -1;
	/**
	 * Reused output buffer for cell searches in applyPendingItem.
	 */
	private int[] cellXY = new int[2];

	/**
	 * When true, applyPendingItem stores a shortcut in the database but does not add its view to
	 * the workspace.
	 */
	private boolean addingWidget;

	public boolean allowDrop = true;
	boolean firstLaunch = true;
	HashMap<View, AppWidgetProviderInfo> widgetInfoMap = new HashMap<>();

	/**
	 * A request 16 result resumes setup only when this is 1, and sets it back to 0 first.
	 */
	int setAsDefaultResult = 0;

	final class WorkspaceTouchBlocker implements ActiveSession.TouchBlocker {
		@Override
        public final boolean isWorkspaceState() {
			return state == LauncherState.WORKSPACE;
		}

		@Override
        public final boolean blockTouchIfWorkspace() {
			// Blocks drag layer touches only in WORKSPACE state and reports whether it did.
			if (state == LauncherState.WORKSPACE) {
				dragLayer.setBlockTouch(true);
				return true;
			}
			return false;
		}

		@Override
        public final void unblockTouch() {
			// Unblocks whatever the current state is.
			dragLayer.setBlockTouch(false);
		}
	}

	/**
	 * Hotseat and drop bar use hardware layers for the length of the scroll; onScrollEnd sets them
	 * back to none.
	 */
	@Override
	public final void onScrollBegin(int page) {
		wallpaperLayout.onScrollBegin(page);
		hotseat.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		dropTargetBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		updateStateFlag();
		PageScrollTracker.onScrollStarted();
	}

	/**
	 * True when the last scroll near the horoscope page came from the page to its left; cleared
	 * once the horoscope page is at rest.
	 */
	private boolean leftPageFlag = false;

	/**
	 * Called for each scroll frame with the page and a signed offset; every effect below is
	 * derived from these two values.
	 */
	@Override
	public final void onPageScrolled(int page, float offset) {

		//Horoscope

		if (BasicInfoHolder.shouldShow() && WelcomeScreen.isFinished()) {

			// The horoscope page's neighbours; leftPage is -1 when the horoscope page is page 0,
			// so the check below needs leftPage >= 0.
			final int currentPage = workspace.getHoroscopePage();
			final int leftPage = currentPage -1;
			final int rightPage = currentPage +1;

			if (page == currentPage) {
				if (offset == 0.0f && leftPageFlag) {
					leftPageFlag = false;
				}

				// At rest on the horoscope page, the first visit plays the show animation and
				// later visits resume it. A fully rated horoscope just jumps to its final frame
				// instead.
				if (offset == 0.0f && hasHoroscopeView()) {
					if (!horoscopeShown) {
						showHoroscope();
					} else {
						if (HoroscopeApp.HoroscopeHolder.INSTANCE.isFullyRated()) {
							horoscopeView.setAlpha(1.0f);
							horoscopeView.setProgress(1);
						} else if (canShowHoroscope()) {
							if (horoscopeView != null) {
								if (horoscopeView.getVisibility() != View.VISIBLE) {
									horoscopeView.setVisibility(View.VISIBLE);
								}
								horoscopeView.setAlpha(1.0f);
								HoroscopeLottieAnimationView view = horoscopeView;
								view.cancelAnimations();
								// The resume animator runs from 0.25 to 1; it is created once and
								// reused on later returns.
								if (view.resumeAnimator == null) {
									view.resumeAnimator = view.createAnimator(0.25f, 1.0f, true);
								}
								view.resumeAnimator.start();
							}
						}
					}
				} else if (hasHoroscopeView()) {
					// Fades out while leaving the page: an offset of 0.1 gives alpha 0.5, and 0.2
					// gives 0.
					float alphaValue = 1 - Math.abs(offset) * 5;
					horoscopeView.setAlpha(alphaValue);
				}

			} else if ((leftPage >= 0 && page == leftPage && offset >= 0.0f) ||
					(page == rightPage && offset <= 0.0f)) {
				if (page == leftPage) {
					leftPageFlag = true;
				} else {
					leftPageFlag = false;
				}

				// At rest on a neighbour page the horoscope view is hidden and its animations are
				// cancelled.
				if (offset == 0.0f && hasHoroscopeView()) {
					hideHoroscope();
				} else if (horoscopeView != null) {
					if (horoscopeView.getVisibility() != View.VISIBLE) {
						horoscopeView.setAlpha(0.0f);
						horoscopeView.setVisibility(View.VISIBLE);
					}

					// Fades in only over the second half of the swipe: |offset| 0.75 gives alpha
					// 0.5, and 1.0 gives 1. Below 0.5 the alpha is left unchanged, which is 0 if
					// the view was just made visible.
					float absOffset = Math.abs(offset);
					if (absOffset >= 0.5f) {
						float alphaValue = (absOffset - 0.5f) * 2;
						horoscopeView.setAlpha(alphaValue);
					}
				}
			}

		}

		wallpaperLayout.onPageScrolled(page, offset);
		// True when page + offset lies in [0, 1], for example page 0 at offset 0.4.
		boolean isANormalPageScroll = 0.0f <= (page + offset) && (page + offset) <= 1;
		boolean isFromPageEditingToDefaultPage = page == 1 && dragScale < 0.0f &&
				offset > 0.0f;

		// Custom content progress is only updated while the workspace editing screen is not shown,
		// the overlay was active at scroll begin and no drag is running.
		if (!isWorkspaceScreenShowing()) {
			if (workspace.getCustomContentCallbacks() != null && hasPendingState &&
				(isANormalPageScroll || isFromPageEditingToDefaultPage) &&
					!dragController.isDragging) {

				float scrolledPercent;
				if (isFromPageEditingToDefaultPage) {
					scrolledPercent = 0;
				} else {
					scrolledPercent = offset;
				}

				// Page 1 maps to -offset and other pages to 1 - offset: page 0 at offset 0.3 gives
				// 0.7, and page 1 at 0.2 gives -0.2. A scroll from editing to the default page
				// forces 0.
				float progress = page == 1 ? -scrolledPercent : 1 - scrolledPercent;
				workspace.setCustomContentProgress(progress);
			}
		}

		if (cleanCenterGuide != null && cleanCenterGuide.isVisibleNow() && page == 1) {
			// Guide alpha falls from 1 at offset 0 to 0.6 at 0.1 and clamps to 0 from 0.25.
			cleanCenterGuide.setAlpha(Math.max(0, 1 - Math.abs(offset) * 4));
		}

		// For game promotion card.
		if (workspace.getCurrentPage() == workspace.getCurrentDefaultPage() &&
				gamePromotionView != null && gamePromotionView.isShown &&
				gamePromotionView.getVisibility() == View.VISIBLE) {
			GamePromotionDesktopView view = gamePromotionView;
			// Any scroll frame on the default page pauses the card's controller. The card fades
			// over the first quarter of the swipe and is hidden past it.
			if (view.controller != null) {
				view.controller.pause();
			}
			if (Math.abs(offset) <= 0.25f) {
				gamePromotionView.setAlpha(1 - Math.abs(offset) * 4);
			} else {
				gamePromotionView.onHidden();
			}
		}

		// For wind chimes.
		WindChimesContainer container = ensureWindChimes();
		if (container != null) {

			// The chimes view is reset on every scroll frame, before the visibility check.
			container.chimesView.reset();

			if (isWindChimesPage(page)) {
				// Same quarter-swipe fade as the game card; past 0.25 the chimes stop and are set
				// to GONE. On other pages they only stop and go transparent.
				if (Math.abs(offset) <= 0.25f) {
					container.setAlpha(1 - Math.abs(offset) * 4);
				} else {
					container.stopAnimation();
					container.setAlpha(0);
					container.setVisibility(View.GONE);
				}
			} else {
				container.stopAnimation();
				container.setAlpha(0);
			}
		}

		// Saved for the editing-to-default check in the next call.
		dragScale = offset;
	}

	/**
	 * Needs a non-null view that is already VISIBLE.
	 */
	private boolean hasHoroscopeView() {
		return horoscopeView != null && horoscopeView.getVisibility() == View.VISIBLE;
	}

	private void hideHoroscope() {
		if (horoscopeView != null) {
			horoscopeView.setVisibility(View.GONE);
			horoscopeView.cancelAnimations();
		}
	}

	/**
	 * Marks the horoscope as shown so later visits resume the animation instead of replaying the
	 * intro.
	 */
	private void showHoroscope() {
		if (canShowHoroscope() && horoscopeView != null) {
			horoscopeShown = true;
			if (horoscopeView.getVisibility() != View.VISIBLE) {
				horoscopeView.setVisibility(View.VISIBLE);
			}
			horoscopeView.setAlpha(1.0f);
			if(HoroscopeApp.HoroscopeHolder.INSTANCE.isFullyRated()) {
				horoscopeView.playFull();
			} else {
				horoscopeView.playIntro();
			}
		}
	}

	/**
	 * Ensures app context initialization first, then requires a live activity sitting on the
	 * horoscope page.
	 */
	private boolean canShowHoroscope() {
		AppContext.checkInitialized();
		return !isDestroyed() && workspace.getCurrentPage() == workspace.getHoroscopePage() &&
			BasicInfoHolder.shouldShow();
	}

	/**
	 * Restores the software layers set in onScrollBegin and records app-wide whether the workspace
	 * ended on its default page.
	 */
	@Override
	public final void onScrollEnd() {
		wallpaperLayout.onScrollEnd();
		hotseat.setLayerType(View.LAYER_TYPE_NONE, null);
		dropTargetBar.setLayerType(View.LAYER_TYPE_NONE, null);
		if (workspace.getCurrentPage() == workspace.getCurrentDefaultPage()) {
			AppEnvironment.getInstance().onDefaultPage = true;
		} else {
			AppEnvironment.getInstance().onDefaultPage = false;
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Mirrors the overlay controller's active flag into hasPendingState; with no controller both
	 * the flag and the return value are false.
	 */
	public final boolean updateStateFlag() {
		final boolean isPendingState;
		if (overlayController != null) {
			isPendingState = overlayController.isActive();
			hasPendingState = isPendingState;
		} else {
			isPendingState = false;
			hasPendingState = false;
		}
		return isPendingState;
	}

	private void checkDestroyed() {
		if (isDestroyed()) {
		}
	}

	public final boolean isDropBlocked() {
		return !allowDrop;
	}

	/**
	 * Returns the cached view id for the item, or creates one with View.generateViewId or the
	 * 24-bit counter and caches it.
	 */
	public final int getOrCreateViewId(ItemInfo info) {
		int key = (int) info.id;
		// Retrieve the existing id, if it's already been created
		int id;
		if (viewIds.containsKey(key)) {
			id = viewIds.get(key);
		} else {
			if (LauncherSettings.CAN_GENERATE_VIEW_ID) {
				id = View.generateViewId();
			} else {
				// Compare-and-set loop: if another thread moves the counter between get and set,
				// it retries with the new value.
				for (; ; ) {
					id = idGenerator.get();
					int newValue = id + 1;
					// For example, a current value of 0xffffff is handed out and the counter
					// restarts at 1.
					if (newValue > 0xffffff) { // Wrap around within 24 bits
						newValue = 1;
					}
					if (idGenerator.compareAndSet(id, newValue)) {
						break;
					}
				}
			}
			viewIds.put(key, id);
		}
		return id;
	}

	/**
	 * Snapshots the result intent and the add target so a later resetAddInfo does not change a
	 * deferred item.
	 */
	private static DragInfo buildDragInfo(int requestCode, Intent data, int appWidgetId, ItemInfo addInfo) {
		DragInfo dragInfo = new DragInfo();
		dragInfo.requestCode = requestCode;
		dragInfo.intent = data;
		dragInfo.container = addInfo.container;
		dragInfo.screenId = addInfo.screenId;
		dragInfo.cellX = addInfo.cellX;
		dragInfo.cellY = addInfo.cellY;
		dragInfo.appWidgetId = appWidgetId;
		return dragInfo;
	}

	/**
	 * Adds an empty screen and returns its id when the requested screen no longer exists.
	 */
	private long resolveScreenId(long screenId) {
		// Fall back to another screen when no screen has this id.
		if (workspace.getScreenWithId(screenId) == null) {
			workspace.addEmptyScreen();
			screenId = workspace.getEmptyScreenId();
		}
		return screenId;
	}

	/**
	 * Holds a result deferred while adding is enabled; permission request 14 also reads and clears
	 * it.
	 */
	private static volatile DragInfo pendingItem;

	/**
	 * Performs the add described by a DragInfo and returns the screen id used. The screen is
	 * re-resolved only for container -100.
	 */
	private long applyPendingItem(DragInfo pendingItem) {
		long screenId = pendingItem.screenId;
		if (pendingItem.container == -100L) {
			screenId = resolveScreenId(pendingItem.screenId);
		}
		switch (pendingItem.requestCode) {
			// Shortcut install: without a launch intent and name, info stays null and nothing is
			// added.
			case 1: {
				Intent intent = pendingItem.intent;
				long container = pendingItem.container;
				int cellX = pendingItem.cellX;
				int cellY = pendingItem.cellY;
				int[] cellXY = this.cellXY;
				int[] dropPos = addInfo.dropPos;
				CellLayout layout = getLayoutById(container, screenId);
				ShortcutInstaller.PendingShortcut pending = new ShortcutInstaller.PendingShortcut(intent, this);
				ShortcutInfo info;
				if (pending.launchIntent != null && pending.name != null) {
					// A launcher app target for the current user is re-resolved to its activity,
					// so the item is built from activity info.
					if (pending.activityInfo == null && Utilities.isLauncherAppTarget(pending.launchIntent)
							&& pending.user.equals(UserHandles.myUserHandle())) {
						ResolveInfo resolveInfo = pending.context.getPackageManager()
								.resolveActivity(pending.launchIntent, 0);
						if (resolveInfo != null) {
							AppActivityInfo activityInfo = AppActivityInfo.fromResolveInfo(resolveInfo, pending.context);
							pending = new ShortcutInstaller.PendingShortcut(activityInfo, pending.context);
						}
					}
					if (pending.activityInfo != null) {
						info = ShortcutInfo.fromActivityInfo(pending.activityInfo, pending.context);
					} else {
						// Otherwise builds the shortcut from the legacy shortcut extras; a missing
						// launch intent yields no item.
						HomeLoader loader = AppEnvironment.getInstance().model;
						Context context = pending.context;
						Intent shortcutData = pending.data;
						Intent launchIntent = (Intent) shortcutData.getParcelableExtra("android.intent.extra.shortcut.INTENT");
						String name = shortcutData.getStringExtra("android.intent.extra.shortcut.NAME");
						Parcelable icon = shortcutData.getParcelableExtra("android.intent.extra.shortcut.ICON");
						if (launchIntent == null) {
							info = null;
						} else {
							Bitmap bitmap;
							boolean customIcon;
							Intent.ShortcutIconResource iconResource;
							// Icon order: a bitmap extra (custom icon), then an icon resource,
							// then the cache's default icon with usingFallbackIcon set.
							if (icon instanceof Bitmap) {
								bitmap = Utilities.createIconBitmap((Bitmap) icon, context);
								customIcon = true;
								iconResource = null;
							} else {
								Parcelable extra = shortcutData.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
								if (extra instanceof Intent.ShortcutIconResource) {
									iconResource = (Intent.ShortcutIconResource) extra;
									bitmap = Utilities.createIconBitmapFromResource(iconResource.packageName,
											iconResource.resourceName, context);
									customIcon = false;
								} else {
									iconResource = null;
									customIcon = false;
									bitmap = null;
								}
							}
							info = new ShortcutInfo();
							info.user = UserHandles.myUserHandle();
							if (bitmap == null) {
								bitmap = loader.iconCache.getDefaultIcon(info.user);
								info.usingFallbackIcon = true;
							}
							info.iconBitmap = bitmap;
							info.title = Utilities.trim((CharSequence) name);
							info.contentDescription = loader.userManager.getBadgedLabelForUser(info.title, info.user);
							info.intent = launchIntent;
							info.customIcon = customIcon;
							info.iconResource = iconResource;
						}
					}
				} else {
					info = null;
				}
				if (info != null) {
					View view = createItemView(info);
					boolean foundCellSpan;
					// With an explicit cell the shortcut may first form a new folder or join an
					// existing one, and either ends the case before the database write. Without
					// one, it takes the vacant cell nearest dropPos or the first free 1x1 cell.
					if (cellX >= 0 && cellY >= 0) {
						cellXY[0] = cellX;
						cellXY[1] = cellY;
						if (workspace.createFolderIfNeeded(view, container, layout, cellXY, 0.0f, true, null, null)) {
							break;
						}
						DropTarget.DragObject dragObject = new DropTarget.DragObject();
						dragObject.dragInfo = info;
						if (workspace.addToFolderIfNeeded(layout, cellXY, 0.0f, dragObject, true)) {
							break;
						}
						foundCellSpan = true;
					} else {
						foundCellSpan = dropPos != null
								? layout.findNearestVacantArea(dropPos[0], dropPos[1], 1, 1, 1, 1, cellXY, null) != null
								: layout.findCellForSpan(cellXY, 1, 1);
					}
					// With no free cell an out-of-space message is shown; addInfo is still reset
					// after the switch.
					if (!foundCellSpan) {
						showOutOfSpaceMessage(isHotseatLayout(layout));
						break;
					}
					// The item is written to the database before its view is added.
					HomeLoader.addItemToDatabase(this, info, container, screenId, cellXY[0], cellXY[1]);

                    if (!addingWidget) {
                        workspace.addInScreen(view, container, screenId,
                            cellXY[0], cellXY[1], 1,
                            1, isAddingEnabled());
                    }
                }
				break; }
			// Widget add with no prebuilt host view.
			case 5:
				addWidget(pendingItem.appWidgetId, pendingItem.container,
                    screenId, null, null);
				break;
			// Only a pending placeholder view for this widget id gets its restore status cleared,
			// its widgets reinflated and its row updated.
			case 13: {
				int appWidgetId = pendingItem.appWidgetId;
				Workspace workspace = this.workspace;
				LauncherAppWidgetHostView hostView = (LauncherAppWidgetHostView) workspace.findView(
						new Workspace.AppWidgetIdMatcher(workspace, appWidgetId));
				if (hostView != null && hostView instanceof PendingAppWidgetHostView) {
                    LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) hostView.getTag();
					info.restoreStatus = 0;
					this.workspace.reinflateWidgets();
                    HomeLoader.updateItemInDatabase(this, info);
				}
				break; }
			default:
				break;
		}

		// Reached for every request code, including the early breaks above.
		resetAddInfo();
		return screenId;
	}

	/**
	 * On OK, creates the host view and adds the widget after the drop animation (type 3). On
	 * cancel, deletes the widget id (type 4). Other result codes do neither.
	 */
	final void bindWidgetResult(final int resultCode, final int appWidgetId) {
		final CellLayout layout = workspace.getScreenWithId(addInfo.screenId);
		Runnable onComplete = null;
		int animationType = 0;
		AppWidgetHostView boundWidget = null;
		if (resultCode == Activity.RESULT_OK) {
			animationType = 3;
			boundWidget = appWidgetHost.createWidgetView(this, appWidgetId, widgetProviderInfo);
			final AppWidgetHostView hostView = boundWidget;
			onComplete = new Runnable() {
				@Override
				public final void run() {
					addWidget(appWidgetId, addInfo.container, addInfo.screenId, hostView, null);
					// onComplete exists only for RESULT_OK, so this passes true.
					postSpringLoadedOpen(resultCode != Activity.RESULT_CANCELED, 300);
				}
			};
		} else if (resultCode == Activity.RESULT_CANCELED) {
			appWidgetHost.deleteAppWidgetId(appWidgetId);
			animationType = 4;
		}
		boolean animate = true;
		// Without an animated drag view, the add runs at once; a cancel then has no further step.
		if (dragLayer.getAnimatedView() != null) {
			workspace.animateWidgetDrop(addInfo, layout,
				(DragView) dragLayer.getAnimatedView(), onComplete, animationType, boundWidget,
				animate);
		} else if (onComplete != null) {
			onComplete.run();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The saved widget id is taken and cleared up front so each result consumes it once.
		waitingForResult = false;

		final int appWidgetId = pendingWidgetId;
		pendingWidgetId = -1;

		ActivityResultCallback resumer = new ActivityResultCallback(this, resultCode);

		// Wallpaper result from the welcome screen: applies the pending live or 3D wallpaper
		// stored in preferences.
		if (requestCode == 3 && welcomeScreen != null) {
			Preferences pm = Preferences.getDefault();
			if (DefaultThemeProvider.isWallpaperApplied(ActiveSession.this, resultCode)) {
				int wallpaperType = Preferences.get(AppContext.context)
					.getInt("ready_to_set_wallpaper_type", -1);
				String wallpaperName = Preferences.get(AppContext.context)
					.getString("ready_to_set_wallpaper_name", "");
				// An empty name returns early, skipping the preview-mode reset and the delayed
				// broadcast below.
				if (TextUtils.isEmpty(wallpaperName)) {
					return;
				}

				WallpaperInfo wpi = null;
				// Type 0 is live and 1 is 3D; any other type returns early.
				if (wallpaperType == 0) {
					wpi = WallpaperInfo.createLiveWallpaper(wallpaperName);
				} else if (wallpaperType == 1) {
					wpi = WallpaperInfo.create3DWallpaper(wallpaperName);
				}
				if (wpi == null) {
					return;
				}

				if (!TextUtils.isEmpty(wallpaperName)) {
					String event = "";
					switch (wallpaperType) {
						case 0:
							event = "Alert_Shuffle_Live_SetAsWallpaper";
							break;

						case 1:
							event = "Alert_Shuffle_3D_SetAsWallpaper";
							break;

						default: {
							break;
						}
					}
					if (!TextUtils.isEmpty(event)) {
						Analytics.logEvent(event, new String[] {"Type", wallpaperName });
					}
				}

				// Clears the pending wallpaper keys so the same choice is not applied again.
				Preferences.get(AppContext.context)
					.putString("ready_to_set_wallpaper_name", "");
				Preferences.get(AppContext.context)
					.putInt("ready_to_set_wallpaper_type", -1);

				LiveWallpaperStats.reportSetWallpaper(wallpaperName, wpi.type == 5);

				pm.putString(
					"live_wallpaper_name", wallpaperName);

				Bundle extras = new Bundle();
				extras.putParcelable("wallpaper_info", wpi);
				AppContext.getAppContext().getContentResolver();
				ProviderUtils.call(
					WallpaperProvider.CONTENT_URI, "applyWallpaper", "", extras);
			}
			// Runs whether or not the wallpaper was applied, then sends the applied broadcast
			// after 200 ms.
			pm.putBoolean(
				"live_wallpaper_is_preview_mode", false);
			//for live wallpaper preview
			Handler h = new Handler();
			h.postDelayed(new LiveWallpaperAppliedBroadcast(this), 200);
		} else if (requestCode == 16 && setAsDefaultResult == 1) {
			setAsDefaultResult = 0;
			resumeSetupFlow();
		} else if (requestCode == 11) {
			int mAppWidgetId = -1;
			if (data != null) {
				mAppWidgetId = data.getIntExtra("appWidgetId", -1);
			}
			if (resultCode == Activity.RESULT_CANCELED) {
				bindWidgetResult(Activity.RESULT_CANCELED, mAppWidgetId);
				workspace.removeEmptyScreenDelayed(true, resumer, 500);
			} else if (resultCode == Activity.RESULT_OK) {
				addAppWidgetImpl(mAppWidgetId, addInfo, null,
					widgetProviderInfo, 500);
			}
		} else if (requestCode == 12) {
			// On OK, clears bit 0 of the restore status, saves, rebinds and reinflates the pending
			// widget view.
			if (resultCode == Activity.RESULT_OK) {
				LauncherAppWidgetInfo info1 =
						(LauncherAppWidgetInfo) pendingWidgetView.getTag();
				info1.restoreStatus &= ~1;
				HomeLoader.updateItemInDatabase(this, info1);
				bindAppWidgetItem(info1);
				workspace.reinflateWidgetView(pendingWidgetView);
				onWidgetRestored(info1);
			}
		} else if (requestCode == 10) {
			if (resultCode == Activity.RESULT_OK && isWorkspaceScreenShowing()) {
				alertHelper.finishView(false, pageSwitchHelper);
			}
		} else if (requestCode != 18) {
			boolean isWidgetResult = requestCode == 9
				|| requestCode == 5;

			boolean enabled = isAddingEnabled();

			if (isWidgetResult) {
				int mAppWidgetId = -1;
				if (data != null) {
					mAppWidgetId = data.getIntExtra("appWidgetId", -1);
				}

				// Fall back to the id stored before the request was started.
				if (mAppWidgetId < 0) {
					mAppWidgetId = appWidgetId;
				}
				// A missing id or a cancel follows the cancel path; only when adding is disabled
				// is the empty screen also removed.
				if (mAppWidgetId < 0 || resultCode == Activity.RESULT_CANCELED) {
					bindWidgetResult(Activity.RESULT_CANCELED, mAppWidgetId);
					WidgetCanceledCallback onCanceled = new WidgetCanceledCallback(this);
					if (enabled) {
						workspace.postDelayed(onCanceled, 500L);
					} else {
						workspace.removeEmptyScreenDelayed(true, onCanceled, 500);
					}
				} else {
					// With adding disabled, the target screen is resolved and marked drop-pending
					// before the delayed add. Otherwise the result is parked in pendingItem.
					if (!enabled) {
						if (addInfo.container == -100L) {
							addInfo.screenId = resolveScreenId(addInfo.screenId);
						}
						CellLayout layout = workspace
								.getScreenWithId(addInfo.screenId);

						layout.setDropPending(true);

						WidgetDropCallback onDrop = new WidgetDropCallback(this, resultCode, mAppWidgetId,
								layout);
						workspace.removeEmptyScreenDelayed(true, onDrop, 500);
					} else {
						pendingItem = buildDragInfo(requestCode, data, mAppWidgetId, addInfo);
					}
				}
			} else if (requestCode == 13) {
				if (resultCode == Activity.RESULT_OK) {
					DragInfo dragInfo = buildDragInfo(requestCode, data, appWidgetId, addInfo);
					if (enabled) {
						pendingItem = dragInfo;
					} else {
						applyPendingItem(dragInfo);
					}
				}
			} else {
				// Other requests apply or park the item on OK unless the container is -1; a cancel
				// removes the empty screen.
				if (resultCode == Activity.RESULT_OK && addInfo.container != -1L) {
					DragInfo dragInfo = buildDragInfo(requestCode, data, -1, addInfo);

					if (isAddingEnabled()) {
						pendingItem = dragInfo;
					} else {
						applyPendingItem(dragInfo);
						workspace.removeEmptyScreenDelayed(true, resumer, 500);
					}
				} else if (resultCode == Activity.RESULT_CANCELED) {
					workspace.removeEmptyScreenDelayed(true, resumer, 500);
				}

				dragLayer.clearAnimatedView();

				// Result of voice recognition.
				if (resultCode == Activity.RESULT_OK && requestCode == 17) {
					new StringBuilder("speech result is ").append(SpeechResults.getSpokenText(data));
					if (isSearchShowing()) {
						SearchLayoutContainer containerView =
								searchContainer;
						String voiceResult = SpeechResults.getSpokenText(data);
						SearchLayout searchLayout = containerView.searchLayout;
						searchLayout.searchInput.setText(voiceResult);
						searchLayout.fromVoice = true;
						searchLayout.search(voiceResult);
					} else {
						startSearch(SpeechResults.getSpokenText(data), true, true);
					}
				}

				// Request 19 with no content view yet waits for the welcome_dismiss preference to
				// change.
				if (requestCode == 19
					&& contentView == null) {
					Preferences.get(AppContext.context)
						.addListener(new WelcomeDismissCallback(this),
							"welcome_dismiss");
				}
			}
		}
	}

	/**
	 * Lets other code block drag layer touches only while the launcher is in WORKSPACE state.
	 */
	public interface TouchBlocker {
		public boolean isWorkspaceState();
		public boolean blockTouchIfWorkspace();
		public void unblockTouch();
	}

	public interface StateListener {
		void onPageChanged(int from);

		void onOpen();

		void onClose();

		void onCancel();
	}

	public interface PageIndexListener {
		void onIndexChanged(int index);
	}

	/**
	 * Snapshot of an activity result and its add target, applied later by applyPendingItem or by
	 * permission request 14.
	 */
	static final class DragInfo {
		int requestCode;
		Intent intent;
		long container;
		long screenId;
		int appWidgetId;
		int cellX;
		int cellY;
	}

	public static boolean isFeatureEnabled() {
		return featureEnabled;
	}

	/**
	 * True only when the desktop is visible and the activity is alive. No folder, drawer, menu,
	 * search, moment or settings page may be open, and no alert may be pending.
	 */
	public final boolean canShowDialog() {
		return !isDesktopHidden && !isDestroyed() &&
				!sharedFolder.isOpen() && !isWorkspaceScreenShowing() &&
				!isAllAppsShowing() && !isAllWidgetsShowing() &&
				!(alertHelper.getCurrentPage() instanceof SettingsFeatureView) &&
				!isHideAppsShowing() &&
				!isMenuLayoutShowing() &&
				!isMenuPanelShowing() &&
				!(alertHelper.getCurrentPage() instanceof HomeContainerLayout) &&
				!isSearchShowing() && !isMomentShowing() && !alertHelper.hasPending();
	}

	/**
	 * Request 14 launches the intent parked in pendingItem from the view at its cell, clearing it
	 * first so it runs once. Request 15 picks device or IP location lookup. Every code is
	 * forwarded to the welcome screen.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 14: {
				if (pendingItem != null && pendingItem.requestCode == 14) {
					CellLayout layout = getLayoutById(pendingItem.container, pendingItem.screenId);
					View startingView = null;
					if (layout != null) {
						startingView = layout.getChildAt(pendingItem.cellX, pendingItem.cellY);
					}
					Intent intent = pendingItem.intent;
					pendingItem = null;
					// If the request is cancelled, grantResults array is empty.
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						startActivityFromView(startingView, intent, null);
					} else {
						ToastUtils.show(R.string.za, Toast.LENGTH_SHORT);
					}
				}
				break;
			}
			case 15: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					LauncherHolder.getInstance().setLookupMode
							(LocationResolver.LookupMode.DEVICE);
				} else {
					LauncherHolder.getInstance().setLookupMode
							(LocationResolver.LookupMode.IP);
				}
				break;
			}
			default:
				break;
		}
		if (welcomeScreen != null) {
			welcomeScreen.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

}
