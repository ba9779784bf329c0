/*
 * Manages floating overlay windows over the launcher: one normal guide, one permission guide, and
 * a tip view that can follow a removed permission guide. Each show method builds a view for the
 * requested kind, gives it WindowManager.LayoutParams and adds it through a lazily created
 * WindowCallback. That callback's add and remove hooks notify a DesktopLauncher context and
 * GuideManager. Without overlay permission, the permission guide window is not added; a flag is
 * set, PermissionGuideActivity is started after a delay, and removal then posts a close event
 * instead of removing a view. The enabled flag gates both show paths, and onDetach tears the three
 * windows down in a fixed order.
 */
package com.melnovio.theme.personalized.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.melnovio.theme.personalized.home.AirTipView;
import com.melnovio.theme.personalized.home.AppLockHintView;
import com.melnovio.theme.personalized.home.BaseCardView;
import com.melnovio.theme.personalized.home.BaseFloatManager;
import com.melnovio.theme.personalized.home.BoostInfo;
import com.melnovio.theme.personalized.home.BoostTipView;
import com.melnovio.theme.personalized.home.BoostTipView2;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DeviceFlags;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.FloatItemTypeF;
import com.melnovio.theme.personalized.home.FloatWindowBuilder;
import com.melnovio.theme.personalized.home.GuideManager;
import com.melnovio.theme.personalized.home.GuideWindowView;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.IconInfo;
import com.melnovio.theme.personalized.home.LauncherUtils;
import com.melnovio.theme.personalized.home.MessageCenterGuideView;
import com.melnovio.theme.personalized.home.NativeAdAdapter;
import com.melnovio.theme.personalized.home.OverlayPermissionChecker;
import com.melnovio.theme.personalized.home.OverlayWindowManager;
import com.melnovio.theme.personalized.home.PermissionGuideView;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ResolverGuideView;
import com.melnovio.theme.personalized.home.SetAsDefaultView;
import com.melnovio.theme.personalized.home.StatusBarUtils;
import com.melnovio.theme.personalized.home.TipCardView;
import com.melnovio.theme.personalized.home.TranslatedTipView;
import com.melnovio.theme.personalized.home.UsageMidPageGuide;
import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.AdView2;

import java.lang.ref.WeakReference;

/**
 * Obtained through getInstance, which casts the manager held by BaseFloatManager, so the
 * registered manager must be this class or the cast throws ClassCastException.
 */
public class LauncherFloatWindowManager extends BaseFloatManager {
    /**
     * When false, showNormalGuide and showPermissionGuide build nothing; showNormalGuide still
     * releases the ad adapter carried by a fullHeight request.
     */
    public boolean enabled = true;
    /**
     * Weak so holding it does not keep the context from being collected; set on every
     * showNormalGuide call and read by applyNavigationBarColor.
     */
    private WeakReference<Context> contextRef;
    /**
     * While non-null, showNormalGuide skips building a new guide and isShowing reports true.
     */
    private PermissionGuideView guideView;
    /**
     * Reused across normal guides, and flags are only ORed in, so bits set for one kind remain on
     * later guides; after a fullscreen guide it holds the params built there.
     */
    private WindowManager.LayoutParams guideParams;
    /**
     * Public so PermissionGuideDismissCallback can read the guide it has just caused to be shown.
     */
    public BaseCardView permissionGuide;
    private WindowManager.LayoutParams permissionParams;
    /**
     * Tip window shown after a permission guide is removed with showTipView true; its shown flag
     * records whether its view is attached.
     */
    public FloatWindowBuilder tipView;
    /**
     * True while the permission guide is presented by PermissionGuideActivity instead of an
     * overlay window; removePermissionGuide then posts a close event rather than removing a view.
     */
    private boolean permissionLaunching = false;

    public static LauncherFloatWindowManager getInstance() {
        return (LauncherFloatWindowManager) BaseFloatManager.getManager();
    }

    @Override
    protected final OverlayWindowManager getWindowCallback() {
        // Created on first use and reused, so views added and removed here go through the same
        // WindowCallback hooks.
        if (this.windowCallback == null) {
            this.windowCallback = new WindowCallback();
        }
        return this.windowCallback;
    }

    public final void showAutoCategoryTip() {
        try {
            // Only a BoostTipView, which showNormalGuide builds for the fullHeight kind, is
            // changed: the window is pinned to the top at full height and the attached view gets
            // the new params.
            if (this.guideView instanceof BoostTipView) {
                this.guideParams.gravity = Gravity.TOP;
                this.guideParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                this.guideParams.flags |= 262176;
                this.guideView.setLayoutParams(this.guideParams);
                getWindowCallback().updateView(this.guideView, this.guideParams);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            new StringBuilder("Error creating auto category tip: ").append(ex.getMessage());
        }
    }

    public final void showTranslucentGuide() {
        // Does nothing without a normal guide; otherwise switches it to a full-height,
        // top-anchored layout with translucent status, updates the attached window, then sets the
        // activity's navigation bar to the gh color.
        if (this.guideView != null) {
            this.guideParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= 19) {
                this.guideParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            this.guideParams.gravity = Gravity.TOP;
            this.guideParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.guideParams.flags |= 262176;
            this.guideParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            this.guideView.setLayoutParams(this.guideParams);
            getWindowCallback().updateView(this.guideView, this.guideParams);
            applyNavigationBarColor(AppContext.getAppContext().getResources().getColor(R.color.gh));
        }
    }

    /**
     * Returns true when a guide is attached or already existed, false when disabled or
     * construction fails. guideData must match the kind: topWrap passes it to ResolverGuideView,
     * fullHeight needs a GuideManager.TipRequest holding BoostInfo, Integer, IconInfo and AdView2
     * in args 0 to 3. For example, the center kind matches no branch, reaches the
     * IllegalArgumentException, and the catch turns it into a false return.
     */
    public final boolean showNormalGuide(Context context, int type, boolean automaticDismiss, Object guideData) {
        // Stored before the enabled check, so later navigation bar colour changes target this
        // context even when nothing gets shown.
        this.contextRef = new WeakReference<>(context);
        if (!this.enabled) {
            // No BoostTipView will take the ad in args[3] when disabled, so it is released here.
            if (type == FloatWindowKind.fullHeight && guideData instanceof GuideManager.TipRequest) {
                ((NativeAdAdapter) ((GuideManager.TipRequest) guideData).args[3]).release();
            }
            return false;
        }
        try {
            // An existing guide is kept; the call goes straight to the optional auto-dismiss and
            // returns true.
            if (this.guideView == null) {
                if (type == FloatWindowKind.topWrap) {
                    this.guideView = new ResolverGuideView(context, guideData);
                } else if (type == FloatWindowKind.fullscreen) {
                    this.guideView = new SetAsDefaultView(context);
                } else if (type == FloatWindowKind.fullHeight) {
                    // A mismatched args layout throws ClassCastException here; the catch logs it,
                    // clears guideView and returns false.
                    GuideManager.TipRequest cardData = (GuideManager.TipRequest) guideData;
                    this.guideView = new BoostTipView(context, (BoostInfo) cardData.args[0], (Integer) cardData.args[1], (IconInfo) cardData.args[2], (AdView2) cardData.args[3]);
                } else {
                    throw new IllegalArgumentException("Unknown permission guide type.");
                }
                // Built once and then reused, so fields set for an earlier kind persist unless
                // overwritten below.
                if (this.guideParams == null) {
                    this.guideParams = createLayoutParams();
                }
                if (type == FloatWindowKind.topWrap) {
                    // Not focusable, so key input stays with the window underneath; height wraps
                    // the content at the top.
                    this.guideParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    this.guideParams.gravity = Gravity.TOP;
                    this.guideParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (type == FloatWindowKind.fullHeight) {
                    // Keeps whatever gravity the reused params already have and stretches to full
                    // height without taking focus.
                    this.guideParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    this.guideParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (Build.VERSION.SDK_INT >= 19) {
                        this.guideParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    }
                } else if (type == FloatWindowKind.fullscreen) {
                    // The fullscreen kind replaces guideParams with fresh overlay-type params.
                    // Guides created afterwards start from these instead of createLayoutParams.
                    WindowManager.LayoutParams topParams = new WindowManager.LayoutParams();
                    // Unlike createLayoutParams, these start at full height and carry the
                    // full-screen flag, plus translucent status from API 19.
                    topParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    topParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    topParams.format = PixelFormat.TRANSLUCENT;
                    topParams.type = FeatureFlags6.isOreoOrAbove ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
                    topParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    if (Build.VERSION.SDK_INT >= 19) {
                        topParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                    }
                    this.guideParams = topParams;
                    this.guideParams.gravity = Gravity.TOP;
                }
                // The view gets the same params that are added to the window, and
                // attachWindowManager hands the guide the callback it was added through.
                this.guideView.setLayoutParams(this.guideParams);
                getWindowCallback().addView2(this.guideView, this.guideParams);
                this.guideView.attachWindowManager(getWindowCallback());
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            new StringBuilder("Error creating normal guide: ").append(ex.getMessage());
            // Cleared so a failed guide does not block the next showNormalGuide call.
            this.guideView = null;
            return false;
        }
        if (automaticDismiss) {
            // Posts hideNormalGuide after 3200 ms on a Handler bound to the calling thread's
            // Looper, so the caller must be on a thread that has one.
            new Handler().postDelayed(() -> LauncherFloatWindowManager.this.hideNormalGuide(), 3200);
        }
        return true;
    }

    /**
     * Removes the window directly rather than via dismiss; the finally clears the field and sets
     * the navigation bar colour to 0 even when removal threw.
     */
    public final void dismissNormalGuide() {
        if (this.guideView != null) {
            try {
                getInstance().getWindowCallback().removeView2(this.guideView);
            } catch (Exception e) {
            } finally {
                this.guideView = null;
                applyNavigationBarColor(0);
            }
        }
    }

    /**
     * Does nothing if no context was stored, it has been collected, or getActivity returns null;
     * from API 21 the window colour is set directly, below that StatusBarUtils handles it.
     */
    private void applyNavigationBarColor(int color) {
        if (this.contextRef != null) {
            Context context = this.contextRef.get();
            if (context != null) {
                Activity activity = FeatureFlags6.getActivity(context);
                if (activity != null && Build.VERSION.SDK_INT >= 21) {
                    activity.getWindow().setNavigationBarColor(color);
                } else if (activity != null) {
                    StatusBarUtils.setNavigationBarColor2(activity, color);
                }
            }
        }
    }

    /**
     * Asks the guide to dismiss itself; this method does not clear guideView.
     */
    public final void hideNormalGuide() {
        if (this.guideView != null) {
            this.guideView.dismiss(false);
        }
    }

    /**
     * Builds one view per type and shows it as an overlay window, or starts
     * PermissionGuideActivity when overlays cannot be drawn. Nothing happens while disabled or
     * while a guide already exists; exceptions, including the unknown-type one, are only logged,
     * and a guide assigned before the failure stays assigned.
     */
    public final void showPermissionGuide(final Context context, final PermissionGuideType type, boolean showContentImmediately) {
        // Cleared only for the wallpaper types, which therefore skip the 5 s auto-dismiss on API
        // 18 and below.
        boolean dismissAfterDelay = true;
        if (this.enabled) {
            try {
                if (this.permissionGuide == null) {
                    if (type == PermissionGuideType.ICON_BADGE) {
                        this.permissionGuide = new TranslatedTipView(context);
                    } else if (type == PermissionGuideType.SET_AS_DEFAULT) {
                        this.permissionGuide = new AirTipView(context);
                    } else if (type == PermissionGuideType.SET_AS_DEFAULT_HUAWEI_KITKAT) {
                        this.permissionGuide = new BoostTipView2(context);
                    } else if (type == PermissionGuideType.NOTIFICATION_CLEANER_ACCESS_FULL_SCREEN) {
                        this.permissionGuide = new TipCardView(context);
                    } else if (type == PermissionGuideType.APP_LOCK) {
                        this.permissionGuide = new AppLockHintView(context);
                    } else if (type == PermissionGuideType.MESSAGE_CENTER_ACCESS) {
                        this.permissionGuide = new MessageCenterGuideView(context);
                    } else if (type == PermissionGuideType.COUNTER_USAGE) {
                        this.permissionGuide = new UsageMidPageGuide(context);
                    } else if (type == PermissionGuideType.FIVE_STAR_RATE) {
                        this.permissionGuide = new GuideWindowView(context);
                    } else if (type == PermissionGuideType.WALLPAPER_LIVE) {
                        this.permissionGuide = new FloatItemTypeF(context, PermissionGuideType.WALLPAPER_LIVE);
                    } else if (type == PermissionGuideType.WALLPAPER_3D) {
                        this.permissionGuide = new FloatItemTypeF(context, PermissionGuideType.WALLPAPER_3D);
                    } else {
                        throw new IllegalArgumentException("Unknown permission guide type.");
                    }

                    // 设置是否立即显示内容（由传入参数决定）
                    this.permissionGuide.setShowContentImmediately(showContentImmediately);

                    // 初始化或更新LayoutParams
                    if (this.permissionParams == null) {
                        this.permissionParams = createLayoutParams();
                    }
                    // Defaults only; every current type matches one of the branches below, so each
                    // branch sets the final size and gravity.
                    this.permissionParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    this.permissionParams.gravity = Gravity.CENTER;
                    if (type == PermissionGuideType.ICON_BADGE || type == PermissionGuideType.SET_AS_DEFAULT ||
                            type == PermissionGuideType.SET_AS_DEFAULT_HUAWEI_KITKAT ||
                            type == PermissionGuideType.APP_LOCK || type == PermissionGuideType.MESSAGE_CENTER_ACCESS || type == PermissionGuideType.FIVE_STAR_RATE) {

                        this.permissionParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        this.permissionParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        this.permissionParams.gravity = Gravity.BOTTOM;  // 保持这些在底部

                    } else if (type == PermissionGuideType.WALLPAPER_LIVE || type == PermissionGuideType.WALLPAPER_3D) {
                        // 设置为底部弹窗，高度动态调整内容
                        this.permissionParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        this.permissionParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        // Lifts the sheet 64 dp above the bottom edge; dpToPx scales that to
                        // pixels for the screen density.
                        this.permissionParams.y = DisplayUtils2.dpToPx(64.0F);
                        this.permissionParams.gravity = Gravity.BOTTOM;

                        dismissAfterDelay = false;

                    } else if (type == PermissionGuideType.NOTIFICATION_CLEANER_ACCESS_FULL_SCREEN || type == PermissionGuideType.COUNTER_USAGE) {
                        this.permissionParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        this.permissionParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        this.permissionParams.gravity = Gravity.CENTER;
                    }

                    this.permissionParams.format = PixelFormat.TRANSLUCENT;
                    this.permissionParams.flags |= 262176;

                    // On API 18 and below the view runs DelayedDismissTask after 5000 ms, removing
                    // itself and any tip view, and the window uses TYPE_TOAST.
                    if (Build.VERSION.SDK_INT <= 18) {
                        if (dismissAfterDelay) {
                            this.permissionGuide.postDelayed(new DelayedDismissTask(this), 5000);
                        }
                        this.permissionParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    } else {
                        // DeviceFlags.preferToastWindow forces TYPE_TOAST on newer releases as
                        // well.
                        if (DeviceFlags.preferToastWindow) {
                            this.permissionParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                        } else {
                            // Trace: API 26 and up gives TYPE_APPLICATION_OVERLAY; API 23 to 25
                            // gives TYPE_SYSTEM_ERROR when overlays are allowed, else TYPE_TOAST;
                            // API 19 to 22 gives TYPE_SYSTEM_ERROR.
                            int layoutType = WindowManager.LayoutParams.TYPE_TOAST;
                            if (Build.VERSION.SDK_INT < 19) {
                                layoutType = WindowManager.LayoutParams.TYPE_PHONE;
                            }

                            if (Build.VERSION.SDK_INT >= 26) {
                                layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                            } else if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(AppContext.getAppContext())) {
                                layoutType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                            }

                            this.permissionParams.type = layoutType;
                        }
                    }

                    // With overlay permission the view is added as a window; otherwise only its
                    // params are set, no window is added, and permissionLaunching marks that
                    // removal must close the activity instead.
                    if (OverlayPermissionChecker.canDrawOverlays(context)) {
                        this.permissionGuide.setLayoutParams(this.permissionParams);
                        getWindowCallback().addView2(this.permissionGuide, this.permissionParams);
                        this.permissionGuide.setWindowManager(getWindowCallback());
                    } else {
                        new StringBuilder("PermissionGuideActivity type == ").append((Object) type);
                        this.permissionLaunching = true;
                        this.permissionGuide.setLayoutParams(this.permissionParams);
                        // An array so the runOnce lambda can change it: APP_LOCK waits 1000 ms, or
                        // 1500 ms if runOnce runs the lambda before returning, since delay[0] is
                        // read right after; other types start at 0 ms.
                        final long[] delay = {0};
                        if (type == PermissionGuideType.APP_LOCK) {
                            delay[0] = 1000; // 默认延时1秒
                            PrefsManager.getInstance().runOnce(() -> delay[0] = 1500L, "PermissionGuideType.APP_LOCK");
                        }
                        this.handler.postDelayed(() -> ActivityLauncher.start(context, PermissionGuideActivity.class), delay[0]);
                    }
                }
            } catch (Exception ex) {
                ErrorLogger.log(ex);
                new StringBuilder("Error creating permission guide: ").append(ex.getMessage());
            }
        }
    }

    /**
     * Three cases: while PermissionGuideActivity is in use, posts its close event and clears the
     * flag; with an overlay guide, removes its window and, if showTipView, shows the tip view and
     * arms a PermissionGuideDismissCallback for the removed guide; otherwise does nothing more.
     * Every case leaves permissionGuide null so the next showPermissionGuide can build one.
     */
    public final void removePermissionGuide(boolean showTipView) {
        new StringBuilder("removePermissionGuide == ").append((Object) this.permissionGuide).append("    sfb == ").append(showTipView);
        if (this.permissionLaunching) {
            EventBus.post(PermissionGuideActivity.CLOSE_EVENT);
            this.permissionLaunching = false;
            this.permissionGuide = null;
        } else if (this.permissionGuide != null) {
            try {
                // Any failure in removal or tip setup is swallowed, and the field is still cleared
                // below.
                getWindowCallback().removeView2(this.permissionGuide);
                if (showTipView) {
                    BaseCardView view = this.permissionGuide;
                    // Built around the first removed guide and reused until dismissTipView clears
                    // it; later removals only replace its dismiss callback.
                    if (this.tipView == null) {
                        this.tipView = new FloatWindowBuilder(AppContext.getAppContext(), getWindowCallback(), view);
                    }
                    FloatWindowBuilder floatWindowBuilder = this.tipView;
                    // Made visible and added only while not shown, so a repeated call does not add
                    // the same view twice.
                    if (!floatWindowBuilder.shown) {
                        floatWindowBuilder.view.setVisibility(View.VISIBLE);
                        if (!(floatWindowBuilder.owner == null || floatWindowBuilder.shown)) {
                            floatWindowBuilder.owner.addView2(floatWindowBuilder.view, floatWindowBuilder.params);
                            floatWindowBuilder.shown = true;
                        }
                    }
                    // On dismissal this re-shows a permission guide of the same kind as the
                    // removed one.
                    this.tipView.dismissCallback = new PermissionGuideDismissCallback(this, view);
                }
            } catch (Exception ex) {
            }
            this.permissionGuide = null;
        } else {
            this.permissionGuide = null;
        }
    }

    /**
     * Removes the tip window when it has an owner and a view, and always drops the reference, so
     * the next removePermissionGuide(true) builds a new FloatWindowBuilder.
     */
    public final void dismissTipView() {
        if (this.tipView != null) {
            try {
                FloatWindowBuilder floatWindowBuilder = this.tipView;
                if (floatWindowBuilder.owner != null && floatWindowBuilder.view != null) {
                    floatWindowBuilder.owner.removeView2(floatWindowBuilder.view);
                    floatWindowBuilder.shown = false;
                }
            } catch (Exception ex) {
            }
        }
        this.tipView = null;
    }

    @Override
    public final boolean isShowing() {
        // Only the normal guide is added to the base check; the permission guide and tip view do
        // not count.
        return super.isShowing() || this.guideView != null;
    }

    @Override
    public final void onDetach() {
        // Order matters: removePermissionGuide(true) may attach the tip view, which dismissTipView
        // then removes, so the tip does not outlive the detach.
        super.onDetach();
        hideNormalGuide();
        removePermissionGuide(true);
        dismissTipView();
    }

    @Override
    public final void onHide() {
        // Hiding only dismisses the normal guide; the permission guide and tip view stay as they
        // are.
        super.onHide();
        hideNormalGuide();
    }

    /**
     * Starting params: full width, wrapped height, translucent, overlay type from Oreo and
     * TYPE_PHONE before; callers set gravity, flags and any size changes.
     */
    private static WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; // 初始化为全屏宽
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 初始化为适应内容高度
        params.format = PixelFormat.TRANSLUCENT;
        if (FeatureFlags6.isOreoOrAbove) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        return params;
    }

    /**
     * showPermissionGuide maps each value to one view class, and PermissionGuideDismissCallback
     * maps those classes back to values.
     */
    public enum PermissionGuideType {
        ICON_BADGE,              // 表示图标徽章权限提示
        SET_AS_DEFAULT,          // 表示将应用设为默认应用
        SET_AS_DEFAULT_HUAWEI_KITKAT,
        NOTIFICATION_CLEANER_ACCESS_FULL_SCREEN,
        APP_LOCK,
        MESSAGE_CENTER_ACCESS,
        FIVE_STAR_RATE,
        WALLPAPER_LIVE,
        WALLPAPER_3D,
        COUNTER_USAGE
    }

    // Layout variants accepted by showNormalGuide.
    public final static class FloatWindowKind {
        public static final int fullHeight;
        public static final int fullscreen;
        public static final int topWrap;
        public static final int center;

        /**
         * Returns a copy so callers cannot change the stored array.
         */
        public static int[] getValues() {
            return values.clone();
        }

        private static final int[] values;

        static {
            // Plain int constants 1 to 4; getValues lists them in this order.
            topWrap = 1;
            fullscreen = 2;
            fullHeight = 3;
            center = 4;

            values = new int[]{topWrap, fullscreen, fullHeight, center};
        }

        protected FloatWindowKind() {
        }
    }

    /**
     * Wraps the base overlay add and remove with workspace notifications when the view's context
     * is a DesktopLauncher.
     */
    static final class WindowCallback extends OverlayWindowManager {
        private WindowCallback() {
        }

        @Override
        public final void addView2(View view, WindowManager.LayoutParams params) {
            // The launcher leaves its workspace only if overlays may be drawn, checked against the
            // application context.
            super.addView2(view, params);
            if (OverlayPermissionChecker.canDrawOverlays(AppContext.getAppContext())) {
                Context context = view.getContext();
                if (context instanceof DesktopLauncher) {
                    LauncherUtils.onLeaveWorkspace((DesktopLauncher) context);
                }
            }
        }

        @Override
        public final void removeView2(View view) {
            // Every removal through this callback re-enters the workspace for a launcher context
            // and calls GuideManager.onTipFinished, whatever view was removed.
            super.removeView2(view);
            Context context = view.getContext();
            if (context instanceof DesktopLauncher) {
                LauncherUtils.onEnterWorkspace((DesktopLauncher) context);
            }

            GuideManager.getInstance().onTipFinished();
        }
    }

    /**
     * Set as the tip view's dismissCallback by removePermissionGuide;
     * PermissionGuideDismissCallback implements it.
     */
    public interface DismissCallback {
        void onDismiss();
    }
}
