package com.melnovio.theme.personalized.home.resultpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BoostPlusHelper;
import com.melnovio.theme.personalized.home.NotificationCleanerUtils;
import com.melnovio.theme.personalized.home.battery.BatteryActivity;
import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanActivity;

/**
 * Opens the tool a result-page suggestion card offers (types as in ResultEmptyView.FEATURE_NAMES)
 * and closes the result page.
 */
public final class ResultItemClickListener implements View.OnClickListener {
    private final ResultEmptyView view;
    private final int type;
    private final boolean isPrimary;

    public ResultItemClickListener(ResultEmptyView view, int type, boolean isPrimary) {
        this.view = view;
        this.type = type;
        this.isPrimary = isPrimary;
    }

    @Override
    public void onClick(View v) {
        Context context = view.getContext();
        Analytics.logEvent("ResultPage_Card_Click", "Type", ResultEmptyView.FEATURE_NAMES[type], "Position", isPrimary ? "Primary" : "Secondary");
        switch (type) {
            case 0:
                BoostPlusHelper.start(context, 6);
                break;
            case 1:
                open(context, JunkCleanActivity.class);
                break;
            case 2:
                open(context, BatteryActivity.class);
                break;
            case 3:
                open(context, CpuCoolDownActivity.class);
                break;
            case 4:
                NotificationCleanerUtils.startBlockingOrGuideActivity(context, "ResultPage");
                break;
            default:
                return;
        }
        if (context instanceof ResultPageActivity) {
            ((ResultPageActivity) context).closeResultPage();
        }
    }

    private static void open(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
