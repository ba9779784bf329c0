/*
 * Decides whether an ad click must be reported and sends the report. It goes through the
 * AdRenderer when one is present; otherwise it pings each URL template from the zzael settings
 * with the encoded navigation URL substituted in. The load listeners set clicked, and
 * isReportAllowed is true when tracking is off or a click has been seen.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzael;

import javax.annotation.ParametersAreNonnullByDefault;

@KeepAnnotation
@ParametersAreNonnullByDefault
public final class ClickTracker {
    boolean clicked;
    private final Context context;
    private zzael fallbackSettings;
    private AdRenderer listener;

    public ClickTracker(Context context, AdRenderer adRenderer, zzael settings) {
        this.context = context;
        this.listener = adRenderer;
        this.fallbackSettings = settings;
        if (this.fallbackSettings == null) {
            // Replacing a null settings object lets later reads of fallbackSettings skip null
            // checks.
            this.fallbackSettings = new zzael();
        }
    }

    private final boolean shouldTrack() {
        // Reads as (listener present and its protection enabled) or the fallback's S flag, because
        // && binds tighter than ||.
        return this.listener != null && this.listener.getConfig().protectionEnabled || this.fallbackSettings.S;
    }

    public final void reportClick(String str) {
        if (shouldTrack()) {
            if (str == null) {
                str = "";
            }
            if (this.listener != null) {
                this.listener.dispatchEvent(str, null, 3);
            } else if (this.fallbackSettings.S && this.fallbackSettings.Y != null) {
                for (String str2 : this.fallbackSettings.Y) {
                    if (!TextUtils.isEmpty(str2)) {
                        // Example: a navigation URL of "a b" is inserted into each template as
                        // "a%20b".
                        str2 = str2.replace("{NAVIGATION_URL}", Uri.encode(str));
                        AdsRuntime.getUiThread();
                        UiThread.sendPing(this.context, "", str2);
                    }
                }
            }
        }
    }

    public final boolean isReportAllowed() {
        return !shouldTrack() || this.clicked;
    }
}
