/*
 * Floating alert that offers to lock one app with app lock. The constructor fills in the icon and
 * quoted label from the given AppItemInfo and wires the protect and close buttons. Protect locks
 * the package, shows a toast and logs an event, then shares the close path. That path is onShow,
 * which removes this view from BaseFloatManager and posts "tip_dismiss", and the back key takes it
 * too.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.dialog.FloatingDialog;

import java.util.Random;

@SuppressLint("ViewConstructor")
public final class AppLockRecommendAlertView extends TipDisplay implements View.OnClickListener {

    /**
     * May be null; onClick then skips locking but still logs and closes.
     */
    private AppItemInfo alertData;
    public AppLockRecommendAlertView(Context context,
                                       AppItemInfo appLaunched) {
        super(context);
        alertData = appLaunched;
        LayoutInflater.from(context).inflate(R.layout.f7, this);

        View alertDialog = findViewById(R.id.a92);
        alertDialog.setBackgroundColor(FloatingDialog.BACKGROUND_COLOR);

        View protectBtn = findViewById(R.id.ty);
        View closeBtn = findViewById(R.id.tz);

        TextView title = (TextView) findViewById(R.id.a98);
        TextView desc = (TextView) findViewById(R.id.a9_);
        ImageView appIcon = (ImageView) findViewById(R.id.a95);
        if (null != appLaunched) {
            if (appLaunched.icon != null) {
                appIcon.setImageDrawable(appLaunched.icon);
            }
            title.setText(context.getString(R.string.gs,
                    "\"" + appLaunched.label + "\""));
        }
        // nextInt(6) yields 0 to 5, so the number formatted into the text is between 90 and 95.
        desc.setText(context.getString(R.string.gr, new Random().nextInt(6) + 90 ));

        protectBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        // This is the close path: both buttons and the back key end here.
        BaseFloatManager.getInstance().dismiss(this);
        EventBus.post("tip_dismiss");
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        // The same params object is set on the view and returned to the caller.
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
                // Locks only when a package name is known; the click event is logged either way.
                if (null != alertData && !TextUtils.isEmpty(alertData.packageName)) {
                    AppLockProvider.lockApp(alertData.packageName);
                    ToastUtils.show(getContext().getString(R.string.ig, alertData.label),
                            Toast.LENGTH_SHORT);
                }
                Analytics.logEvent("AppLock_Guide_LockApp_Alert_ProtectBtn_Click");
            // There is no break above, so the protect button falls through to here and also closes
            // the alert.
            case R.id.tz:
                onShow();
                break;
        }
    }

    @Override
    public boolean shouldConsumeBackKey() {
        // Closing here and returning true keeps the back key from reaching anything else.
        onShow();
        return true;
    }

}
