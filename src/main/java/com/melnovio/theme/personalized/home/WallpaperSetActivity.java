/*
 * Base activity for screens that set a bitmap as the device wallpaper through a bound customize
 * service. onCreate binds the service and lays the content out behind a transparent status bar.
 * The binder arrives later, asynchronously, in onServiceConnected. startApply shows a loading
 * dialog the user cannot cancel, gets the bitmap from the subclass and applies it on a worker
 * thread. Back on the starting thread, it then dismisses the dialog and finishes. Subclasses
 * supply the bitmap, the wallpaper info and the refresh behavior.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melnovio.theme.personalized.home.customize.CustomizeService;
import com.melnovio.theme.personalized.home.customize.WallpaperInfo;
import com.obvelia.launcher.ICustomizeService;

import java.io.IOException;

public abstract class WallpaperSetActivity extends BaseViewActivity implements ServiceConnection {

    private static final String TAG = WallpaperSetActivity.class.getSimpleName();
    /**
     * Null until the bind completes and again after a disconnect; setBitmapAsWallpaper returns
     * false while it is null.
     */
    protected ICustomizeService customizeService = null;
    /**
     * Raised to true at the start of startApply; this class does not clear it.
     */
    protected boolean applying = false;
    public LoadingDialog progressDialog;
    /**
     * Fetched from the subclass when an apply starts and again after a successful write, so each
     * step sees the subclass's state at that moment.
     */
    public WallpaperInfo wallpaperInfo;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Until this runs, any apply attempt fails and the failure toast is shown.
        customizeService = ICustomizeService.Stub.asInterface(iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        customizeService = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field starts null, so a fresh instance binds here; BIND_AUTO_CREATE creates the
        // service if it is not already running.
        if (customizeService == null) {
            Intent intent = new Intent(this, CustomizeService.class);
            intent.setAction(CustomizeService.class.getName());
            bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
        // Draw the content behind a transparent status bar
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Lets content extend under the status bar while keeping the layout insets stable when
        // system bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the service binding, then dismisses any dialog still held so it does not
        // outlive the window.
        unbindService(this);
        if (progressDialog != null) {
            progressDialog.dismissInternal(true);
        }
    }

    /**
     * Entry point for subclasses; it always applies with analytics tracking on.
     */
    protected final void applyWallpaper(boolean showSetAsDialog) {
        startApply(showSetAsDialog, true);
    }

    /**
     * Does nothing if the activity is already destroyed. A null bitmap fails and finishes at once;
     * otherwise the result is reported after a delay that depends on the bitmap's size.
     */
    protected final void startApply(final boolean showSetAsDialog, final boolean track) {
        if (StatusBarUtils.isActivityDestroyed(this)) {
            return;
        }
        applying = true;
        wallpaperInfo = getWallpaperInfo();
        if (track && wallpaperInfo.detail != null) {
        }
        // Bound to the calling thread's looper, so the completion posted from the worker runs on
        // this thread rather than on the worker.
        final Handler handler = new Handler();
        progressDialog = LoadingDialog.create(this, getString(R.string.aaa));
        progressDialog.show();
        // Not cancelable, so the user cannot dismiss the dialog while the wallpaper is being
        // written.
        progressDialog.setCancelable(false);
        // Loaded on the calling thread before the worker starts; only the wallpaper write runs in
        // the background.
        final Bitmap bitmap = loadBitmap();
        if (bitmap != null) {
            final boolean track2 = track;
            ThreadUtils.execute(new Runnable() {
                @Override
                public final void run() {
                    // IO and remote errors come back as false rather than as exceptions, so the
                    // delayed step below always runs.
                    final boolean success = setBitmapAsWallpaper(bitmap, track2);
                    // Keep the progress dialog longer for larger bitmaps, at most one second
                    int delay = (bitmap.getWidth() * bitmap.getHeight()) / 10000;
                    // A 1080x1920 bitmap gives 2,073,600 / 10000 = 207 ms; a 4000x3000 bitmap
                    // gives 1200, which is capped to 1000.
                    if (delay > 1000) {
                        delay = 1000;
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // The listener is attached before either dismiss call below, so it is
                            // in place whichever branch runs.
                            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public final void onDismiss(DialogInterface dialog) {
                                    WallpaperSetHelper.onWallpaperSet(WallpaperSetActivity.this, showSetAsDialog);
                                    finish();
                                }
                            });
                            // The success flag decides only the dismiss argument and whether the
                            // failure toast appears.
                            if (success) {
                                progressDialog.dismissInternal(false);
                                return;
                            }
                            progressDialog.dismissInternal(true);
                            ToastUtils.show(R.string.aae, 0);
                        }
                    }, (long) delay);
                }
            });
            return;
        }
        // With a null bitmap no worker runs; the activity finishes straight after the error toast,
        // without the post-set helper.
        progressDialog.dismissInternal(true);
        ToastUtils.show(R.string.aae, 0);
        finish();
    }

    /**
     * @param bitmap the bitmap to set as wallpaper
     */
    private boolean setBitmapAsWallpaper(final Bitmap bitmap, boolean track) {
        // Copied to a local so a disconnect on the main thread cannot null the field between the
        // check and the calls below.
        ICustomizeService service = customizeService;
        if (bitmap == null || service == null) {
            return false;
        }
        try {
            // The service is notified before the cached resources are reset and the bitmap is
            // written.
            service.prepareWallpaperChange();
            WallpaperResources.getInstance().reset();
            WallpaperCache.getInstance().setWallpaper(this, bitmap);
            if (track) {
                Analytics.logEvent("Wallpaper_SetAsWallpaper", new String[]{"type", "Success"});
            }
        } catch (IOException | RemoteException e) {
            if (track) {
                Analytics.logEvent("Wallpaper_SetAsWallpaper", new String[]{"type", "Failed"});
            }
            ErrorLogger.log(e);
            return false;
        }
        // Re-read after the write so that registration and the refresh notification use the
        // subclass's current info; a null here still counts as success.
        wallpaperInfo = getWallpaperInfo();
        if (wallpaperInfo != null) {
            WallpaperResources resources = WallpaperResources.getInstance();
            // Registration is submitted to a background thread, so this method returns true
            // without waiting for it.
            ThreadUtils.submit(new WallpaperResources.AddTask(resources, wallpaperInfo));
            EventBus.postNotification("notification_refresh_local_wallpaper");
        }
        return true;
    }

    public abstract void refresh();

    /**
     * Called on startApply's thread; returning null makes the apply fail immediately.
     */
    public abstract Bitmap loadBitmap();

    /**
     * Must not return null when tracking is on, because startApply reads its detail field at once.
     */
    public abstract WallpaperInfo getWallpaperInfo();

}
