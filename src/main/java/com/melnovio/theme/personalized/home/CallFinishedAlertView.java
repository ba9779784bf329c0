/*
 * Builds the alert shown after a call ends, choosing its text, action buttons and action layout in
 * the constructor from the call data and the placement flags. Missed calls (type 2) show the
 * caller with a repeat count and the current time. Other calls show either the formatted duration
 * or the caller, depending on how long the call lasted. The exits (buttons, the menu's disable
 * dialog, home or recents keys, an outside tap and an ad click) all call close(), which tears down
 * the dialog and ad and reports the action to the settings listener. The screen receiver lives
 * from attach to detach, the home-key watcher from construction to close or detach, and loadAd
 * builds the ad view once and adds it to the ad container when it loads.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltaria.assistant.ui.CallIdleAlertActivity;
import com.eltaria.assistant.ui.CustomTypefaceSpan;
import com.eltaria.assistant.ui.MarkAsSpamActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public final class CallFinishedAlertView extends BaseCallAlertView {

    /**
     * Static, so it holds the placement name from the most recently constructed view; loadAd
     * passes it to the ad view it creates.
     */
    private static String adPlacementId;
    private Context context;

    private View callContainer;

    private String phoneNumber;
    private String displayName;
    private int callCount;
    /**
     * Seconds; used only when the call data's own duration is zero, after being multiplied by
     * 1000.
     */
    private int durationSeconds;

    /**
     * Built on the first tap of the turn-off entry and set back to null whenever a button or
     * close() dismisses it, so the next tap builds it again.
     */
    Dialog disableDialog;

    final AssistantFeatureBase settings;

    /**
     * Kept current by screenReceiver; loadAd creates no ad while it is true.
     */
    private boolean screenOff;
    /**
     * Set on the first ad-shown callback so onAdShown is reported only once; its final value goes
     * to onScreenChanged on detach.
     */
    boolean adShown;

    /**
     * Flips screenOff on two custom broadcast actions; it is registered only while the view is
     * attached to a window.
     */
    IntentHandler screenReceiver = new IntentHandler() {
        @Override
        public void handleIntent(Context context, Intent intent) {
            if (intent.getAction().equals("unordered_screen_off")) {
                screenOff = true;
            } else if (intent.getAction().equals("unordered_screen_on")) {
                screenOff = false;
            }
        }
    };

    /**
     * 2 is handled as a missed call; 1 and 3 map to the outgoing and successful-incoming analytics
     * names.
     */
    int callType;
    private Typeface typeface;


    /**
     * Null before the constructor looks it up and again after close(); the ad-load callback checks
     * it before adding the ad.
     */
    FrameLayout adContainer;
    AdView2 adView;

    private HomeKeyWatcher homeKeyWatcher;

    public CallFinishedAlertView(Context context, CallIdleAlertActivity.CallData data) {
        super(context);
        this.context = context;
        callType = data.alertType;
        phoneNumber = data.phoneNumber;
        displayName = data.extraLabel;
        durationSeconds = data.extraFlag;
        // callCount is appended in parentheses after a missed caller's name when it is above 1.
        callCount = data.extraCount;
        // settings supplies both the placement flags and the listener that every user action is
        // reported to.
        settings = AppComponents.getInstance().getCallSettings();
        adPlacementId = settings.getAdPlacement().getName();
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINCond-Bold.otf");

        // Must be decided before displayName falls back to the phone number below, otherwise an
        // unknown caller would never look unknown here.
        boolean useMarkAsSpamLayout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && TextUtils.isEmpty(displayName) && settings.getAdPlacement().showMarkAsSpam();

        LayoutInflater.from(this.context).inflate(R.layout.acb_phone_alert_end_call_n, this);
        ViewStub view = findViewById(R.id.actions_button);
        boolean useBlockLayout = settings.getAdPlacement().showBlock();
        // Spam wins over block, and block over the normal layout: an unknown caller with both
        // flags on gets the spam layout.
        view.setLayoutResource(useMarkAsSpamLayout ? R.layout.acb_call_alert_action_spam_layout
                : useBlockLayout ? R.layout.acb_call_alert_action_block_layout : R.layout.acb_call_alert_action_normal_layout);

        // The stub has to be replaced before setupActionButtons runs, because the buttons it looks
        // up live in the inflated action layout.
        view.inflate();

        // After this, displayName is empty only if the phone number is empty too.
        if (TextUtils.isEmpty(displayName))
            displayName = phoneNumber;

        // missed call
        if (callType == 2) {
            final String number = phoneNumber;
            TextView textView = findViewById(R.id.alert_main_text);
            textView.setTextColor(this.context.getResources().getColor(R.color.acb_phone_alert_miss_call_red));

            TextView alert_call_hint1 = findViewById(R.id.alert_call_hint1);
            TextView alert_call_hint2 = findViewById(R.id.alert_call_hint2);

            ViewGroup alert_callback_btn = findViewById(R.id.alert_callback_btn);
            ImageView imageView = findViewById(R.id.acb_action_call_image);
            imageView.setImageResource(R.drawable.acb_alert_miss_call_image);
            alert_callback_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in,
                    // without placing the call.
                    intent.setData(Uri.parse("tel:" + number));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityLauncher.launch(CallFinishedAlertView.this.context, intent);
                    close(CallAlertAction.CALL_BACK);
                    // Code 10 marks the call-back entry; the tracker logs it as its own event.
                    settings.getListener().onContactClicked(10, callType);
                }
            });
            adContainer = findViewById(R.id.alert_ad_container);
            // Example: name Ann with callCount 3 gives Ann(3); the first span covers indexes 0 to
            // 3 (Ann) and the second 4 to 5, the digit after the parenthesis.
            if (!TextUtils.isEmpty(displayName)) {
                String callerInfo = displayName;
                if (callCount > 1) {
                    callerInfo += "(" + callCount + ")";
                }
                CustomTypefaceSpan spanCallerName = new CustomTypefaceSpan("", typeface);
                Spannable boldSpan = new SpannableStringBuilder(callerInfo);
                boldSpan.setSpan(spanCallerName, 0, displayName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (callCount > 1) {
                    CustomTypefaceSpan spanCallCount = new CustomTypefaceSpan("", typeface);
                    boldSpan.setSpan(spanCallCount, displayName.length() + 1, displayName.length() + 1 + String.valueOf(callCount).length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(boldSpan);
            }
            alert_call_hint1.setText(context.getString(R.string.acb_alert_call_missed_calls));
            alert_call_hint1.setTextColor(context.getResources().getColor(R.color.acb_phone_call_missed_call_text_color));
            // Shows the current time of day, not the time of the call, on a 12-hour clock with an
            // AM/PM marker in the default locale.
            String timeStr = new SimpleDateFormat("h:mm aa").format(new java.util.Date());
            alert_call_hint2.setText(timeStr);

            setupActionButtons();
        } else {
            final String number = phoneNumber;

            // Milliseconds, as the divisions by 1000 below assume.
            long callDuration = data.duration;

            TextView alert_call_hint1 = findViewById(R.id.alert_call_hint1);
            TextView alert_call_hint2 = findViewById(R.id.alert_call_hint2);

            alert_call_hint1.setText(this.context.getString(R.string.acb_alert_call_call_ended));

            ViewGroup alert_callback_btn = findViewById(R.id.alert_callback_btn);
            alert_callback_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + number));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityLauncher.launch(CallFinishedAlertView.this.context, intent);
                    close(CallAlertAction.CALL_BACK);
                    settings.getListener().onContactClicked(10, callType);
                }
            });

            adContainer = findViewById(R.id.alert_ad_container);

            setupActionButtons();

            // Example: a duration of 0 with durationSeconds 45 becomes 45000 ms.
            if (callDuration == 0)
                callDuration = durationSeconds * 1000;

            String timeStr;
            if (callDuration != 0) {
                // Example: 3725000 ms gives 3725 s, then 62 min and 5 s, then 1 h and 2 min,
                // formatted as 01:02:05.
                int seconds = (int) (callDuration) / 1000;
                int minutes = seconds / 60;
                seconds %= 60;
                int hours = minutes / 60;
                minutes %= 60;
                timeStr = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                // Reached only when both the data duration and the seconds fallback are zero.
                timeStr = "00:00";
            }

            TextView textView = findViewById(R.id.alert_main_text);
            textView.setTypeface(typeface);

            // Calls of at least 30 seconds put the duration in the main text and the name below
            // it; shorter calls put the name in the main text and the current time below it.
            // Example: 45000 ms shows 00:00:45 with the name.
            if (callDuration >= 30 * 1000) {
                textView.setText(timeStr);
                if (!TextUtils.isEmpty(displayName)) {
                    alert_call_hint2.setText(displayName);
                }
            } else {
                textView.setText(displayName);
                timeStr = new SimpleDateFormat("h:mm aa").format(new java.util.Date());
                alert_call_hint2.setText(timeStr);
            }
        }
        // Used both as the parent for inflating the popup and as the area outside which a tap may
        // close the alert.
        callContainer = findViewById(R.id.alert_call_container);
        // Inflated with attachToRoot false, so the view gets layout params from callContainer but
        // stays detached until the popup adds it.
        View popupView = LayoutInflater.from(context).inflate(R.layout.acb_alert_disable_popup_view, (ViewGroup) callContainer, false);
        final TextView tvTurnOff = (TextView) popupView.findViewById(R.id.tv_turn_off);
        tvTurnOff.setText(context.getString(R.string.acb_alert_disable_call_alert));
        // Measuring with zero (unspecified) specs gives the text a measured width before it is
        // ever laid out; the menu click needs that width to place the popup.
        tvTurnOff.measure(0, 0);


        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException here.
        final CircularRevealTransition popup = new CircularRevealTransition((Activity) this.context);
        // Transparent backdrop; a tap on it that no child handles dismisses the popup through
        // clickListener.
        popup.backgroundColor = Color.TRANSPARENT;
        popup.setContentView(popupView);
        popup.clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        };

        tvTurnOff.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                if (disableDialog == null) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.CloseDialogTheme);
                    String title = context.getString(R.string.acb_alert_disable_call_alert_title);

                    SpannableString spannableTitle = new SpannableString(title);

                    spannableTitle.setSpan(new ForegroundColorSpan(0xdf000000),
                            0,
                            title.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    alertBuilder.setTitle(spannableTitle);
                    String message = context.getString(R.string.acb_alert_disable_call_alert_message);
                    SpannableString spannableMessage = new SpannableString(message);

                    spannableMessage.setSpan(new ForegroundColorSpan(0x8a000000),
                            0,
                            message.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    alertBuilder.setMessage(spannableMessage);
                    // The positive button only dismisses the dialog; the alert itself stays open.
                    alertBuilder.setPositiveButton(
                            context.getString(R.string.acb_phone_alert_close_dialog_positive_action),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (disableDialog != null) {
                                        disableDialog.dismiss();
                                        disableDialog = null;
                                    }
                                }
                            });

                    // The negative button turns the assistant off, logs it, shows a toast and
                    // closes the alert with MENU_CLOSE; the null check makes a repeated click
                    // after dismissal do nothing.
                    alertBuilder.setNegativeButton(
                            context.getString(R.string.acb_phone_alert_close_dialog_negative_action),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (disableDialog != null) {
                                        Analytics.log("Assistant_Disable", "Call");
                                        ToastUtils.show(R.string.acb_alert_disable_call_successfully, Toast.LENGTH_SHORT);
                                        CallAssistantSettings.setEnabled(false);
                                        disableDialog.dismiss();
                                        disableDialog = null;
                                        close(CallAlertAction.MENU_CLOSE);
                                    }
                                }
                            });

                    disableDialog = alertBuilder.create();

                    // Buttons are colored in the show listener because an AlertDialog creates them
                    // only when it is shown, and getButton would return null before that.
                    disableDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                                    ContextCompat.getColor(AppContext.getAppContext(), R.color.acb_phone_alert_negative_action));
                            ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                                    ContextCompat.getColor(AppContext.getAppContext(), R.color.acb_phone_alert_positive_action));
                        }
                    });
                }

                // Reuses the dialog built on an earlier tap if it has not been dismissed since.
                disableDialog.show();
            }
        });
        final ImageView closeBtn = findViewById(R.id.alert_close_btn);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close(CallAlertAction.CLOSE);
            }
        });
        final ImageView menuBtn = findViewById(R.id.alert_menu_btn);
        menuBtn.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                final int MOVE_LEFT_FIX = 12;
                final int view_width = menuBtn.getWidth();
                final int close_btn_width = closeBtn.getMeasuredWidth();
                final int text_width = tvTurnOff.getMeasuredWidth() / 2;

                // Example, left-to-right: menu width 96, close width 48, right padding 16 and half
                // text width 60 give 96 - 48 - 16 - 60 + 12 = -16. Right-to-left uses half the
                // left padding plus half the text width, minus 12.
                final int offsetX = AndroidUtils.isRtl() ? (menuBtn.getPaddingLeft() / 2 + text_width - MOVE_LEFT_FIX) : (view_width - close_btn_width - menuBtn.getPaddingRight() - text_width + MOVE_LEFT_FIX);
                // showAt adds the anchor's height, so with a height of 96 the offset -76 puts the
                // popup's top 20 pixels below the menu's top.
                final int offsetY = -menuBtn.getHeight() * 4 / 5;
                popup.showAt(menuBtn, offsetX, offsetY);
            }
        });

        // Registered here with the application context and unregistered both in close() and on
        // detach.
        homeKeyWatcher = new HomeKeyWatcher(this.context.getApplicationContext());
        homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeKey() {
                close(CallAlertAction.HOME);
            }

            @Override
            public void onRecentApps() {
                close(CallAlertAction.RECENTS);
            }
        });

        homeKeyWatcher.register();
        // Reports the shown event, with the keyguard lock state, once the whole view is wired.
        settings.getListener().onViewShown(callType, AndroidUtils.isKeyguardLocked(AppContext.getAppContext(), false));
    }

    /**
     * true registers screenReceiver for the two screen actions with the application context; false
     * unregisters it and swallows any exception that unregistering throws.
     */
    private void registerScreenReceiver(boolean enable) {
        if (!enable) {
            try {
                ReceiverRegistry.unregister(AppContext.getAppContext(), screenReceiver);
            } catch (Exception e) {
                // ignored
            }
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("unordered_screen_off");
            filter.addAction("unordered_screen_on");
            ReceiverRegistry.register(AppContext.getAppContext(), screenReceiver, filter);
        }
    }

    /**
     * send_message_btn is used without a null check, so every action layout must contain it; the
     * spam and block buttons are wired only when the chosen layout has them.
     */
    private void setupActionButtons() {
        findViewById(R.id.send_message_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                // An smsto: URI with the raw number opens a message composer for that number; code
                // 11 ends up as the tracker's generic contact-click event.
                intent.setData(Uri.parse("smsto:" + phoneNumber));
                ActivityLauncher.launch(CallFinishedAlertView.this.context, intent);
                close(CallAlertAction.MESSAGE);
                settings.getListener().onContactClicked(11, callType);
            }
        });

        View viewMarkAsSpam = findViewById(R.id.mark_as_spam);
        if (viewMarkAsSpam != null) {
            viewMarkAsSpam.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started from the application context, hence the new-task flag; the number is
                    // then left in the shared component instance.
                    Intent intent = new Intent(AppContext.getAppContext(), MarkAsSpamActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getAppContext().startActivity(intent);
                    AppComponents.getInstance().pendingSpamNumber = phoneNumber;
                    close(CallAlertAction.MARK_AS_SPAM);
                    Analytics.logEvent("ColorPhone_MarkedSpam_SpamButton_Clicked");
                }
            });
        }

        View viewBlock = findViewById(R.id.send_block_btn);
        if (viewBlock != null) {
            viewBlock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tracker ignores code 12, so a block tap logs nothing there.
                    settings.getListener().onContactClicked(12, callType);
                    settings.getListener();
                    close(CallAlertAction.BLOCK_CLOSE);
                }
            });
        }
    }

    /**
     * Same mapping as callTypeName: 2 is in_fail, 3 is in_suc, 1 is out, and any other type gets
     * an empty name.
     */
    private String getCallTypeStr() {
        switch (callType) {
            case 2:
                return "in_fail";
            case 3:
                return "in_suc";
            case 1:
                return "out";
            default:
                return "";
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the receiver exists only while
        // the view is in a window.
        registerScreenReceiver(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        registerScreenReceiver(false);
        homeKeyWatcher.unregister();
        // Reports whether any ad was shown during the alert's life.
        settings.getListener().onScreenChanged(adShown);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closing by an outside tap is on only when this config flag is set; only the initial down
        // event outside the call card closes the alert and consumes the touch.
        if (ConfigReader.isEnabled(false, "Application", "FlashScreen", "ScreenFlash", "CallAssistant", "CallAssistantCloseByClickOutside")) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!AndroidUtils.isPointInView(callContainer, event)) {
                    close(CallAlertAction.TOUCH_OUTSIDE);
                    return true;
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Several listeners can reach this method; each teardown step nulls what it releases, so a
     * later call skips the dialog and ad teardown.
     */
    @Override
    public void close(CallAlertAction action) {
        homeKeyWatcher.unregister();

        if (disableDialog != null) {
            disableDialog.dismiss();
            disableDialog = null;
        }

        // Clearing adContainer also makes a late onAdLoaded skip adding the ad.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        settings.getListener().onAction(action);
        // ACTIVITY_DESTROY skips recording the last-show time and posting the finish event; every
        // other action does both.
        if (CallAlertAction.ACTIVITY_DESTROY != action) {
            SharedPrefsHelper.getInstance().putLong("PREFS_ALERT_MISS_CALL_LAST_SHOW_TIME", System.currentTimeMillis());
            EventBus.post("FINISH_CALL_IDLE_ALERT_ACTIVITY");
        }
    }

    /**
     * Placement flags the alert reads: whether to show ads, the block button and the spam layout,
     * and whether to show for a given call type.
     */
    public interface AdPlacement {
        String getName();

        boolean showForCallType(int callType);

        String getPlacementId();

        boolean showAds();

        boolean showBlock();

        boolean showMarkAsSpam();
    }

    /**
     * Each flag is looked up in remote configuration under the Application, ScreenFlash and
     * CallAssistant path; the first lookup argument is false everywhere except showMarkAsSpam,
     * where it is true.
     */
    public abstract static class AdPlacementBase implements AdPlacement {
        public static int STATE_OFF = 0;
        public static int STATE_ON = 1;

        @Override
        public final String getPlacementId() {
            return "";
        }

        @Override
        public String getName() {
            return "Test AdPlacement";
        }

        @Override
        public boolean showAds() {
            return ConfigReader.isEnabled(false, "Application", "ScreenFlash", "CallAssistant", "ShowAds");
        }

        @Override
        public final boolean showBlock() {
            return ConfigReader.isEnabled(false, "Application", "ScreenFlash", "CallAssistant", "ShowBlock");
        }

        /**
         * Types 1 and 3 read their own keys; every other type, including missed-call type 2, reads
         * the failed-call key.
         */
        @Override
        public boolean showForCallType(int callType) {
            if (callType == 1) {
                return ConfigReader.isEnabled(false, "Application", "ScreenFlash", "CallAssistant", "ShowWhenOutgoingCall");
            } else if (callType == 3) {
                return ConfigReader.isEnabled(false, "Application", "ScreenFlash", "CallAssistant", "ShowWhenIncomingCall");
            } else {
                return ConfigReader.isEnabled(false, "Application", "ScreenFlash", "CallAssistant", "ShowWhenIncomingFailedCall");
            }
        }

        @Override
        public boolean showMarkAsSpam() {
            return ConfigReader.isEnabled(true, "Application", "ScreenFlash", "CallAssistant", "ShowMarkAsSpam");
        }
    }

    /**
     * Does nothing while ads are off or the screen is off; the null check means repeated calls
     * build the ad view only once, until close() destroys it.
     */
    @Override
    public void loadAd() {
        if (settings.getAdPlacement().showAds()) {
            if (!screenOff) {
                Context context = this.context;
                if (adView == null) {
                    adView = new AdView2(context, adPlacementId);
                    ViewState viewState = new ViewState(R.layout.acb_phone_alert_ad_card_big);
                    // ViewState's fields as the ad binding reads them: index the action, type
                    // the choice corner, flags the title, level the subtitle, count the icon and
                    // mode the primary (cover) view.
                    viewState.index = R.id.ad_call_to_action;
                    viewState.type = R.id.ad_conner;
                    viewState.flags = R.id.ad_title;
                    viewState.level = R.id.ad_subtitle;
                    viewState.count = R.id.ad_icon;
                    viewState.mode = R.id.ad_cover_img;

                    adView.setCustomLayout(viewState);
                    adView.setAutoSwitchAd(3);

                    // An ad click is reported and then closes the alert with CLICK_AD.
                    adView.setExpressAdViewListener(new AdView2.AdCallback() {
                        public void onAdClicked() {
                            settings.getListener().onAdClicked(callType);
                            close(CallAlertAction.CLICK_AD);
                        }

                        public void onAdShown() {
                            if (!adShown) {
                                settings.getListener().onAdShown(callType);
                                adShown = true;
                            }
                        }
                    });
                    adView.setAdLoadListener(new AdView2.AdLoadListener() {
                        // Adds the loaded view to fill the container, unless close() has already
                        // cleared the container.
                        public void onAdLoaded(AdView2 view) {
                            if (adContainer != null) {
                                adContainer.setVisibility(VISIBLE);
                                adView.setGravity(Gravity.CENTER);
                                adContainer.addView(view,
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT);
                            }
                        }

                        public void onAdError(HttpError error) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Callbacks the alert reports to through settings.getListener(); in onContactClicked, where is
     * 10 for call back, 11 for message and 12 for block.
     */
    public interface CallFinishedListener {
        void onViewShown(int callType, boolean isKeyguardLocked);

        void onAdClicked(int callType);

        void onAdShown(int callType);

        void onContactClicked(int where, int callType);

        void onAction(CallAlertAction action);

        void onScreenChanged(boolean adShown);

    }

    /**
     * Logs analytics events for the view being shown, ads being shown and clicked, and contact
     * taps; onAction and onScreenChanged do nothing.
     */
    public static class CallFinishedViewTracker implements CallFinishedListener {
        protected static String callTypeName(int callType) {
            switch (callType) {
                case 2:
                    return "in_fail";
                case 3:
                    return "in_suc";
                case 1:
                    return "out";
                default:
                    return "";
            }
        }

        @Override
        public void onViewShown(int callType, boolean isKeyguardLocked) {
            Analytics.log("CallFinished_View_Shown", "callType", callTypeName(callType));
        }

        @Override
        public void onAdClicked(int callType) {
            Analytics.log("CallFinished_View_AD_Clicked", "callType", callTypeName(callType));
        }

        @Override
        public void onAdShown(int callType) {
            Analytics.log("CallFinished_View_AD_Shown", "callType", callTypeName(callType));
        }

        @Override
        public void onContactClicked(int where, int callType) {
            // 10 logs the call-back event, 12 logs nothing, and any other code logs the
            // contact-click event.
            if (where == 10) {
                Analytics.log("CallFinished_View_CallBack_Clicked", "callType", callTypeName(callType));
            } else if (where != 12) {
                Analytics.log("CallFinished_View_Contact_Click", "callType", callTypeName(callType));
            }
        }

        @Override
        public void onAction(CallAlertAction action) {

        }

        @Override
        public void onScreenChanged(boolean adShown) {

        }
    }
}
