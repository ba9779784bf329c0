/*
 * Bottom panel for a one-tap wallpaper shuffle. startShuffle captures the current wallpaper,
 * starts the shuffler icon animation, arms a 7-second timeout and asks the shared
 * OneTapWallpaperManager for a wallpaper. When the animation ends, the nested WallpaperTarget
 * counts the shuffle in preferences and then either shows a reward dialog or continues loading the
 * saved wallpaper; failures and the timeout both go through onShuffleFailed. applyWallpaper sets
 * the shuffled bitmap, or its fallback copy, on a background thread, and hidePanel slides the
 * panel away, finishes the view and clears the timeout and bitmaps. setIconDrawable registers the
 * animation callback and save listener, and setEnabled removes them and detaches the view.
 */
package com.melnovio.theme.personalized.home.customize.onetap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.BoostIconDrawable;
import com.melnovio.theme.personalized.home.ConfigReader2;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DialogCallback;
import com.melnovio.theme.personalized.home.SavedWallpaperLoader;
import com.melnovio.theme.personalized.home.DialogDismissListener;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.ImageTarget3;
import com.melnovio.theme.personalized.home.IntMath;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.LauncherStateHandler;
import com.melnovio.theme.personalized.home.OneTapApplyTask;
import com.melnovio.theme.personalized.home.OneTapDismissListener;
import com.melnovio.theme.personalized.home.OneTapMoreClickListener;
import com.melnovio.theme.personalized.home.OneTapRefreshListener;
import com.melnovio.theme.personalized.home.OneTapRevertClickListener;
import com.melnovio.theme.personalized.home.OneTapShuffleClickListener;
import com.melnovio.theme.personalized.home.OneTapWallpaperManager;
import com.melnovio.theme.personalized.home.PageState;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.RewardDialog;
import com.melnovio.theme.personalized.home.SetWallpaperTask;
import com.melnovio.theme.personalized.home.ShowPanelTask;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.ToastUtils;
import com.melnovio.theme.personalized.home.WallpaperCache;

import java.util.Map;

public class OneTapWallpaperView extends LinearLayout implements LauncherStateHandler {
    /**
     * Animated shuffle icon; target is registered on it, so the end of its animation drives the
     * shuffle outcome.
     */
    public BoostIconDrawable shuffler;
    /**
     * Checked when the shuffle animation ends: if true, the shuffle is reported as failed instead
     * of loading the saved wallpaper. startShuffle resets it to false.
     */
    public boolean pendingReload;
    /**
     * Wallpaper captured by startShuffle, or null for a live wallpaper; reloadBitmap previews it
     * again.
     */
    private Bitmap currentBitmap;
    /**
     * Written through setShuffledBitmap; applyWallpaper prefers it over fallbackBitmap.
     */
    private Bitmap shuffledBitmap;
    /**
     * Reference to shuffledBitmap taken when the animation ends, so applyWallpaper still has a
     * bitmap if shuffledBitmap is cleared.
     */
    private Bitmap fallbackBitmap;
    /**
     * True from startShuffle until the animation end callback runs.
     */
    public boolean shuffling;
    public boolean started;
    private View previewView;
    View fadingView;
    private View bottomPanel;
    private boolean panelHidden;
    private boolean wallpaperApplied;
    private int shuffleTriggerTime;

    @SuppressLint("HandlerLeak")
    public Handler timeoutHandler;
    private WallpaperTarget target;
    private OneTapWallpaperManager.SaveListener listener;

    /**
     * Attached to the shuffler as its callback, so it receives the end of the icon animation.
     */
    public final class WallpaperTarget extends ImageTarget3.Callback {
        public final OneTapWallpaperView outer = OneTapWallpaperView.this;

      WallpaperTarget() {
      }

        @Override
        public final void onAnimationEnd(Drawable drawable) {
            OneTapWallpaperView.class.getSimpleName();
            // The stored click count is incremented and saved here, so each finished animation
            // counts once; a stored 2 becomes 3, which getCycleStep maps to 0, so reward dialog
            // type 0 is shown.
            int shuffleCount = getShuffleCountAndRecord();
            shuffling = false;
            switch (getCycleStep(shuffleCount)) {
                case 0:
                    showDialog(0);
                    break;
                case 1:
                    showDialog(1);
                    break;

                default:
                    fallbackBitmap = getShuffledBitmap(OneTapWallpaperView.this);
                    // The shuffle finished, so the timeout posted by startShuffle must not fire
                    // onShuffleFailed.
                    getTimeoutHandler(OneTapWallpaperView.this).removeMessages(5001);
                    PrefsManager.getInstance(AppContext.context).putBoolean("pref_key_one_tap_wallpaper_used", true);
                    if (!pendingReload) {
                        OneTapWallpaperManager manager = OneTapWallpaperManager.InstanceHolder.getInstance();
                        DialogCallback callback = new DialogCallback(this);
                        ThreadUtils.execute(new SavedWallpaperLoader(callback));
                        manager.downloadNextShuffleWallpaper();
                    } else {
                        onShuffleFailed(OneTapWallpaperView.this);
                    }
                    break;
            }
        }

        private void showDialog(int type) {
            // A dialog can only be shown when the view lives in a DesktopLauncher; otherwise no
            // dialog appears.
            if (OneTapWallpaperView.this.getContext() != null && OneTapWallpaperView.this.getContext() instanceof DesktopLauncher) {
                RewardDialog dialog = RewardDialog.newInstance(type);
                dialog.dismissListener = new DialogDismissListener(this);
                ((DesktopLauncher) OneTapWallpaperView.this.getContext()).showDialogFragment(dialog);
            }
        }
    }

    public OneTapWallpaperView(Context context) {
        this(context, null);
    }

    public OneTapWallpaperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneTapWallpaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shuffledBitmap = null;
        fallbackBitmap = null;
        panelHidden = true;
        wallpaperApplied = false;
        listener = new OneTapRefreshListener(this);
        timeoutHandler = new Handler() {

            @Override
            public final void handleMessage(Message message) {
                switch (message.what) {
                    case 5000:
                        applyWallpaper();
                        hidePanel();
                        break;
                    // Shuffle timed out
                    case 5001:
                        removeMessages(5001);
                        onShuffleFailed(OneTapWallpaperView.this);
                        break;
                }
            }
        };
        // A single instance is kept so the same object can later be removed from the shuffler.
        target = new WallpaperTarget();
        shuffling = false;
        pendingReload = false;
        started = false;
    }

    public void setIconDrawable(BoostIconDrawable shuffler) {
        // Detach from any previous shuffler so its animation end no longer reaches this view.
        if (this.shuffler != null) {
            this.shuffler.removeCallback(target);
            this.shuffler = null;
        }
        this.shuffler = shuffler;
        // The argument must be non-null, since addCallback is called on it directly.
        this.shuffler.addCallback(target);
        OneTapWallpaperManager.InstanceHolder.getInstance().saveListener = listener;
    }


    public final void applyWallpaper() {
        DesktopLauncher.getLauncher(getContext()).wallpaperLayout.stopPreview();
        // If both bitmaps are null, nothing is set and pageState is left unchanged.
        Bitmap bitmap = shuffledBitmap != null ? shuffledBitmap : fallbackBitmap;
        if (bitmap != null) {
            AppEnvironment.getInstance().pageState = PageState.ONE_TAP;
            ThreadUtils.execute(new SetWallpaperTask(this, bitmap));
        }
    }


    /**
     * Returns the next click count and persists it, so starting from an empty preference
     * consecutive calls return 1, 2, 3 and so on.
     */
    public static int getShuffleCountAndRecord() {
        int count = getShuffleCount();
        PrefsManager.getInstance(AppContext.context).putInt("one_tab_click_count", count);
        return count;
    }
    /**
     * Next click count without saving it: the stored value (0 when absent) plus one.
     */
    public static int getShuffleCount() {
        int count = PrefsManager.getInstance(AppContext.context).getInt("one_tab_click_count", 0);
        return IntMath.safeAdd(count, 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        panelHidden = false;
        previewView = findViewById(R.id.b6g);
        fadingView = findViewById(R.id.b6h);
        setClickable(true);
        bottomPanel = findViewById(R.id.b6b);
        shuffleTriggerTime = ConfigReader2.getInt(3, new String[]{"Shuffle", "TriggerTime"});
        findViewById(R.id.b6a).setOnClickListener(new OneTapDismissListener(this));
        findViewById(R.id.b6c).setOnClickListener(new OneTapRevertClickListener(this));
        findViewById(R.id.b6d).setOnClickListener(new OneTapShuffleClickListener(this));
        findViewById(R.id.b6e).setOnClickListener(new OneTapMoreClickListener(this));
    }

    /**
     * Whether the next shuffle would show a reward dialog, checked without recording a click.
     */
    public static boolean isEligible() {
        int step = getCycleStep(getShuffleCount());
        return step == 0 || step == 1;
    }

    // 0 or 1 for the shuffle counts that show a reward dialog, -1 otherwise
    public static int getCycleStep(int count) {
        // Counts 3, 11, 19 give 0 and counts 7, 15, 23 give 1, so the third and seventh shuffle of
        // each cycle of 8 show a dialog; count 12 gives remainders 1 and 5 and returns -1.
        return (count - 3) % 8 == 0 ? 0 :(count - 7) % 8 == 0 ? 1 : -1;
    }

    public final void reloadBitmap() {
        // The shuffle results are dropped so a later applyWallpaper cannot set them, and the
        // wallpaper captured before the shuffle is previewed instead.
        shuffledBitmap = null;
        fallbackBitmap = null;
        final Bitmap bitmap = currentBitmap;
        final DesktopLauncher launcher = DesktopLauncher.getLauncher(getContext());
        launcher.wallpaperLayout.preview(bitmap, new OneTapApplyTask(this, bitmap));
    }

    public final void hidePanel() {
        this.panelHidden = true;
        Context context = getContext();
        // The slide distance is the panel height, plus the navigation bar height when the
        // launcher's isEnabled flag is set.
        int height = this.bottomPanel.getMeasuredHeight();
        if (context instanceof DesktopLauncher && ((DesktopLauncher) context).isEnabled) {
            height += DisplayUtils2.getNavigationBarHeight(context);
        }
        // finishView runs on both end and cancel, so the view is finished even when the slide is
        // interrupted.
        this.bottomPanel.animate().setDuration(250).translationY(height).setListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                ((DesktopLauncher) getContext()).alertHelper.finishView(true, OneTapWallpaperView.this);
            }

            @Override
            public final void onAnimationCancel(Animator animator) {
                ((DesktopLauncher) getContext()).alertHelper.finishView(true, OneTapWallpaperView.this);
            }
        }).setInterpolator(new LinearInterpolator()).start();
        // Runs right after the slide starts, not after it ends: it cancels the timeout and any
        // pending apply, then releases the bitmap references.
        this.timeoutHandler.removeCallbacksAndMessages(null);
        this.currentBitmap = null;
        this.shuffledBitmap = null;
        this.fallbackBitmap = null;
    }

    public static void showPanel(OneTapWallpaperView ltp) {
        // Start one panel height below the rest position so the panel slides up into view over 250
        // ms.
        ltp.bottomPanel.setTranslationY(ltp.bottomPanel.getMeasuredHeight());
        ltp.bottomPanel.setVisibility(View.VISIBLE);
        ltp.bottomPanel.animate().translationY(0.0f).setDuration(250).setInterpolator(new DecelerateInterpolator()).start();
    }

    public static Bitmap getShuffledBitmap(OneTapWallpaperView ltp) {
        return ltp.shuffledBitmap;
    }

    public static boolean isWallpaperApplied(OneTapWallpaperView ltp) {
        return ltp.wallpaperApplied;
    }

    public static int getShuffleTriggerTime(OneTapWallpaperView ltp) {
        return ltp.shuffleTriggerTime;
    }

    public static Bitmap setShuffledBitmap(OneTapWallpaperView ltp, Bitmap bitmap) {
        ltp.shuffledBitmap = bitmap;
        return bitmap;
    }

    public static Handler getTimeoutHandler(OneTapWallpaperView ltp) {
        return ltp.timeoutHandler;
    }

    public static View getPreviewView(OneTapWallpaperView ltp) {
        return ltp.previewView;
    }

    public static void triggerReload(OneTapWallpaperView ltp) {
        ltp.reloadBitmap();
    }

    public static boolean markApplied(OneTapWallpaperView ltp) {
        ltp.wallpaperApplied = true;
        return true;
    }

    /**
     * Shows a failure toast and logs the failure, then still applies whatever bitmap is left
     * (nothing if both are null) and hides the panel.
     */
    public static void onShuffleFailed(OneTapWallpaperView ltp) {
        ToastUtils.show(R.string.aa1, 1);
        Analytics.logEvent("Wallpaper_Shuffle_Used", new String[]{"Type", "Failed"});
        ltp.applyWallpaper();
        ltp.hidePanel();
    }

    @Override
    public final void setVisible(boolean set) {
        startShuffle();
    }

    public final void startShuffle() {
        OneTapWallpaperView.class.getSimpleName();
        // Removing first keeps a single timeout, measured 7000 ms from the latest start.
        timeoutHandler.removeMessages(5001);
        timeoutHandler.sendEmptyMessageDelayed(5001, 7000);
        // A live wallpaper leaves no bitmap to restore; if the cache has no drawable, the previous
        // currentBitmap is kept.
        if (AppEnvironment.getInstance().isLiveWallpaper()) {
            currentBitmap = null;
        } else {
            BitmapDrawable WallPaper = WallpaperCache.getInstance().getWallpaperDrawable();
            if (WallPaper != null) {
                currentBitmap = WallPaper.getBitmap();
            }
        }
        shuffling = true;
        pendingReload = false;
        started = true;
        if (shuffler != null) {
            shuffler.start();
        }
        OneTapWallpaperManager.InstanceHolder.getInstance();
        // Without a saved wallpaper, a download is requested and ShowPanelTask is posted for 3500
        // ms later; with one, the shuffler's end frame is updated at once.
        if (!OneTapWallpaperManager.hasSavedWallpaper()) {
            OneTapWallpaperManager.InstanceHolder.getInstance().downloadNextShuffleWallpaper();
            postDelayed(new ShowPanelTask(this), 3500);
        } else {
            if (started && shuffler != null) {
                shuffler.updateEndFrame();
            }
            started = false;
        }
    }

    @Override
    public final void setEnabled(boolean set) {
        shuffler.removeCallback(target);
        OneTapWallpaperManager.InstanceHolder.getInstance().saveListener = null;
        timeoutHandler.removeMessages(5001);
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
    }

    @Override
    public final boolean isAvailable() {
        applyWallpaper();
        hidePanel();
        return true;
    }

    /**
     * The remaining interface methods do nothing; isEqualTo always returns true and getDescription
     * returns null.
     */
    @Override
    public final void start() {
    }

    @Override
    public final void setActive(boolean set) {
    }

    @Override
    public final void setParams(Map<String, Object> params) {
    }

    @Override
    public final boolean isEqualTo(LauncherStateHandler h) {
        return true;
    }

    @Override
    public final void reset() {
    }

    @Override
    public String getDescription() {
        return null;
    }
}
