/*
 * Floating tip offering to set up app lock, showing the app's icon; the positive button opens the
 * protected-app guide and then dismisses, while the negative button and Back only dismiss. onShow
 * is the dismiss path here: it removes the view through BaseFloatManager and posts "tip_dismiss".
 * bindData starts a one-second window in which every key event is swallowed.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.applock.guide.GuideAppProtectedActivity;
import com.melnovio.theme.personalized.home.dialog.FloatingDialog;

@SuppressLint("ViewConstructor")
public final class AppLockTipView extends TipDisplay implements View.OnClickListener {
    /**
     * Elapsed-realtime deadline set by bindData; key events before it are consumed.
     */
    private long ignoreUntil;

    public AppLockTipView(Context context, AppItemInfo appItemInfo) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.f6, this);

        findViewById(R.id.a92).setBackgroundColor(FloatingDialog.BACKGROUND_COLOR);

        View positiveButton = findViewById(R.id.ty);
        View negativeButton = findViewById(R.id.tz);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        ImageView iconImageView = (ImageView) findViewById(R.id.a95);
        // Without an app or an icon the layout's own image stays.
        if (appItemInfo != null && appItemInfo.icon != null) {
            iconImageView.setImageDrawable(appItemInfo.icon);
        }
    }

    @Override
    public final void onShow() {
        BaseFloatManager.getInstance().dismiss(this);
        EventBus.post("tip_dismiss");
    }

    @Override
    public final WindowManager.LayoutParams getLayoutParams() {
        // The same params are set on the view itself and handed back for the window.
        WindowManager.LayoutParams layoutParams = getDefaultWindowLayoutParams();
        this.setLayoutParams(layoutParams);
        return layoutParams;
    }

    @Override
    public final boolean onHide() {
        return true;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ty: {
                // The new-task flag lets the activity start from the view's context even when that
                // context is not an Activity.
                Intent intent = new Intent(getContext(), GuideAppProtectedActivity.class).
                        putExtra("INTENT_EXTRA_APPLOCK_GUIDE_SOURCE_TYPE", "SideBar");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                Analytics.logEvent("AppLock_Guide_QuitApp_Alert_SetPasswordBtn_Click");
                Analytics.logEvent("AppLock_RecommendPage_Show", "type", "QuitAppsAlert");
            }
            // falls through to dismiss the tip
            case R.id.tz: {
                // Dismisses the tip, for both buttons.
                onShow();
                break;
            }
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Within a second of bindData every key is consumed, so an early Back cannot close the
        // tip.
        if (SystemClock.elapsedRealtime() < this.ignoreUntil) {
            // Consume.
            return true;
        }

        // Reacts on release only, so one Back press dismisses once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            onShow();
            // Consume.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void bindData(OverlayWindowManager vm) {
        this.ignoreUntil = SystemClock.elapsedRealtime() + 1000L;
    }

}
