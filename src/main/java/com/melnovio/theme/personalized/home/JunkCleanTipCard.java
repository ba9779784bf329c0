/*
 * Builds a junk-clean alert card on BaseAlertView by filling in the base class's hooks. These set
 * the view type, the button layout, message text taken from the clean config's title, a blue
 * positive button, the icon and an extra text line. The config and guide type passed to the
 * constructor drive both the display and the click handling. A positive click reports analytics
 * events labelled by the guide type and records the positive-feedback display type. It then
 * launches the junk-clean animation activity with the app name and junk size as extras and
 * dismisses the card. The dismiss callback then passes the dialog's window to a window setup
 * helper.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.junkclean.JunkCleanAnimationActivity;

public final class JunkCleanTipCard extends BaseAlertView {
    private BaseCleanView.CleanConfig info;
    
    private GuideManager.GuideType tipType;
    
    public JunkCleanTipCard(Context context, BaseCleanView.CleanConfig cleanConfig, GuideManager.GuideType tipType) {
        super(context);
        this.info = cleanConfig;
        this.tipType = tipType;
    }
    
    @Override
    protected final int getViewType() {
        return 6;
    }
    
    @Override
    protected final int getButtonLayout() {
        return 2;
    }
    
    @Override
    protected final TextStyle getTitleStyle() {
        return null;
    }
    
    @Override
    protected final TextStyle getMessageStyle() {
        // The message text comes from the config's title field.
        return new TextStyle(this.info.title, Color.parseColor("#454545"), 1.0f);
    }
    
    @Override
    protected final ButtonStyle getPositiveButton() {
        return new ButtonStyle(Color.parseColor("#448AFF"), Color.parseColor("#FFFFFF"), AppContext.getAppContext().getResources().getString(R.string.nz), (int) AppContext.getAppContext().getResources().getDimension(R.dimen.hg));
    }
    
    @Override
    protected final Drawable getIconDrawable() {
        return ContextCompat.getDrawable(context, R.drawable.a36);
    }
    
    @Override
    protected final void bindContent(View view) {
        super.bindContent(view);
        // This extra text line starts hidden or unset in the layout and is always made visible
        // here with a fixed string.
        TextView textView = (TextView) contentView.findViewById(R.id.ajz);
        textView.setVisibility(View.VISIBLE);
        textView.setText(AppContext.getAppContext().getResources().getString(R.string.p7));
    }
    
    @Override
    protected final void bindIcon(View view) {
        // A bitmap takes priority over a drawable; if neither is set, the image view keeps
        // whatever image it already has.
        ImageView imageView = (ImageView) view.findViewById(R.id.aj_);
        if (this.info.iconBitmap != null) {
            imageView.setImageBitmap(this.info.iconBitmap);
        } else if (this.info.iconDrawable != null) {
            imageView.setImageDrawable(this.info.iconDrawable);
        }
    }
    
    @Override
    protected final void onPositiveClick(View view) {
        // Only the two listed guide types report events; any other type goes straight on to the
        // launch below.
        switch (this.tipType) {
            case JUNK_CLEAN_INSTALL_TIP:
                JunkHelper.Events.reportSpecialAlertClicked("Obsolete apk");
                JunkHelper.Events.reportOpen("Obsolete apk");
                JunkHelper.Events.reportFastCleanOpen("Obsolete apk");
                break;
            case JUNK_CLEAN_UNINSTALL_TIP:
                JunkHelper.Events.reportSpecialAlertClicked("Residual Files");
                JunkHelper.Events.reportOpen("Residual Files");
                JunkHelper.Events.reportFastCleanOpen("Residual Files");
                break;
        }
        JunkHelper.setPositiveFeedbackDisplayType("POSITIVE_FEEDBACK_DISPLAY_TYPE_CLEANED");
        Intent intent = new Intent(view.getContext(), JunkCleanAnimationActivity.class);
        intent.putExtra("INTENT_KEY_FROM", 2);
        if (this.info != null) {
            String appName = this.info.appName;
            // A null or empty app name is left out, so the extra is absent rather than blank.
            if (!TextUtils.isEmpty(appName)) {
                intent.putExtra("INTENT_KEY_APP_NAME", appName);
            }
            // The junk size is added whenever info exists, even when the app name was skipped.
            intent.putExtra("INTENT_KEY_JUNK_SIZE", this.info.junkSize);
        }
        // The activity opens without a transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ActivityLauncher.startActivity(view.getContext(), intent);
        // The card is dismissed only after the activity start has been requested, so onDismissed
        // runs after the launch.
        dismiss();
    }
    
    @Override
    protected final void onDismissed() {
        super.onDismissed();
        // The window is set up after the base dismissal handling has run.
        FeatureFlags6.setupWindow(this.dialog.getWindow());
    }
}
