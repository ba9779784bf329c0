package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.junkclean.JunkCleanAnimationActivity;

/**
 * The desktop alert after an install or uninstall left junk (an obsolete APK, residual files):
 * the app, the junk size, and a Clean button that starts the junk clean.
 */
public abstract class BaseCleanView extends FrameLayout implements View.OnClickListener {

    /**
     * What the alert shows: its title (or the kind's own), the app and its icon, the junk size.
     */
    public static class CleanConfig {
        public String title;
        public String appName;
        public Bitmap iconBitmap;
        public Drawable iconDrawable;
        public long junkSize;
    }

    protected final CleanConfig config;

    public BaseCleanView(Context context, CleanConfig config) {
        super(context);
        this.config = config;
        LayoutInflater.from(context).inflate(R.layout.clean_alert, this, true);
        TextView title = (TextView) findViewById(R.id.clean_alert_title);
        if (!TextUtils.isEmpty(config.title)) {
            title.setText(config.title);
        } else {
            title.setText(getCleanAnimationType() == 1 ? R.string.clean_alert_obsolete_apk : R.string.clean_alert_residual_files);
        }
        ((TextView) findViewById(R.id.clean_alert_message)).setText(
                context.getString(R.string.clean_alert_size, Formatter.formatShortFileSize(context, config.junkSize)));
        ImageView icon = (ImageView) findViewById(R.id.clean_alert_icon);
        if (config.iconBitmap != null) {
            icon.setImageBitmap(config.iconBitmap);
        } else if (config.iconDrawable != null) {
            icon.setImageDrawable(config.iconDrawable);
        }
        findViewById(R.id.adp).setOnClickListener(this);
        findViewById(R.id.clean_alert_close).setOnClickListener(this);
    }

    /**
     * 1 for an obsolete APK, 2 for residual files.
     */
    protected abstract int getCleanAnimationType();

    public void onShow() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.adp) {
            Intent intent = new Intent(getContext(), JunkCleanAnimationActivity.class);
            intent.putExtra("INTENT_KEY_FROM", 2);
            if (!TextUtils.isEmpty(config.appName)) {
                intent.putExtra("INTENT_KEY_APP_NAME", config.appName);
            }
            intent.putExtra("INTENT_KEY_JUNK_SIZE", config.junkSize);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            ActivityLauncher.startActivitySafely(getContext(), intent);
        }
        dismiss();
    }

    /** Leaves the view it sits in, or takes down the window that the tip showed it in. */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        } else {
            BaseFloatManager.getInstance().dismiss(this);
        }
    }
}
