/*
 * Shows and toggles automatic screen rotation through the accelerometer-rotation system setting.
 * The state is read in the constructor, on attach, after each tap, and whenever the content
 * observer registered while attached sees that setting's URI change. A tap needs permission to
 * write settings on Android M and later, and opens the grant screen when it is missing. Otherwise
 * the tap writes the opposite of the cached state and sends a change notification for the
 * setting's URI. A long press does the same as a tap.
 */
package com.melnovio.theme.personalized.home.desktop.quicksettings;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.QuickSettingsItemView;
import com.melnovio.theme.personalized.home.ActivityLauncher;

public class AutoRotateSettingsItemView extends QuickSettingsItemView {
    /**
     * Cached by updateState; onClick writes its opposite, so 1 becomes 0 and 0 becomes 1.
     */
    private boolean autoRotateOn;
    private ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public final void onChange(boolean selfChange, Uri uri) {
            if (uri != null && uri.equals(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION))) {
                updateState();
            }
        }
    };

    public AutoRotateSettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTitle(R.string.a8r);
        updateState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateState();
        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, observer);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

    private void updateState() {
        boolean isAutoRotate;
        // Starts at 0, so a missing setting shows as rotation locked; only the value 1 counts as
        // on.
        int rotateOn = 0;
        try {
            rotateOn = Settings.System.getInt(getContext().getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            ErrorLogger.logError(e);
        }
        isAutoRotate = rotateOn == 1;
        autoRotateOn = isAutoRotate;
        if (isAutoRotate) {
            setIcon(R.drawable.sj);
        } else {
            setIcon(R.drawable.sk);
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("QuickSettings_Toggle_Clicked",
                new String[]{"type", "AutoRotate"});
        boolean settingsGranted = true;
        // Same permission gate as a write to system settings: when the grant is missing, the grant
        // screen opens and no value is written on this tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getContext())) {
                settingsGranted = true;
            } else {
                ActivityLauncher.launch(getContext(), Settings.ACTION_MANAGE_WRITE_SETTINGS, true);
                settingsGranted = false;
            }
        } else {
            settingsGranted = true;
        }
        if (settingsGranted) {
            if (autoRotateOn) {
                setAutoRotate(getContext().getContentResolver(), 0);
            } else {
                setAutoRotate(getContext().getContentResolver(), 1);
            }
        }
        // Re-reads the stored value so the icon matches it, including when nothing was written.
        updateState();
    }

    /**
     * The write uses a resolver fetched from the context, while the notification uses the one
     * passed in; in onClick both come from getContext().
     */
    private void setAutoRotate(ContentResolver cResolver, int rotate) {
        Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        ContentResolver writeResolver = getContext().getContentResolver();
        try {
            Settings.System.putInt(writeResolver, Settings.System.ACCELEROMETER_ROTATION, rotate);
        } catch (SecurityException e) {
            ErrorLogger.logError(e);
        }
        // The notification is sent even if the write threw a SecurityException. This view's own
        // observer sees the rotation URI and refreshes again.
        cResolver.notifyChange(uri, null);
    }

    @Override
    public boolean onLongClick(View v) {
        // Reuses onClick, so a long press also logs a click event and toggles.
        onClick(this);
        return true;
    }
}
