/*
 * Full-screen floating window that shows a junk size and offers a button to set the launcher as
 * the default home. bindData fades the window in and schedules three flashes of that button. Both
 * the button and the close icon route through onShow, which fades the window out before the base
 * onShow runs. The OK path also starts the set-as-default flow through the launcher when one is
 * available, and otherwise goes through SetAsHomeSource.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.view.RevealFlashButton;

@SuppressLint("ViewConstructor")
public final class SetAsDefaultBoostedDialog extends FloatWindowView {

    private static final int[] STEP_TEXT_IDS = {R.string.a82, R.string.a83, R.string.a84};

    private String tag = "SetAsDefaultBoostedDialog";
    private String sourceType = "";
    /**
     * Package-private so the three Boosted flash runnables can call startFlash on it.
     */
    RevealFlashButton flashButton;

    public SetAsDefaultBoostedDialog(Context context, long trashSize) {
        super(context);
        // Null when the window was built from a non-launcher context; onOkClicked checks for this.
        DesktopLauncher launcher = context instanceof DesktopLauncher ? (DesktopLauncher) context : null;

        View root = findViewById(R.id.bc6);
        TextView sizeText = (TextView) findViewById(R.id.bc8);
        TextView unitText = (TextView) findViewById(R.id.bc9);
        TextView typeText = (TextView) findViewById(R.id.bc_);
        flashButton = (RevealFlashButton) findViewById(R.id.bca);
        // Ripple background with a 25 dp radius converted to pixels.
        flashButton.setBackground(DrawableFactory2.createRippleDrawable(0xFF019BFC, DisplayUtils2.dpToPx(25.0f), true));
        flashButton.setVisibility(View.VISIBLE);
        View btnClose = findViewById(R.id.bcb);
        // JunkSizeInfo turns trashSize into the size and unit strings, which are shown in two
        // separate views.
        JunkSizeInfo junkSizeInfo = new JunkSizeInfo(trashSize);
        String type = context.getString(R.string.a81, getResources().getString(R.string.bwu));
        sizeText.setText(junkSizeInfo.sizeText);
        unitText.setText(junkSizeInfo.unitText);
        typeText.setText(type);
        flashButton.setText(getResources().getText(R.string.a86));

        flashButton.setOnClickListener(new BoostedOkClickListener(this, launcher, context));
        btnClose.setOnClickListener(new BoostedCloseClickListener(this));

        // When a navigation bar is present, the bottom padding becomes 20 dp plus the bar's
        // height; at a density where 20 dp is 60 px, a 126 px bar gives 186 px.
        if (DisplayUtils2.getNavigationBarHeight(context) > 0) {
            int right = root.getPaddingRight();
            int top = root.getPaddingTop();
            int left = root.getPaddingLeft();
            int bottom = DisplayUtils2.dpToPx(20.0f) + DisplayUtils2.getNavigationBarHeight(context);
            root.setPadding(left, top, right, bottom);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // container comes from the base window view; the filler view is set to the navigation
            // bar height.
            View statusBarFiller = container.findViewById(R.id.aan);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) statusBarFiller.getLayoutParams();
            layoutParams.height = DisplayUtils2.getNavigationBarHeight(context);
            statusBarFiller.setLayoutParams(layoutParams);
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.rm;
    }

    void onOkClicked(DesktopLauncher launcher, Context context) {
        boolean hasLauncher = launcher != null;
        Analytics.logEvent("Alert_SetAsHome_Boost_OK_BtnClicked", "Type", sourceType);
        // Fades the window out first; the launcher-side steps below start without waiting for the
        // animation to finish.
        onShow();
        LauncherSettings.returnToHome(getContext());

        if (hasLauncher) {
            SetAsDefaultManager.getInstance().start(new DesktopLauncher.DefaultHomeCallback(launcher, false),
                    SetAsDefaultManager.StatusSource.BOOST_TIP);
            if (SetAsDefaultManager.isFeatureEnabled() && (SetAsHomeSource.mode == SetAsHomeSource.SetDefaultMode.SETTINGS_SCREEN
                    || SetAsHomeSource.mode == SetAsHomeSource.SetDefaultMode.SETTINGS_WITH_FALLBACK)) {
                // In the two settings-screen modes, the set-as-default guide is shown 700 ms later
                // through a Handler on the calling thread's looper.
                new Handler().postDelayed(() -> GuideManager.getInstance().show(context, GuideManager.GuideType.SET_AS_DEFAULT_GUIDE, false), 700);
            }
        } else {
            // Without a launcher, the request goes straight to SetAsHomeSource with this view's
            // context.
            SetAsHomeSource.performSetDefault(getContext(), -1, false);
        }
    }

    void onCloseClicked() {
        // Close only fades the window out; no analytics event is logged on this path.
        onShow();
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams params = super.getLayoutParams();
        // Below KitKat, the base params are returned unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Assigns the whole flag set as a single constant, replacing any flags the base
                // set, whereas the KitKat branch ORs into them.
                params.flags = 218629800;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // The height is the full screen height from DisplayUtils2 rather than
                // MATCH_PARENT.
                params.height = DisplayUtils2.getScreenHeight(getContext());
                params.gravity = Gravity.TOP;
            } else {
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
        }
        return params;
    }


    @Override
    public boolean needsStatusBarPadding() {
        return false;
    }

    @Override
    public void bindData(OverlayWindowManager windowManager) {
        Analytics.logEvent("Alert_SetAsHome_Boost_Viewed", "Type", sourceType);
        // Starts fully transparent so the fade to 1 shows from the first frame.
        this.setAlpha(0f);
        this.animate()
                .alpha(1f)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The delays count from the end of the fade-in, so the three flashes fall
                        // 1.5 s apart, at 1.5 s, 3 s and 4.5 s.
                        postDelayed(new BoostedFlashFirstRunnable(SetAsDefaultBoostedDialog.this), 1500L);
                        postDelayed(new BoostedFlashSecondRunnable(SetAsDefaultBoostedDialog.this), 3000L);
                        postDelayed(new BoostedFlashThirdRunnable(SetAsDefaultBoostedDialog.this), 4500L);
                    }
                })
                .start();
    }

    @Override
    public void onShow() {
        this.animate()
                .alpha(0f)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The window is made invisible only after the fade ends; the base onShow
                        // then runs on the faded view.
                        SetAsDefaultBoostedDialog.this.setVisibility(View.INVISIBLE);
                        SetAsDefaultBoostedDialog.super.onShow();
                    }
                })
                .start();
    }


}
