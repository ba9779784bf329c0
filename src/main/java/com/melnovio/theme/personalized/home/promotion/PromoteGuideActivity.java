/*
 * Shows a dialog-style guide that promotes a locker app and records analytics for each of three
 * entry points. The `PromoteType` comes from the launch intent built by `newIntent`, or from the
 * saved promotion entrance when the intent has no type. `onCreate` flashes the OK button three
 * times on a timer and logs a "shown" event for the type. The OK button opens the store listing,
 * logs a click and closes the guide; the other button only closes it. `finish` cancels any pending
 * flashes and, for the result page, posts a finish event.
 */
package com.melnovio.theme.personalized.home.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BaseDialogActivity;
import com.melnovio.theme.personalized.home.PromotionLockerHelper;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.view.RevealFlashButton;

public class PromoteGuideActivity extends BaseDialogActivity implements View.OnClickListener {
    /**
     * Set once in `onCreate` and read by `finish` and `onClick` to choose events and the store
     * code.
     */
    private PromoteType promoteType;
    private String entrance;

    /**
     * Each code matches its constant's name, so `valueOf(code)` maps the extra back to the
     * constant.
     */
    public enum PromoteType {
        DESKTOP_LOCKER("DESKTOP_LOCKER"),
        PERSONALIZED("PERSONALIZED"),
        RESULT_PAGE("RESULT_PAGE");

        String code;

        PromoteType(String code) {
            this.code = code;
        }
    }

    /**
     * The caller must use this intent so that `onCreate` finds the type under the extra key it
     * reads.
     */
    public static Intent newIntent(Context context, PromoteType promoteType) {
        Intent intent = new Intent(context, PromoteGuideActivity.class);
        // Android needs `FLAG_ACTIVITY_NEW_TASK` to start an activity from a context that is not
        // an `Activity`, such as a service or receiver.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key_launcher_promote_type", promoteType.code);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty default means none of the three entrance names match, so the type stays
        // `DESKTOP_LOCKER`.
        entrance = PrefsManager.getInstance().getString("prefs_key_promotion_entrance", "");
        PromoteType promoteType = PromoteType.DESKTOP_LOCKER;
        Intent intent = getIntent();
        if (intent != null) {
            String extra = intent.getStringExtra("key_launcher_promote_type");
            // An explicit type extra wins over the entrance. A string that names no constant makes
            // `valueOf` throw `IllegalArgumentException`.
            if (!TextUtils.isEmpty(extra)) {
                promoteType = PromoteType.valueOf(extra);
            } else if ("Wallpaper".equals(entrance) || "Theme".equals(entrance) || "FlashScreen".equals(entrance)) {
                promoteType = PromoteType.PERSONALIZED;
            }
        }
        setContentView(R.layout.mo);
        this.promoteType = promoteType;
        final RevealFlashButton revealFlashButton = (RevealFlashButton) findViewById(R.id.azw);
        revealFlashButton.setVisibility(View.VISIBLE);
        // Three flashes are scheduled on the button, at 1.5 s, 3 s and 4.5 s after creation.
        revealFlashButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                revealFlashButton.startFlash();
            }
        }, 1500);
        revealFlashButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                revealFlashButton.startFlash();
            }
        }, 3000);
        revealFlashButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                revealFlashButton.startFlash();
            }
        }, 4500);
        revealFlashButton.setOnClickListener(this);
        findViewById(R.id.azy).setOnClickListener(this);
        // The PERSONALIZED event carries the entrance so that the source of the guide can be told
        // apart.
        if (PromoteType.PERSONALIZED == promoteType) {
            Analytics.logEvent("Locker_Guide_SpecialAlert_Shown", "From", entrance);
        }
        if (PromoteType.RESULT_PAGE == promoteType) {
            Analytics.logEvent("Locker_Guide_ResultPage_Shown", true);
        }
        if (PromoteType.DESKTOP_LOCKER == promoteType) {
            Analytics.logEvent("Locker_Guide_Alert_Shown");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the delayed flash runnables so they do not fire after the guide has closed.
        findViewById(R.id.azw).getHandler().removeCallbacksAndMessages(null);
        if (PromoteType.RESULT_PAGE == promoteType) {
            EventBus.post("notification_result_page_promotion_finish");
        }
        // Passing 0 for both animations closes the dialog with no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.azw:
                // The type code is passed on, so the store visit records which guide led to it.
                PromotionLockerHelper.openLockerInPlayStore(promoteType.code);
                if (PromoteType.PERSONALIZED == promoteType) {
                    Analytics.logEvent("Locker_Guide_SpecialAlert_OK_Btn_Clicked", "From", entrance);
                }
                if (PromoteType.RESULT_PAGE == promoteType) {
                    Analytics.logEvent("Locker_Guide_ResultPage_OK_Btn_Clicked", true);
                }
                if (PromoteType.DESKTOP_LOCKER == promoteType) {
                    Analytics.logEvent("Locker_Guide_Alert_OK_Btn_Clicked");
                }
                // falls through: the OK button also closes the guide
            case R.id.azy:
                finish();
                break;
            default:
                break;
        }
    }
}
