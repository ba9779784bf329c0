/*
 * Drives a full-screen panel whose two sliders write the system screen brightness and the music
 * stream volume, while a ContentObserver on system settings pulls outside changes back into the
 * sliders. The sliders and their listeners are wired once in onFinishInflate, and the observer is
 * registered only between attach and detach. The launcher shows the panel through setVisible,
 * which slides the content up and then sets the SETTINGS_FEATURE state, and hides it through
 * setEnabled, which slides it down or hides it at once and returns to WORKSPACE. Brightness uses a
 * 0–100 slider scale converted to the system's 0–255 range, and volume is scaled to the stream's
 * step count.
 */
package com.melnovio.theme.personalized.home.desktop.quicksettings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppIconLoader;
import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.CompositeTouchDelegate;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.ExpandedTouchDelegate;
import com.melnovio.theme.personalized.home.Interpolators2;
import com.melnovio.theme.personalized.home.LauncherSettings;
import com.melnovio.theme.personalized.home.LauncherStateHandler;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.PageTracker;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.SettingsDisplayClickListener;
import com.melnovio.theme.personalized.home.SettingsFeatureShowTask;
import com.melnovio.theme.personalized.home.SettingsSoundClickListener;
import com.melnovio.theme.personalized.home.ad.InterstitialGiftBroadcastReceiver;
import com.melnovio.theme.personalized.home.desktop.DragLayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen quick-settings panel with brightness and media-volume sliders, shown and hidden by
 * the launcher as a LauncherStateHandler. isShowing keeps setEnabled() from running its teardown twice.
 */
public class SettingsFeatureView extends RelativeLayout implements LauncherStateHandler {
    private static final String TAG = SettingsFeatureView.class.getName();
    private AudioManager audioManager;
    private int[] launchPivot = new int[2];
    public DesktopLauncher launcher;
    private View touchArea, brightnessRow, volumeRow;
    private RelativeLayout contentLayout;
    SeekBar brightnessSeekBar, volumeSeekBar;
    public ImageView leftIcon, rightIcon;
    private boolean isShowing = false;
    /**
     * Set by isAvailable and cleared by setVisible; if still set when a hide in setEnabled
     * finishes, the gift broadcast is sent.
     */
    boolean giftPending = false;

    final int stateGone = 0;
    final int stateVisible = 1;

    /**
     * Holds the time in milliseconds of the last slide for each analytics event name, which
     * throttles the brightness and volume slide events; the capacity of 2 matches those two keys.
     */
    private Map<String, Long> clickTimestamps = new HashMap<String, Long>(2);

    /**
     * The context must be an DesktopLauncher; any other context makes this cast throw
     * ClassCastException.
     */
    public SettingsFeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (DesktopLauncher) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        touchArea = findViewById(R.id.al0);
        brightnessRow = findViewById(R.id.al1);
        brightnessSeekBar = (SeekBar) findViewById(R.id.al2);
        volumeRow = findViewById(R.id.al3);
        volumeSeekBar = (SeekBar) findViewById(R.id.al4);

        View btnSound = findViewById(R.id.akv);
        View btnDisplay = findViewById(R.id.akw);

        leftIcon = (ImageView) findViewById(R.id.akx);
        rightIcon = (ImageView) findViewById(R.id.aky);

        contentLayout = (RelativeLayout) findViewById(R.id.in);

        audioManager = (AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE);

        // The hit-rect setup is posted so the rows have been laid out first; before layout
        // getHitRect would return empty bounds.
        touchArea.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                CompositeTouchDelegate delegator = new CompositeTouchDelegate(touchArea);
                View[] children = new View[]{brightnessRow, volumeRow};
                for (View child : children) {
                    child.getHitRect(rect);

                    // Grows each row's touch target by 10 dp above and 20 dp below so touches just
                    // off a slider still reach it; the left and right edges stay those of the row.
                    rect.top -= DisplayUtils2.dpToPx(10.0F);
                    rect.bottom += DisplayUtils2.dpToPx(20.0F);

                    ExpandedTouchDelegate delegate = new ExpandedTouchDelegate(rect, child, (int) child.getX());
                    delegator.delegates.add(delegate);
                }
                touchArea.setTouchDelegate(delegator);
            }
        });

        // Initial slider positions come from the current system values, converted to the 0–100
        // slider scale.
        brightnessSeekBar.setProgress(getBrightness());
        brightnessSeekBar.setOnSeekBarChangeListener(new EmptySeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls, such as those from settingsObserver, arrive with
                // fromUser false and are ignored, so syncing a slider never writes the setting
                // back.
                if (!fromUser) {
                    return;
                }
                boolean enabled = true;
                // From API 23 writing system settings needs the user's grant; without it the
                // system screen for that grant is opened and this change is dropped, leaving the
                // slider moved but the brightness unchanged.
                if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(launcher)) {
                    ActivityLauncher.launchAction(launcher, Settings.ACTION_MANAGE_WRITE_SETTINGS, true);
                    enabled = false;
                }

                if (enabled) {
                    // log the slide event at most once every 20 seconds
                    Long lastEventTimestamp = clickTimestamps.get("QuickSettings_Brightness_Slided");
                    // On the first slide no time is stored, so timestamp is 0 and the event fires.
                    // The stored time is refreshed on every change, so a continuous drag logs
                    // once, and the event fires again only after 20 s with no slide at all.
                    long timestamp = lastEventTimestamp != null ? lastEventTimestamp.longValue() : 0;
                    clickTimestamps.put("QuickSettings_Brightness_Slided", System.currentTimeMillis());
                    if (System.currentTimeMillis() - timestamp > 20 * 1000) {
                        Analytics.logEvent("QuickSettings_Brightness_Slided");
                    }
                    // Manual mode is set before the new level is written; setBrightnessMode also
                    // applies the old stored system level to the window, which setBrightness then
                    // replaces.
                    setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    setBrightness(progress);
                }
            }
        });
        volumeSeekBar.setProgress(getMediaVolume());
        volumeSeekBar.setOnSeekBarChangeListener(new EmptySeekBarListener() {
            // Player for the preview sound of the latest drag; it is cleared when it completes or
            // when a newer drag replaces it.
            public MediaPlayer mediaPlayer;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }

                // log the slide event at most once every 20 seconds
                Long lastEventTimestamp = clickTimestamps.get("QuickSettings_Volume_Slided");
                long timestamp = lastEventTimestamp != null ? lastEventTimestamp.longValue() : 0;
                clickTimestamps.put("QuickSettings_Volume_Slided", System.currentTimeMillis());
                if (System.currentTimeMillis() - timestamp > 20 * 1000) {
                    Analytics.logEvent("QuickSettings_Volume_Slided");
                }

                setMediaVolume(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A preview still playing from the previous drag is stopped, and its release is
                // posted through ThreadUtils before a new preview starts, so the two previews do
                // not overlap.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    MediaPlayer player = mediaPlayer;
                    mediaPlayer = null;
                    if (player.isPlaying()) {
                        player.stop();

                        ThreadUtils.post(() -> player.release());
                    }
                }

                //audition of volume
                MediaPlayer player = MediaPlayer.create(getContext(), R.raw.k);
                mediaPlayer = player;
                if (player != null) {
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            releasePlayer(mediaPlayer);
                        }

                        private final void releasePlayer(MediaPlayer player) {
                            // The field is cleared only if it still points at this player, so the
                            // end of an older preview doesn't drop the reference to a newer one.
                            if (mediaPlayer == player) {
                                mediaPlayer = null;
                            }
                            player.release();
                        }
                    });
                    player.start();
                }
            }
        });

        btnSound.setOnClickListener(new SettingsSoundClickListener(this));
        btnDisplay.setOnClickListener(new SettingsDisplayClickListener(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        LauncherSettings.attach(launcher);

        ContentResolver contentResolver = launcher.getContentResolver();
        // Observes all of Settings.System with descendants, because brightness, brightness mode
        // and each volume key have their own URI; onDetachedFromWindow unregisters the same
        // observer.
        contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ContentResolver contentResolver = launcher.getContentResolver();
        contentResolver.unregisterContentObserver(settingsObserver);
    }

    public static void releaseAll() {
    }

    public static void resume() {
    }

    @Override
    public final void setParams(Map<String, Object> params) {
        // Throws ClassCastException if the "launch.pivot" value is not an int array; a missing key
        // stores null.
        this.launchPivot = (int[]) params.get("launch.pivot");
    }

    @Override
    public final void setVisible(boolean animated) {
        // Showing clears any gift mark left by isAvailable, so only an isAvailable call made after
        // this show makes the next hide send the broadcast.
        giftPending = false;
        final DesktopLauncher launcher = this.launcher;
        if (launcher == null) {
            return;
        }

        AppIconLoader.prepareTransition(launcher);

        // The launcher content is hidden beneath the panel and restored by setEnabled; isShowing
        // tells setEnabled that there is a panel to tear down.
        launcher.setContentVisibility(View.INVISIBLE);
        isShowing = true;
        setVisibility(View.VISIBLE);

        leftIcon.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.INVISIBLE);

        ThreadUtils.post(new SettingsFeatureShowTask(this));

        // createShowAnimator may return null, and then the wallpaper layer is left as it is.
        ValueAnimator backAnimator = launcher.wallpaperLayout.createShowAnimator(250);
        if (backAnimator != null) {
            backAnimator.start();
        }

        contentLayout.setVisibility(VISIBLE);
        contentLayout.setAlpha(0f);
        // Content starts transparent at 40% of the screen height below its place, then rises and
        // fades in over 250 ms; on a 2000 px screen it starts 800 px down.
        contentLayout.setTranslationY(DisplayUtils2.getScreenHeight(launcher) * 0.4f);
        contentLayout.animate().translationY(0f)
                .alpha(1f).setInterpolator(Interpolators2.create(0.25f, 0.1f, 0.25f, 1f))
                .setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The state change is skipped when another page has become current during
                        // the animation, so a quick switch doesn't leave the launcher in
                        // SETTINGS_FEATURE.
                        if (!(launcher.alertHelper.getCurrentPage() instanceof SettingsFeatureView)) {
                            return;
                        }
                        launcher.setState(DesktopLauncher.LauncherState.SETTINGS_FEATURE);
                    }
                }).start();

        // Resets any scale or fade left on the drag layer to full size and full opacity.
        DragLayer layer = launcher.dragLayer;
        layer.setScaleX(1f);
        layer.setScaleY(1f);
        layer.setAlpha(1f);
    }

    @Override
    public final void start() {
        PageTracker.onPageStart("V-UsefulFeature");
    }

    @Override
    public final void setActive(boolean animated) {
        // Marks this handler inactive and ends the page tracking started in start.
        launcher.alertHelper.finishView(false, this);
        PageTracker.onPageStop("V-UsefulFeature");
    }

    @Override
    public final void setEnabled(boolean animated) {
        final DesktopLauncher launcher = this.launcher;
        // This test is false only for a null launcher, so a view without a launcher does nothing.
        if (!(launcher instanceof DesktopLauncher)) {
            return;
        }
        // endTransition runs on every call, pairing with prepareTransition in setVisible even when
        // the panel is already hidden.
        AppIconLoader.endTransition(launcher);
        // Only a showing panel is torn down; a second setEnabled() does nothing beyond endTransition.
        if (isShowing) {
            isShowing = false;

            DragLayer layer = launcher.dragLayer;
            if (animated) {
                // Animated hide: the content slides down 35% of the screen height and fades out in
                // 150 ms. The launcher content is made visible as the slide starts, so it shows
                // through the fading panel.
                contentLayout.animate().translationY(DisplayUtils2
                                .getScreenHeight(launcher) * 0.35f)
                        .alpha(0f).setInterpolator(new LinearInterpolator())
                        .setDuration(150)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                SettingsFeatureView.this.launcher
                                        .setContentVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // WORKSPACE is set only when no other page took over during the
                                // animation; the panel is hidden and the gift check runs in either
                                // case.
                                if (launcher.alertHelper.getCurrentPage() == null) {
                                    launcher.setState(DesktopLauncher.LauncherState.WORKSPACE);
                                }
                                setVisibility(View.INVISIBLE);
                                if (giftPending) {
                                    InterstitialGiftBroadcastReceiver.sendGiftBroadcast(launcher, true, InterstitialGiftBroadcastReceiver.GiftSource.SETTINGS.label);
                                }
                            }
                        }).start();

                // The wallpaper hide runs alongside the content animation; a null animator means
                // there is nothing to animate.
                ValueAnimator backAnimator = launcher.wallpaperLayout.createHideAnimator(150);
                if (backAnimator != null) {
                    backAnimator.start();
                }

                layer.setScaleX(1f);
                layer.setScaleY(1f);
                layer.setAlpha(1f);
            } else {
                // Immediate hide reaches the same end state at once: wallpaper reset, launcher
                // content shown, panel hidden and drag layer reset. Here WORKSPACE is set without
                // checking the current page.
                launcher.wallpaperLayout.resetState();
                launcher.setState(DesktopLauncher.LauncherState.WORKSPACE);
                launcher.setContentVisibility(View.VISIBLE);
                setVisibility(View.INVISIBLE);
                layer.setScaleX(1f);
                layer.setScaleY(1f);
                layer.setAlpha(1f);

                if (giftPending) {
                    InterstitialGiftBroadcastReceiver.sendGiftBroadcast(launcher, true, InterstitialGiftBroadcastReceiver.GiftSource.SETTINGS.label);
                }
            }
        }
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isEqualTo(LauncherStateHandler appWidgetStateHandler) {
        return appWidgetStateHandler == null;
    }

    @Override
    public final boolean isAvailable() {
        // Always reports unavailable, and as a side effect marks the gift broadcast to be sent by
        // the next setEnabled(); setVisible clears the mark.
        this.giftPending = true;
        return false;
    }

    @Override
    public String getDescription() {
        return "Settings";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true; // consume touches so they don't reach the views behind
    }

    private void setBrightnessMode(int brightnessMode) {
        putSystemSetting(Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);

        Window window = launcher.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // In automatic mode the window drops its own override and follows the system. In manual
        // mode it pins the window to the stored level, so a stored 51% gives 0.51.
        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            layoutParams.screenBrightness = (float) getBrightness() / 100;
        }

        window.setAttributes(layoutParams);
    }

    private int getBrightness() {
        int current = 0;
        try {
            current = Settings.System.getInt(launcher.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Scales the system 0–255 level to 0–100 with truncation, so 128 gives 50 and 255 gives
        // 100. A failed read is logged and gives 0.
        return (int) (current * (100.0f / 255.0f));
    }

    private void setBrightness(int brightness) {
        // 0 is raised to 1, so the lowest level applied is 1%, which maps to round(2.55) = 3 in
        // system units. Slider 50 writes round(127.5) = 128, which reads back as 50.
        if (brightness == 0) {
            brightness = 1;
        }

        // Window brightness is set first, so the change shows even if the system write fails with
        // a SecurityException.
        applyWindowBrightness(brightness);
        putSystemSetting(Settings.System.SCREEN_BRIGHTNESS, Math.round(brightness * 2.55F));
    }

    private void applyWindowBrightness(int brightness) {
        Window window = launcher.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Window brightness takes a 0.0–1.0 fraction, so slider 75 becomes 0.75.
        layoutParams.screenBrightness = (float) brightness / 100;

        window.setAttributes(layoutParams);
    }

    /**
     * Prefers the last slider value saved in preferences (-1 means none yet) while it still matches
     * the stream level, since the stream has
     * far fewer steps than 0–100 and converting back would move the slider. Otherwise scales the
     * stream: 7 of 15 → 46.
     */
    private int getMediaVolume() {
        PrefsManager preferenceStore = PrefsManager.forContext(AppContext.instance);

        int currentVolume = preferenceStore.getInt("PREF_KEY_LAUNCHER_SETTINGS_VOLUME_DISPLAY_VALUE", -1);
        int streamType = AudioManager.STREAM_MUSIC;
        int streamVolume = audioManager.getStreamVolume(streamType);
        int maxVolume = audioManager.getStreamMaxVolume(streamType);
        // The saved value is kept while it truncates to the current stream step. With a saved 50
        // and a maximum of 15 it gives 7, which matches a stream at 7, so the slider stays at 50.
        if (currentVolume < 0 || (int) (currentVolume / 100f * maxVolume) != streamVolume) {
            currentVolume = (int) ((float) streamVolume / maxVolume * 100);
        }

        return currentVolume;
    }

    private void setMediaVolume(int volume) {
        PrefsManager preferenceStore = PrefsManager.forContext(AppContext.instance);
        // The exact 0–100 value is saved before the stream is set so getMediaVolume can restore
        // it; 50 with a maximum of 15 sets step 7.
        preferenceStore.putInt("PREF_KEY_LAUNCHER_SETTINGS_VOLUME_DISPLAY_VALUE", volume);

        try {
            int streamType = AudioManager.STREAM_MUSIC;
            // Flag 0 changes the level without showing the system volume UI; on a
            // SecurityException the failure is logged and the stream keeps its level.
            audioManager.setStreamVolume(streamType, (int) (volume / 100f * audioManager.getStreamMaxVolume(streamType)), 0);
        } catch (SecurityException e) {
            ErrorLogger.log(e);
        }
    }

    private void putSystemSetting(String key, int value) {
        ContentResolver contentResolver = launcher.getContentResolver();
        try {
            // A refused write surfaces as a SecurityException and is only logged, so callers go on
            // as if the write had succeeded.
            Settings.System.putInt(contentResolver, key, value);
        } catch (SecurityException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The Handler is bound to the looper of the thread that builds the view, so onChange runs
     * there and can update the sliders.
     */
    private ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            new StringBuilder("mSettingsObserver onChange(selfChange=").append(selfChange)
                    .append(", uri=").append(uri).append(")");

            // The slider and window are resynced only when the 0–100 value differs. When this view
            // writes 128 for slider 50, the echo reads back 50 and nothing is reapplied.
            if (uri != null && (uri.equals(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)) ||
                    uri.equals(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE)))) {
                int lastProgress = brightnessSeekBar.getProgress();
                int progress = getBrightness();
                if (lastProgress != progress) {
                    brightnessSeekBar.setProgress(progress);
                    applyWindowBrightness(progress);
                }
            }

            // Any volume key under the system settings URI triggers a re-read of the music stream,
            // which keeps the saved slider value while it still fits.
            if (uri != null && uri.toString().contains("content://settings/system/volume")) {
                int volume = getMediaVolume();
                volumeSeekBar.setProgress(volume);
            }
        }
    };

    /**
     * No-op base for OnSeekBarChangeListener, so each slider overrides only the callbacks it
     * needs.
     */
    static class EmptySeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
