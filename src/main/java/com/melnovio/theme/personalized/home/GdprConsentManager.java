/*
 * Tracks whether the user falls under GDPR and whether they granted consent, derives one
 * ConsentState from the two, and shows the consent dialog. Both inputs are held as nullable
 * Booleans loaded from the "HSGdprConsent" preferences, where 1 means true, 2 false and anything
 * else unknown. The public getters and setGranted call ensureInitialized first. It loads the
 * stored values once, decides the GDPR flag from the locale or country code in the main process,
 * and registers observers that reload a value when its stored key changes. Each change that alters
 * ConsentState is passed to the registered ConsentListeners on the thread that made the change.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormerio.app.framework.GdprConsentReadActivity;

import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class GdprConsentManager {

    // Uppercase country codes that mark a user as under GDPR; isEuCountry compares against them
    // for exact equality.
    @SuppressWarnings("SpellCheckingInspection")
    private static final String[] EU_COUNTRY_CODES = {
        "AT", "BE", "BG", "CY", "CZ",
        "DK", "EE", "FI", "DE", "HR",
        "FR", "GR", "HU", "IE", "IS",
        "IT", "LI", "LV", "LT", "LU",
        "MT", "NL", "NO", "PL", "PT",
        "RO", "SK", "SI", "ES", "SE",
        "GB"
    };

    // Picks the dialog wording, and its int value is passed to the read activity as the
    // "alertStyle" extra.
    public enum DialogStyle {
        CONTINUE_STYLE(0), AGREE_STYLE(1);

        int value;

        DialogStyle(int value) {
            this.value = value;
        }

        /**
         * Maps 0 to CONTINUE_STYLE and every other value, such as 1 or 5, to AGREE_STYLE.
         */
        public static DialogStyle fromValue(int value) {
            switch (value) {
                case 0:
                    return CONTINUE_STYLE;
                default:
                    return AGREE_STYLE;
            }
        }
    }

    // Combined result of the GDPR flag and the granted flag, computed only by updateConsentState.
    public enum ConsentState {
        UNKNOWN(0), TO_BE_CONFIRMED(1), ACCEPTED(2), DECLINED(3);

        private int value;

        ConsentState(int value) {
            this.value = value;
        }
    }

    // The preference observers receive their change callbacks on the main thread through this
    // handler.
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Kept in registration order with duplicates allowed, so a listener added twice is notified
    // twice.
    private static final ArrayList<ConsentListener> listeners = new ArrayList<>();

    // Null means not yet known; both fields mirror the stored 1/2/other encoding.
    private static Boolean gdprUser;
    private static Boolean granted;

    // Stays UNKNOWN until initConsent runs updateConsentState.
    private static ConsentState consentState = ConsentState.UNKNOWN;
    private static boolean initialized = false;

    static void refreshState() {
        updateConsentState();
    }

    static void loadGdprUserState() {
        readGdprUserFromPrefs();
    }

    static void loadGrantedState() {
        readGrantedFromPrefs();
    }

    // Loads both stored values, then overrides the GDPR flag only in the main process: a locale
    // country on the list sets it true, otherwise the code from CountryCodeProvider decides. Other
    // processes keep the stored value and rely on the observers below to follow later changes.
    static void initConsent() {
        new StringBuilder("init() processName=").append(AppContext.getProcessName());

        readGdprUserFromPrefs();
        readGrantedFromPrefs();

        if (AppContext.isMainProcess()) {
            if (isEuCountry(Locale.getDefault().getCountry())) {
                setGdprUser(true);
            } else {
                setGdprUser(isEuCountry(CountryCodeProvider.getInstance().getCountryCode()));
            }
        }

        // Recomputes the state even when setGdprUser changed nothing, so values just read from
        // storage take effect.
        updateConsentState();

         // Each observer reloads only the value for its own key, recomputes the state and notifies
         // listeners only if the state actually changed.
         SharedPrefsHelper.registerObserver(new ContentObserver(mainHandler) {
             @Override
             public void onChange(boolean selfChange) {
                 ConsentState oldState = consentState;
                 loadGdprUserState();
                 refreshState();
                 if (oldState != consentState) {
                     notifyConsentChanged(oldState, consentState);
                 }
             }
        }, "HSGdprConsent", "GdprUserState");

         SharedPrefsHelper.registerObserver(new ContentObserver(mainHandler) {
             @Override
             public void onChange(boolean selfChange) {
                 ConsentState oldState = consentState;
                 loadGrantedState();
                 refreshState();
                 if (oldState != consentState) {
                     notifyConsentChanged(oldState, consentState);
                 }

             }
         }, "HSGdprConsent", "GrantedState");
    }

    // Uppercases the code before comparing, so "de" matches "DE".
    private static boolean isEuCountry(String countryCode) {
        countryCode = countryCode.toUpperCase();

        for (String euCountryCode : EU_COUNTRY_CODES) {
            if (TextUtils.equals(countryCode, euCountryCode)) {
                return true;
            }
        }
        return false;
    }

    // Maps a stored 1 to true, a 2 to false, and the default 0 or any other value to null.
    private static void readGdprUserFromPrefs() {

        int prefsValue = getPrefs().getIntValue("GdprUserState", 0);

        if (prefsValue == 1) {
            gdprUser = true;
        } else if (prefsValue == 2) {
            gdprUser = false;
        } else {
            gdprUser = null;
        }
    }

    // Same 1/2/other decoding as readGdprUserFromPrefs, applied to the granted flag.
    private static void readGrantedFromPrefs() {
        int prefsValue = getPrefs().getIntValue("GrantedState", 0);

        if (prefsValue == 1) {
            granted = true;
        } else if (prefsValue == 2) {
            granted = false;
        } else {
            granted = null;
        }
    }

    // Does nothing when the known value already matches, so repeated calls neither write storage
    // nor notify listeners.
    private static void setGdprUser(final boolean gdprUserNow) {

        if (gdprUser == null || gdprUser != gdprUserNow) {
            gdprUser = gdprUserNow;

            // Persists on a background thread, which reads the field when it runs and stores that
            // value as 1 or 2.
            new Thread() {
                @Override
                public void run() {
                    getPrefs().putIntNow("GdprUserState", gdprUser ? 1 : 2);
                }
            }.start();

            ConsentState oldState = consentState;
            updateConsentState();

            if (consentState != oldState) {
                notifyConsentChanged(oldState, consentState);
            }
        }
    }

    // Records the user's choice, persists it the same way and notifies listeners when the derived
    // state moves, e.g. from TO_BE_CONFIRMED to ACCEPTED after granting.
    public static void setGranted(final boolean grantedNow) {
        ensureInitialized();

        if (granted == null || granted != grantedNow) {
            granted = grantedNow;

            new Thread() {
                @Override
                public void run() {
                    getPrefs().putIntNow("GrantedState", granted ? 1 : 2);
                }
            }.start();

            ConsentState oldState = consentState;
            updateConsentState();

            if (consentState != oldState) {
                notifyConsentChanged(oldState, consentState);
            }
        }
    }

    // For a GDPR user the state follows granted (null gives TO_BE_CONFIRMED, true ACCEPTED, false
    // DECLINED). A non-GDPR user is ACCEPTED whatever granted holds, and an unknown GDPR flag
    // gives UNKNOWN.
    private static void updateConsentState() {
        ConsentState oldState = consentState;
        if (gdprUser == null) {
            consentState = ConsentState.UNKNOWN;
        } else if (gdprUser) {
            if (granted == null) {
                consentState = ConsentState.TO_BE_CONFIRMED;
            } else if (granted) {
                consentState = ConsentState.ACCEPTED;
            } else {
                consentState = ConsentState.DECLINED;
            }
        } else {
            consentState = ConsentState.ACCEPTED;
        }

    }

    // The consent state is worked out on first use, in the process that asks for it.
    private static synchronized void ensureInitialized() {
        // The flag is set before initConsent runs, so a listener that calls a getter during
        // initialization does not start it again.
        if (!initialized) {
            initialized = true;
            initConsent();
        }
    }

    // An unknown GDPR flag counts as false.
    public static boolean isGdprUser() {
        ensureInitialized();
        return gdprUser != null && gdprUser;
    }

    public static ConsentState getConsentState() {
        ensureInitialized();
        return consentState;
    }

    public interface ConsentListener {
        void onConsentChanged(ConsentState oldState, ConsentState newState);
    }

    public static void addConsentListener(ConsentListener listener) {
        listeners.add(listener);
    }

    private static void notifyConsentChanged(final ConsentState oldState, final ConsentState newState) {

        // Iterates a copy, so a listener can add listeners while being called without disturbing
        // the loop; new ones hear only later changes.
        for (ConsentListener listener : new ArrayList<>(listeners)) {
            listener.onConsentChanged(oldState, newState);
        }
    }

    public interface ConsentCallback {
        void onAccept();

        void onDecline();
    }

    public static void showConsentDialog(final Activity activity, final DialogStyle style, final String url, final ConsentCallback callback) {

        // The dialog is made non-cancelable below, so it closes only through the continue button
        // or the read activity's accept or decline.
        final AlertDialog2 alertDialog = new AlertDialog2.Builder(activity, 0).create();
        alertDialog.setTitle(R.string.gdpr_alert_title);

        LayoutInflater inflater = LayoutInflater.from(activity);
        final View consentAlertView = inflater.inflate(R.layout.gdpr_consent_alert, null);

        // Continue grants consent, dismisses the dialog and only then reports acceptance to the
        // caller.
        View btnContinue = consentAlertView.findViewById(R.id.button_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GdprConsentManager.setGranted(true);

                alertDialog.dismiss();

                if (callback != null) {
                    callback.onAccept();
                }
            }
        });

        TextView tvMessage = (TextView) consentAlertView.findViewById(R.id.tv_message);
        int resId = (style == DialogStyle.CONTINUE_STYLE) ? R.string.gdpr_alert_content_continue : R.string.gdpr_alert_content_agree;

        String content = activity.getResources().getString(resId);

        // "$1" and "$2" mark the start and end of the clickable link text
        int agreementLinkStart = content.indexOf("$1");
        content = content.replace("$1", "");
        // The end marker is searched after the start marker is removed, so both indices refer to
        // the final text: "Read $1terms$2" gives start 5 and end 10, covering "terms".
        int agreementLinkEnd = content.indexOf("$2");
        content = content.replace("$2", "");

        SpannableString textSpan = new SpannableString(content);

        // A missing marker gives -1 and a link at position 0 gives 0; either leaves the message
        // without a link.
        if (agreementLinkStart > 0 && agreementLinkEnd > 0) {
            textSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {

                    // Created only when the link is tapped. It hands the read activity a callback
                    // as soon as that activity is created, so its accept or decline updates
                    // consent, notifies the caller and closes this dialog.
                    final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {

                            if (activity instanceof GdprConsentReadActivity) {
                                ((GdprConsentReadActivity) activity).consentCallback = new ConsentCallback() {
                                    @Override
                                    public void onAccept() {

                                        GdprConsentManager.setGranted(true);

                                        if (callback != null) {
                                            callback.onAccept();
                                        }

                                        alertDialog.dismiss();
                                    }

                                    @Override
                                    public void onDecline() {

                                        GdprConsentManager.setGranted(false);

                                        if (callback != null) {
                                            callback.onDecline();
                                        }

                                        alertDialog.dismiss();
                                    }
                                };
                            }
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {

                        }

                        @Override
                        public void onActivityPaused(Activity activity) {

                        }

                        @Override
                        public void onActivityStopped(Activity activity) {

                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {

                            // Removes itself once the read activity is destroyed, so activities
                            // created later are not touched.
                            if (activity instanceof GdprConsentReadActivity) {
                                AppContext.getApplication().unregisterActivityLifecycleCallbacks(this);
                            }

                        }
                    };

                    // Registered before startActivity so that onActivityCreated sees the new
                    // activity.
                    AppContext.getApplication().registerActivityLifecycleCallbacks(callbacks);

                    Intent intent = new Intent(activity, GdprConsentReadActivity.class);
                    // The read activity receives the style as its int value together with the url
                    // passed in.
                    intent.putExtra("alertStyle", style.value);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
            }, agreementLinkStart, agreementLinkEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        tvMessage.setText(textSpan);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        alertDialog.controller.setView(consentAlertView);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    // Each call creates a new SharedPrefsHelper instance for "HSGdprConsent", the same name the
    // observers watch.
    static SharedPrefsHelper getPrefs() {
        return SharedPrefsHelper.create(AppContext.getAppContext(), "HSGdprConsent");
    }
}
