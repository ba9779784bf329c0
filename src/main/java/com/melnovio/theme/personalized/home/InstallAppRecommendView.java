/*
 * Floating alert shown after an app install that invites the user to try app lock. It uses only
 * the installed app's icon. The try button opens GuideAppProtectedActivity with source "SideBar"
 * and logs two events, then falls through to the close path. That path is onShow, which removes
 * this view from BaseFloatManager and posts "tip_dismiss", and the back key closes the alert the
 * same way and is consumed.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.applock.guide.GuideAppProtectedActivity;
import com.melnovio.theme.personalized.home.dialog.FloatingDialog;

@SuppressLint("ViewConstructor")
public final class InstallAppRecommendView extends TipDisplay implements View.OnClickListener {

    public InstallAppRecommendView(Context context,
                                            AppItemInfo appInstalled) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.f5, this);

        View alertDialog = findViewById(R.id.a92);
        alertDialog.setBackgroundColor(FloatingDialog.BACKGROUND_COLOR);

        View protectBtn = findViewById(R.id.ty);
        View closeBtn = findViewById(R.id.tz);

        ImageView appIcon = (ImageView) findViewById(R.id.a95);
        // A null app or a null icon leaves the layout's own image in place.
        if (null != appInstalled && appInstalled.icon != null) {
            appIcon.setImageDrawable(appInstalled.icon);
        }

        protectBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        BaseFloatManager.getInstance().dismiss(this);
        EventBus.post("tip_dismiss");
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams lp = getDefaultWindowLayoutParams();
        setLayoutParams(lp);
        return lp;
    }

    @Override
    public boolean onHide() {
        return true;
    }

    @Override
    public void bindData(OverlayWindowManager data) {
        //does nothing
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ty:
                Intent intent = new Intent(getContext(), GuideAppProtectedActivity.class)
                            .putExtra("INTENT_EXTRA_APPLOCK_GUIDE_SOURCE_TYPE", "SideBar");
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context, so the launch works whatever context the view was built
                // with.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                Analytics.logEvent("AppLock_Guide_InstallApp_Alert_TryBtn_Click");
                Analytics.logEvent("AppLock_RecommendPage_Show", "type", "InstallAlert");
            // Reached by fall-through from the try button as well as by the close button; both end
            // in onShow.
            case R.id.tz:
                onShow();
            default:
                break;
        }
    }

    @Override
    public boolean shouldConsumeBackKey() {
        onShow();
        return true;
    }

}
