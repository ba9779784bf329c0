/*
 * Base for customize screens that talk to a bound ICustomizeService. onCreate binds the service;
 * onServiceConnected fills the service field, a disconnect clears it, and onDestroy unbinds.
 * getApplyState and applyTheme both use that field, so calls made before the connection arrives
 * see null. Local themes are loaded once and cached for the activity's lifetime.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.melnovio.theme.personalized.home.ad.InterstitialGiftBroadcastReceiver;
import com.melnovio.theme.personalized.home.customize.CustomizeService;
import com.obvelia.launcher.ICustomizeService;

import java.util.List;

public abstract class CustomizeBaseActivity extends BaseViewActivity implements ServiceConnection, CustomizeHost {
    protected ICustomizeService service;
    public int applyState = ApplyState.DEFAULT;
    public boolean connected = false;
    private List<ThemeItem> themes;
    public boolean destroyed;
    protected boolean bound = false;

    /**
     * Checks in a fixed order: applied on the service, then downloading, then installed, else
     * OTHER. For example, a theme that is both applied and downloading reports APPLIED. A
     * RemoteException is logged and mapped to ERROR.
     */
    public final int getApplyState(String string) {
        if (this.service == null) return ApplyState.ERROR;
        try {
            if (string.equals(this.service.getAppliedTheme())) {
                return ApplyState.APPLIED;
            }
            if (DownloadTaskCache.isDownloading(this, string)) {
                return ApplyState.LOCAL;
            }
            if (DisplayUtils.isInstalled(string)) {
                return ApplyState.DEFAULT;
            }
            return ApplyState.OTHER;
        } catch (RemoteException remoteException) {
            ErrorLogger.log(remoteException);
            return ApplyState.ERROR;
        }
    }

    public void applyTheme(String string) {
        ThemeApplier themeApplier = ThemeApplier.create(this);
        // Passes the current service, which may still be null if the connection has not arrived
        // yet.
        themeApplier.customizeService = this.service;
        // ApplyResultListener finishes this activity when it is notified.
        themeApplier.listener = new ApplyResultListener(this, string);
        themeApplier.applyTheme(string);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The service arrives later through onServiceConnected, not during onCreate.
        this.bindCustomizeService();
        StatusBarUtils.setLightStatusBar(this);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // asInterface wraps the binder in a callable proxy, or returns the local object for an
        // in-process service.
        this.service = com.obvelia.launcher.ICustomizeService.Stub.asInterface(iBinder);
        this.connected = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.service = null;
        this.connected = false;
    }

    @Override
    public final ICustomizeService getService() {
        return this.service;
    }

    @Override
    protected void onDestroy() {
        this.destroyed = true;
        this.unbindService(this);
        super.onDestroy();
    }

    public final List<ThemeItem> getLocalThemes() {
        // Loaded on the first call and cached; later calls return the same list even if the themes
        // change afterwards.
        if (this.themes == null) {
            this.themes = ThemeRepository.loadThemes(true);
        }
        return this.themes;
    }

    public final void showInterstitialGift(boolean isGiftEnabled, String giftImageUrl) {
        // Skips the gift broadcast when the intent marks the activity as auto-started.
        if (!this.getIntent().getBooleanExtra("intent_extra_is_auto_start", false)) {
            InterstitialGiftBroadcastReceiver.sendGiftBroadcast(this, isGiftEnabled, giftImageUrl);
        }
    }

    protected final void bindCustomizeService() {
        Intent intent = new Intent(this, CustomizeService.class);
        intent.setAction(CustomizeService.class.getName());
        // BIND_AUTO_CREATE starts the service if it is not already running.
        this.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Integer codes for a theme's apply state; getApplyState never returns CHECKING.
     */
    public static final class ApplyState {
        public static final int CHECKING = 1;
        public static final int DEFAULT = 2;    // local theme
        public static final int APPLIED = 3;
        public static final int OTHER = 4;
        public static final int LOCAL = 5;      // downloading
        public static final int ERROR = 6;
        private static final int[] VALUES = new int[]{CHECKING, DEFAULT, APPLIED, OTHER, LOCAL, ERROR};

        protected ApplyState() {
        }

        public static int[] values() {
            // Returns a copy so callers cannot alter the shared array.
            return VALUES.clone();
        }
    }
}
