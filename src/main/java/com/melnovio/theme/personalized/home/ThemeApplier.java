/*
 * Applies a theme package and reports the outcome to a ThemeApplyListener. applyTheme stores the
 * package and, unless progressShown is set, shows a loading dialog and registers a one-shot
 * receiver for the reload-finished broadcast. It then applies the theme through the in-process
 * environment, the remote ICustomizeService, or the in-process fallback. When the broadcast
 * arrives, the dialog closes with its success animation and the listener gets the intent; on
 * failure loading is torn down and the listener gets a null intent.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obvelia.launcher.ICustomizeService;

public class ThemeApplier {
    public interface ThemeApplyListener {
        void onApplied(
            String themePackageName,
            Intent intent
        );
    }
    private static final String TAG = ThemeApplier.class.getSimpleName();

    /**
     * Defaults to the application context; create swaps in the given context, which the dialog and
     * receiver registration use.
     */
    private Context context = AppContext.getAppContext();
    String themePackageName;

    /**
     * Picks the animation code for the in-process apply: -1 when true, -2 when false.
     */
    public boolean applyImmediately = true;

    /**
     * When true, applyTheme skips the loading dialog and with it the reload receiver, so the
     * listener is called only on failure paths.
     */
    public boolean progressShown;
    public int loadingMessageRes = R.string.a_5;
    public int rateMessageRes = R.string.a_8;
    public ThemeApplyListener listener;
    public ICustomizeService customizeService;

    private LoadingDialog loadingDialog;
    private IntentHandler reloadHandler;

    /**
     * Undoes showLoadingDialog by unregistering the receiver and closing the dialog without the
     * success tick.
     */
    private void cancelLoading() {
        if (reloadHandler != null) {
            ReceiverRegistry.unregister(context, reloadHandler);
            reloadHandler = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Immediate, without the success tick: nothing was applied.
            loadingDialog.dismissInternal(true);
        }
        loadingDialog = null;
    }

    public static ThemeApplier create(Context context) {
        ThemeApplier applier = new ThemeApplier();
        applier.context = context;
        return applier;
    }

    /**
     * For a theme or app that lives in its own package: an installed one is started (a keyboard
     * theme's own screen applies it); one not installed is left to the store page its caller
     * opened. from names the entry that asked.
     */
    public static void apply(String packageName, String from) {
        if (DisplayUtils.isInstalled(packageName)) {
            TextCodec.launchApp(packageName);
        }
    }

    public final void applyTheme(final String themePackageName) {
        // A null or empty package name does nothing and triggers no callback.
        if (!TextUtils.isEmpty(themePackageName)) {
            this.themePackageName = themePackageName;
            if (!progressShown) {
                // Dialog and receiver are set up before the apply request, so a broadcast that
                // follows it is caught.
                showLoadingDialog();
            }
            String packageName = this.themePackageName;
            int animation = applyImmediately ? -1 : -2;

            // When this check passes, the theme is applied in process and completion is reported
            // only through the broadcast.
            if (FeatureFlags6.isEnabled(context)) {
                AppEnvironment.getInstance().applyTheme(packageName, animation);
                return;
            }

            try {
                // A null customizeService throws NullPointerException here, which the second catch
                // turns into the in-process fallback.
                customizeService.applyTheme(packageName);
            } catch (RemoteException e) {
                ErrorLogger.logError(e);
                cancelLoading();
                if (listener != null) {
                    listener.onApplied(packageName, null);
                }
            } catch (NullPointerException e) {
                // No service connection: fall back to the launcher running in this process
                AppEnvironment launcherContext = AppEnvironment.getInstance();
                if (launcherContext != null) {
                    launcherContext.applyTheme(packageName, animation);
                } else {
                    cancelLoading();
                    if (listener != null) {
                        listener.onApplied(packageName, null);
                    }
                }
            }
        }
    }

    public final void showLoadingDialog() {
        // Skipped for a destroyed Activity, and then neither the dialog nor the receiver exists.
        if (!(context instanceof Activity) || !ActivityUtils.isActivityDestroyed((Activity) context)) {
            final LoadingDialog dialog = LoadingDialog.create(context, context.getString(loadingMessageRes));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            loadingDialog = dialog;
            // Kept in reloadHandler so cancelLoading can unregister it when the apply fails first.
            ReceiverRegistry.register(context, reloadHandler = new IntentHandler() {
                @Override
                public final void handleIntent(Context context, Intent intent) {
                    // Unregisters itself first, so only the first broadcast is handled.
                    ReceiverRegistry.unregister(context, this);
                    boolean hasDescription = OnlineDescriptionChecker.hasOnlineDescription(themePackageName);
                    // The rate toast is offered only for themes without an online description.
                    final boolean offerRateToast = !hasDescription;
                    // While the dialog is still up, reporting waits: DismissHandler shows the
                    // toast and calls the listener after the success animation dismisses it.
                    // Otherwise both happen right here.
                    if (dialog.isShowing()) {
                        dialog.setOnDismissListener(new DismissHandler(ThemeApplier.this, offerRateToast, intent));
                        dialog.dismissInternal(false);
                        return;
                    }
                    if (offerRateToast && PrefsManager.getInstance().getBoolean("show_theme_rate_view", false)) {
                        ToastUtils.show(rateMessageRes, 0);
                    }
                    if (listener != null) {
                        listener.onApplied(themePackageName, intent);
                    }
                }
            }, new IntentFilter("com.honeycomb.launcher.broadcast.THEME_RELOAD_FINISHED"));
        }
    }
}
