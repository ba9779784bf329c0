/*
 * Holds the process-wide screen flash state as a singleton built once by init with a
 * ModuleFactory. After that, getInstance and getConfig hand back that instance and its factory.
 * Building it starts the call state listener and subscribes to config change events so theme data
 * reloads. Callers assign public hooks for the flash listener, theme parser, call theme listener
 * and call screen. A lazily created image loader draws previews from resource names, from URLs
 * through Glide, or from numeric resource ids.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.bravoria.call.receiver.IncomingCallReceiver;

import java.util.Map;

public final class ScreenFlashManager {
    /**
     * Set only by init; getInstance throws until it is set.
     */
    private static volatile ScreenFlashManager instance = null;
    public boolean enabled = false;
    private ModuleFactory config;
    public FlashListener listener;
    public ThemeParser parser;
    public DefaultImageLoader imageLoader;
    /** Told the theme index of each incoming call that flashes. */
    public CallThemeListener callThemeListener;
    /** The call screen on show, if any. */
    public CallScreenController flashWindow;

    public interface CallThemeListener {
        void onCallThemeChanged(String themeIndex);
    }

    private ScreenFlashManager(ModuleFactory config) {
        this.config = config;
        IncomingCallReceiver.CallStateListener.startListening();
        // Calls ThemeItem2.reload on each config change event, so theme items read later reflect
        // the new config.
        EventBus.subscribe("hs.commons.config.CONFIG_CHANGED", new EventCallback() {
            @Override
            public void onEvent(String action, Event data) {
                ThemeItem2.reload();
            }
        });
    }

    public static ScreenFlashManager init(ModuleFactory config) {
        // Only the first init builds the manager; later calls return that instance and ignore
        // their config argument.
        if (instance == null) {
            instance = new ScreenFlashManager(config);
        }
        return instance;
    }

    public static ScreenFlashManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must call init before get Instance!");
        }
        return instance;

    }

    public ModuleFactory getConfig() {
        // config is set in the constructor, so this throws only if init was given null.
        if (config == null) {
            throw new IllegalStateException("Must call init before get Instance!");
        }
        return config;
    }

    public interface FlashListener {
        void onShow();

        void onDismiss();

        void onSelect(String theme);

        void onComplete();

        void onCancel();

        void onReset();

        void onHide();

        void onError();

        void onChange(String theme);
    }

    public interface ThemeParser {
        ThemeItem2 parse(Map<String, ?> item);
    }

    public final ImageLoader2 getImageLoader() {
        // Created on first use, unless a caller has already assigned imageLoader directly.
        if (imageLoader == null) {
            imageLoader = new DefaultImageLoader();
        }
        return imageLoader;
    }

    public static class DefaultImageLoader extends ImageLoader2 {
        @Override
        public final void load(ThemeItem2 theme, String preview, int defaultResId, final ImageView target) {
            // resType picks the source: resName, url or resID. Any other value leaves the target
            // untouched.
            if ("resName".equals(theme.resType)) {
                Drawable icon = ThemeItem2.getDrawable(AppContext.getAppContext(), preview);
                // A resource name that resolves to no drawable falls back to defaultResId.
                if (icon != null) {
                    target.setImageDrawable(icon);
                } else {
                    target.setImageResource(defaultResId);
                }
            } else if ("url".equals(theme.resType)) {
                final RequestManager requestManager;
                // Glide is bound to the Activity when the view sits in one, which ties the request
                // to that Activity's lifecycle; otherwise it is bound to the view.
                if (target.getContext() instanceof Activity) {
                    requestManager = Glide.with((Activity) target.getContext());
                } else {
                    requestManager = Glide.with(target);
                }
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // 0 means no fallback image, so placeholder and error images are set only for a
                // non-zero id.
                if (defaultResId != 0) {
                    options.placeholder(defaultResId).error(defaultResId);
                }
                requestManager
                        .load(preview)
                        .apply(options)
                        .into(target);
            } else if ("resID".equals(theme.resType)) {
                // A null or non-numeric preview gives 0 and the default image is shown; for
                // example "12" gives 12, while "abc" gives 0.
                int resId = 0;
                try {
                    resId = Integer.parseInt(preview);
                } catch (Exception e) {
                    resId = 0;
                }
                if (resId != 0) {
                    Glide.with(target)
                            .load(Integer.valueOf(resId))
                            .into(target);
                } else {
                    new StringBuilder("Invalid local resource id : ").append(preview == null ? "NUll" : preview);
                    target.setImageResource(defaultResId);
                }
            }
        }
    }

    public final void notifyChange(String theme) {
        // Does nothing until a listener is assigned.
        if (this.listener != null) {
            listener.onChange(theme);
        }
    }
}
