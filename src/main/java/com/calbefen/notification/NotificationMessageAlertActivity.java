/*
 * Shows a full-screen alert for the message groups held in NotificationStore, one group at a time,
 * with actions to reply, open the source app, skip to the next group, close, or turn the assistant
 * off. onCreate copies the store's groups into messages and renders the group at currentIndex
 * through showCurrentMessage. showNextPreview fills a hidden background card so that animateToNext
 * can cross-fade to it. This class never moves currentIndex; advancing instead removes the head
 * group from the store and reloads the list. Feature switches, analytics hooks and the
 * permission-guide callback all come from NotificationHandler's settings, and onDestroy reports
 * counts, types, ad state and a stay-time bucket.
 */
package com.calbefen.notification;

import com.melnovio.theme.personalized.home.AppContext;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.AdFragment;
import com.melnovio.theme.personalized.home.AlertDialog2;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppMessageGroup;
import com.melnovio.theme.personalized.home.SharedPrefsHelper;
import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.ContactInfo;
import com.melnovio.theme.personalized.home.ContactLoadTask;
import com.melnovio.theme.personalized.home.DialogGuard;
import com.melnovio.theme.personalized.home.BaseNotification;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.HomeKeyWatcher;
import com.melnovio.theme.personalized.home.MessageGroup;
import com.melnovio.theme.personalized.home.NotificationAdapter;
import com.melnovio.theme.personalized.home.NotificationHandler;
import com.melnovio.theme.personalized.home.NotificationInfo;
import com.melnovio.theme.personalized.home.NotificationStore;
import com.melnovio.theme.personalized.home.Popup;
import com.melnovio.theme.personalized.home.OverlayPermissionChecker;
import com.melnovio.theme.personalized.home.ResourceIds3;
import com.melnovio.theme.personalized.home.SmsAssistant;
import com.melnovio.theme.personalized.home.SmsMessageGroup;
import com.melnovio.theme.personalized.home.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationMessageAlertActivity extends BaseActivity {
    private static final String TAG = NotificationMessageAlertActivity.class.getSimpleName();

    /**
     * Parallel to MESSAGE_TYPE_IDS: index i names type MESSAGE_TYPE_IDS[i]. Every name after the
     * first starts with "+", so when getMessagesTypeString concatenates them the prefix acts as a
     * separator. For example, types 1 and 4 give the first name followed directly by the fourth.
     */
    private static final String[] MESSAGE_TYPE_NAMES = new String[]{"SMS", "+WhatsApp", "+Messenger", "+Gmail"};
    /**
     * Type codes matched against MessageGroup.type; typeShown uses the same indices.
     */
    private static final int[] MESSAGE_TYPE_IDS = new int[]{1, 2, 3, 4};

    /**
     * Set by launch and cleared when the alert closes.
     */
    public static boolean isShowing = false;

    /**
     * Event hooks for the alert. The concrete methods log fixed event names through Analytics, and
     * the subclass from settings must supply the three ad hooks. trackAlertOpened marks the alert
     * in DialogGuard and trackClosed unmarks it, so the two calls bracket the alert's lifetime.
     */
    public abstract static class AlertAnalytics {
        public void trackAlertOpened() {
            // If other guarded dialogs are already marked, the listener logs this alert's name
            // together with the list of dialogs that were showing.
            DialogGuard.markShown("MessageAlert", new DialogGuard.ConflictListener() {
                @Override
                public void onConflict(String myName, List<String> activeDialogs) {
                    Analytics.logEvent("Launcher_PopUp_Conflict", "DialogWillShow", myName, "DialogsShowing", activeDialogs.toString());
                }
            });
        }

        public abstract void trackAdLoaded(boolean shown);

        public abstract void trackAdClosed();

        public abstract void trackAdClicked();


        public static void trackMessageReceived(String type) {
            Analytics.logEvent("Message_View_Receive_Msg", "MessageType", type);
        }


        public void trackNextClicked(String msgType) {
            Analytics.logEvent("Message_View_Alert_Btn_Next_Clicked", "MessageType", msgType);
        }

        public void trackReplyClicked(String msgType) {
            Analytics.logEvent("Message_View_Alert_Btn_Reply_Clicked", "MessageType", msgType);
        }

        /**
         * sourceCount is the number of groups counted in onDestroy. Shows on the lock screen get a
         * second event. alertShowWhere must not be null, because equals is called on it.
         */
        public void trackShown(int sourceCount, String msgType, String alertShowWhere) {
            Analytics.logEvent("Message_View_Shown", "msgSrcCount", String.valueOf(sourceCount), "messageType", msgType, "AlertShowWhere", alertShowWhere);
            if (alertShowWhere.equals("OnLockScreen")) {
                Analytics.logEvent("Message_View_Shown_OnLockScreen", "messageType", msgType);
            }
        }

        public void trackContentClicked(String msgType) {
            Analytics.logEvent("Message_View_Alert_Content_Clicked", "MessageType", msgType);
        }

        public void trackSendClicked(String messageType) {
            Analytics.logEvent("Message_View_Alert_Send_Btn_Clicked", "MessageType", messageType);
        }

        public void trackGuideShown(int showCount) {
            Analytics.logEvent("AD_SMS_Assistant_NotificationAccess_Guide_Shown", "order", String.valueOf(showCount));
        }

        public void trackGuideOkClicked() {
            Analytics.logEvent("AD_SMS_Assistant_NotificationAccess_Guide_OK_Btn_Clicked");
        }

        /**
         * This is reached from closeWith and again from onDestroy with ACTIVITY_DESTROY, so one
         * alert can log two close events and unmark DialogGuard twice.
         */
        public void trackClosed(DismissReason reason) {
            Analytics.logEvent("Message_View_Alert_Closed", "dismissType", reason.toString());
            DialogGuard.unmarkShown("MessageAlert");
        }

        /**
         * A count of zero or less logs the first-shown event with its location. Larger counts are
         * capped at 10 before logging, so 15 is logged as "10".
         */
        public void trackFloatingBallShown(int messageCount, String showLocation) {
            if (messageCount <= 0) {
                Analytics.logEvent("Message_FloatingBall_View_FirstShowed", "where", showLocation);
            } else {
                Analytics.logEvent("Message_FloatingBall_View_Showed", "MsgCount", String.valueOf(messageCount > 10 ? 10 : messageCount));
            }
        }
    }

    /**
     * Settings contract that subclasses fill in. Only isConfigured and getAdPlacement must be
     * implemented; the other switches have fixed defaults. This class reads isAdEnabled,
     * getAdPlacement, isJumpToDefaultEnabled and isConfigured (the last one inside
     * shouldShowGuide).
     */
    public static abstract class FeatureConfig {
        public abstract boolean isConfigured();

        public boolean isAccessGranted() {
            return false;
        }

        public boolean isReplyEnabled() {
            return false;
        }

        public boolean isCallEnabled() {
            return false;
        }

        public boolean isSmsEnabled() {
            return false;
        }

        public boolean isCloseEnabled() {
            return true;
        }

        public boolean isMenuEnabled() {
            return true;
        }

        /**
         * By default this follows isConfigured unless a subclass overrides it.
         */
        public boolean isEnabledForDisplay() {
            return isConfigured();
        }

        public boolean isLockScreenEnabled() {
            return false;
        }

        public boolean isWhatsAppEnabled() {
            return false;
        }

        public boolean isGmailEnabled() {
            return false;
        }

        public boolean isAdEnabled() {
            return false;
        }

        public boolean isJumpToDefaultEnabled() {
            return true;
        }

        public abstract String getAdPlacement();
    }

    /**
     * Stays null if super.onCreate threw and onCreate returned early, which is why onDestroy
     * checks it before use.
     */
    AlertAnalytics analytics;
    private FeatureConfig featureConfig;
    private PermissionGuide permissionGuide;

    private BroadcastReceiver receiver;
    /**
     * Closes the alert on a home or recents key. It is unregistered in closeWith and again in
     * onDestroy.
     */
    private HomeKeyWatcher floatingBall;
    ImageView replyIcon;
    EditText editText;
    private ImageView smsFailedTip;

    private View replyButton;
    private TextView nextIcon;
    ProgressBar progressBar;
    private RecyclerView recyclerView;

    /**
     * Cleared for the duration of animateToNext. The send, reply and next handlers ignore taps
     * until the animation's end listener sets it back to true.
     */
    boolean canInteract = true;
    /**
     * Set by the ad fragment callback and reported in onDestroy.
     */
    boolean adShown;

    /**
     * Either "OnLockScreen" or "NotOnLockScreen", taken from the launch extra. It is passed to
     * trackShown and to the stay-time event.
     */
    private String showLocation;

    /**
     * Set in onDestroy. Animator end callbacks check it so they do not touch views after
     * destruction, and onCreate checks it before committing the ad fragment.
     */
    private boolean isDestroyed;

    ViewGroup actionsButtonContainer;
    ViewGroup editTextContainer;

    /**
     * A working copy of the store's groups. It is refilled in onNewIntent and at the end of every
     * next-group animation.
     */
    ArrayList<MessageGroup> messages;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper. closeWith
     * removes every pending callback, including the delayed confirmation after a direct reply.
     */
    Handler handler = new Handler();
    /**
     * Index of the group on screen. It is reset to 0 in onNewIntent and never incremented here.
     */
    int currentIndex = 0;
    /**
     * Counts Next taps. onDestroy then adds the groups still in messages.
     */
    int shownCount = 0;
    /**
     * Marks which types appeared in any loaded list. It is only ever set to true, so types seen
     * before an onNewIntent still count.
     */
    private boolean[] typeShown = new boolean[MESSAGE_TYPE_IDS.length];

    /**
     * Builds the alert. The order matters: settings are read before any rendering, the guide
     * decision is made before the ad fragment is configured, and the content is rendered before
     * the buttons are wired. If the store is empty, showCurrentMessage finishes the activity, but
     * the remaining setup still runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the base class fails, the activity finishes before any field is set, which leaves
        // analytics null.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            finish();
            return;
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        featureConfig = NotificationHandler.getInstance().getSettings().getFeatureConfig();
        analytics = NotificationHandler.getInstance().getSettings().getAnalytics();
        permissionGuide = NotificationHandler.getInstance().getSettings().getPermissionGuide();

        // Counts alert shows only while the overlay permission is missing.
        if (!OverlayPermissionChecker.isGranted()) {
            int showWhenTurningScreenOnCount = SharedPrefsHelper.getInstance().getInt("ACB_PHONE_ALERT_SHOW_COUNT_WHEN_TURNING_SCREEN_ON", 0);
            SharedPrefsHelper.getInstance().putInt("ACB_PHONE_ALERT_SHOW_COUNT_WHEN_TURNING_SCREEN_ON", showWhenTurningScreenOnCount + 1);
        }
        setContentView(ResourceIds3.LayoutIds.acb_phone_notification_message_assistant_alert);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        messages = new ArrayList<>();
        messages.addAll(NotificationStore.getInstance().getMessageGroups());
        // Type flags are recorded before rendering so that getMessagesTypeString covers the whole
        // initial list.
        markTypesShown();
        boolean guideDue = shouldShowGuide();

        // Renders the main card first, then the hidden background card holding the following
        // group.
        showCurrentMessage();
        showNextPreview();

        // The ad container stays hidden until the fragment reports a loaded ad.
        AdFragment fragment = new AdFragment();
        fragment.listener = new AdFragment.AdListener() {
            @Override
            public void onAdShown() {
                adShown = true;
            }

            @Override
            public void onAdClosed() {
                analytics.trackAdClosed();
            }

            @Override
            public void onAdLoaded() {
                ((FrameLayout) findViewById(ResourceIds3.ViewIds.ad_fragment)).setVisibility(View.VISIBLE);
            }
        };
        Bundle bundle = new Bundle();
        // No ad is requested when the permission guide is due, because the guide takes the ad's
        // place on screen.
        boolean adShow = NotificationHandler.getInstance().getSettings().getFeatureConfig().isAdEnabled() && !guideDue;
        bundle.putString("ad_placement", featureConfig.getAdPlacement());
        bundle.putBoolean("ACB_PHONE_MESSAGE_AD_SHOW", adShow);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getFragmentManager().beginTransaction().add(ResourceIds3.ViewIds.ad_fragment, fragment);
        // The fragment is skipped if an empty store already made showCurrentMessage finish.
        // commitAllowingStateLoss avoids the exception a regular commit throws after state has
        // been saved.
        if (!isFinishing() && !isDestroyed)
            transaction.commitAllowingStateLoss();

        editText = (EditText) findViewById(ResourceIds3.ViewIds.edit_text);
        replyIcon = (ImageView) findViewById(ResourceIds3.ViewIds.reply_icon);
        // Sends the typed reply. SMS hands off to the messaging app. Other types on Android N and
        // later try the notification's RemoteInput action; otherwise, or if that cannot be sent,
        // they share the text to the source package.
        replyIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!canInteract)
                    return;

                // Empty input does nothing, matching the disabled look the TextWatcher applies.
                if (TextUtils.isEmpty(editText.getText())) {
                    return;
                }

                // Maps the type code to an analytics label. Codes outside 1 to 4 are logged as
                // "error".
                String msgType = "error";
                switch (messages.get(0).type) {
                    case 1:
                        msgType = "SMS";
                        break;
                    case 2:
                        msgType = "WhatsApp";
                        break;
                    case 3:
                        msgType = "Messenger";
                        break;
                    case 4:
                        msgType = "Gmail";
                        break;
                }
                analytics.trackSendClicked(msgType);

                // Blocks a second send until the reply button makes the icon clickable again.
                replyIcon.setClickable(false);
                editText.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                final MessageGroup message = messages.get(currentIndex);
                // For SMS, the text is not sent from here; openSmsApp opens compose for the number
                // and then advances or closes.
                if (message.type == 1) {
                    openSmsApp(message.title);
                } else {
                    String text = editText.getText().toString();
                    boolean sent = false;
                    AppMessageGroup appMessage = (AppMessageGroup) messages.get(currentIndex);
                    // Direct reply needs Android N or later. On older releases sent stays false
                    // and the share-intent fallback below runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Notification notification = appMessage.notification;
                        try {
                            Bundle extras = notification.extras;
                            Notification.Action[] actions = notification.actions;
                            // Messenger's reply action is the second one
                            int actionsIndex = 0;
                            if (appMessage.packageName.equals("com.facebook.orca")) {
                                actionsIndex = 1;
                            }
                            final Intent intent = new Intent();
                            // Every RemoteInput of the chosen action receives the same text. The
                            // notification's own extras bundle is used as the results map that is
                            // attached to the fill-in intent.
                            if (actions != null && actions.length > 0) {
                                Notification.Action action = actions[actionsIndex];
                                if (action.getRemoteInputs() != null) {
                                    RemoteInput[] remoteInputs = new RemoteInput[action.getRemoteInputs().length];
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    int index = 0;
                                    for (RemoteInput remoteInput : action.getRemoteInputs()) {
                                        extras.putCharSequence(remoteInput.getResultKey(), text);
                                        remoteInputs[index] = remoteInput;
                                        index++;
                                    }
                                    RemoteInput.addResultsToIntent(remoteInputs, intent, extras);
                                    // The action's PendingIntent is sent with the filled intent.
                                    // One second later the confirmation toast is shown and the
                                    // alert moves to the next group, or closes if this was the
                                    // last one.
                                    action.actionIntent.send(NotificationMessageAlertActivity.this, 0, intent);
                                    sent = true;

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setVisibility(View.GONE);
                                            Toast toast = Toast.makeText(getApplicationContext(), ResourceIds3.StringIds.acb_phone_sms_send_successfully_toast, Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            advanceOrClose(DismissReason.SEND);
                                        }
                                    }, 1000);
                                }
                            }
                        } catch (PendingIntent.CanceledException | ArrayIndexOutOfBoundsException e) {
                            // If the chosen action index is past the actions array, or the
                            // PendingIntent was canceled, the error is logged and sent stays
                            // false, so the share fallback is used.
                            ErrorLogger.log(e);
                        }
                    }
                    // The fallback is an ACTION_SEND with plain text, restricted to the group's
                    // package, after which the alert advances or closes with SEND.
                    if (!sent) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        intent.setType("text/plain");
                        intent.setPackage(appMessage.packageName);

                        startActivity(intent);
                        advanceOrClose(DismissReason.SEND);
                    }
                }
            }
        });
        progressBar = (ProgressBar) findViewById(ResourceIds3.ViewIds.progress_bar);
        smsFailedTip = (ImageView) findViewById(ResourceIds3.ViewIds.sms_send_failed_tip);
        // Keeps the send icon's enabled state and tint in step with the input, and caps the length
        // of SMS input.
        editText.addTextChangedListener(new TextWatcher() {
            // Tracks the enabled state so the enable branch runs only on the change from empty to
            // non-empty, not on every keystroke.
            private boolean replyEnabled;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int inputLength = s.toString().length();
                if (inputLength == 0) {
                    replyIcon.setEnabled(false);
                    // A tint drawn with SRC_ATOP marks the icon as disabled.
                    replyIcon.getBackground().setColorFilter(0xFFD7DFE9, PorterDuff.Mode.SRC_ATOP);
                    replyEnabled = false;
                } else if (!replyEnabled) {
                    replyIcon.setEnabled(true);
                    // A fully transparent color with SRC_ATOP leaves the background as drawn,
                    // which undoes the disabled tint.
                    replyIcon.getBackground().setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                    replyEnabled = true;
                }

                // Freeze SMS input length once the text reaches 137 bytes
                int smsLength = s.toString().getBytes().length;
                // The filter caps input at the current character count, measured in bytes of the
                // default charset. For example, 137 single-byte characters freeze input at 137
                // characters, while multi-byte text reaches the byte limit after fewer characters.
                if (messages.get(currentIndex).type == 1 && smsLength >= 137) {
                    InputFilter.LengthFilter filter = new InputFilter.LengthFilter(inputLength);
                    editText.setFilters(new InputFilter[]{filter});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // TextWatcher fires only on changes, so the empty starting field is given its disabled
        // state by hand.
        replyIcon.setEnabled(false);
        replyIcon.getBackground().setColorFilter(0xFFD7DFE9, PorterDuff.Mode.SRC_ATOP);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(ResourceIds3.ColorIds.acb_phone_sms_alert_blue), PorterDuff.Mode.SRC_IN);
        actionsButtonContainer = (ViewGroup) findViewById(ResourceIds3.ViewIds.actions_button_container);
        editTextContainer = (ViewGroup) findViewById(ResourceIds3.ViewIds.edit_text_container);

        // Pressing home or opening recents closes the alert with the matching reason.
        floatingBall = new HomeKeyWatcher(getApplicationContext());
        floatingBall.setListener(new HomeKeyWatcher.HomeKeyListener() {

            @Override
            public void onHomeKey() {
                closeWith(DismissReason.HOME);
            }

            @Override
            public void onRecentApps() {
                closeWith(DismissReason.RECENTS);
            }
        });
        floatingBall.register();

        // When the extra is missing, the alert is treated as shown on the lock screen.
        showLocation = getIntent().getBooleanExtra("ACB_PHONE_MESSAGE_CENTER_SHOW_ON_LOCK", true) ? "OnLockScreen" : "NotOnLockScreen";

        analytics.trackAlertOpened();

    }

    /**
     * When the running instance receives a new intent, it reloads the store's groups from index 0
     * and renders them again. typeShown keeps the flags it already had.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        currentIndex = 0;
        messages.clear();
        messages.addAll(NotificationStore.getInstance().getMessageGroups());
        markTypesShown();

        showCurrentMessage();
        showNextPreview();
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Stay time is summed over every resume-to-pause interval. uptimeMillis does not advance
     * during deep sleep.
     */
    private long resumedAt;
    private long stayTimeSeconds;

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // The product is a double, and the compound assignment narrows it to long, so each
        // interval is truncated: a visit of 2900 ms adds 2 seconds.
        stayTimeSeconds += (SystemClock.uptimeMillis() - resumedAt) * .001;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.uptimeMillis();
    }

    /**
     * Swallows every touch while the progress bar is visible.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Releases watchers and tasks, sets isDestroyed so animator callbacks stop, empties the store,
     * then reports analytics before calling super.
     */
    @Override
    protected void onDestroy() {
        if (floatingBall != null) {
            floatingBall.unregister();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        isDestroyed = true;
        // Clears the shared store, so groups not shown are dropped when the alert closes.
        NotificationStore.getInstance().clear();

        for (AsyncTask asyncTask : pendingTasks) {
            asyncTask.cancel(true);
        }

        // For example, 3 groups with one Next tap leaves 2 in messages after the store drops the
        // first, so 1 + 2 = 3 is reported.
        shownCount += messages.size();
        if (analytics != null) {
            analytics.trackShown(shownCount, getMessagesTypeString(), showLocation);
            analytics.trackClosed(DismissReason.ACTIVITY_DESTROY);
            analytics.trackAdLoaded(adShown);
            if (adShown) {
                analytics.trackAdClicked();
            }
        }

        // The destroy time is written to a separate preferences file, apart from the shared
        // helper's counters.
        SharedPrefsHelper.create(this, "ACB_PHONE_MESSAGE_ALERT_ACTIVITY_FILE_NAME").putLong("ACB_PHONE_NOTIFICATION_ALERT_DESTROY_TIME", System.currentTimeMillis());
        String duration = "20+";
        // Each bucket's lower bound is inclusive: 4 s falls in "3-5", 10 s in "10-20", and 25 s
        // keeps the "20+" default.
        long intDuration = stayTimeSeconds;
        if (intDuration < 1) {
            duration = "0-1";
        } else if (intDuration < 3) {
            duration = "1-3";
        } else if (intDuration < 5) {
            duration = "3-5";
        } else if (intDuration < 10) {
            duration = "5-10";
        } else if (intDuration < 20) {
            duration = "10-20";
        }
        Analytics.logEvent("Message_View_StayTime", "time", duration, "AlertShowWhere", showLocation);
        super.onDestroy();
    }


    /**
     * The group drawn last. loadContact compares against it to drop results for other numbers, and
     * the reply and next handlers use its type for analytics.
     */
    MessageGroup currentMessage = null;

    /**
     * Renders messages[currentIndex]. An empty list closes with READ_CONTACT_ERROR. SMS groups
     * wait for an asynchronous contact lookup before they are drawn; other types are drawn at once
     * from the notification's title and large icon.
     */
    private void showCurrentMessage() {
        if (messages == null || messages.size() <= 0) {
            closeWith(DismissReason.READ_CONTACT_ERROR);
        } else {
            currentMessage = messages.get(currentIndex);
            try {
                if (currentMessage.type != 1) {
                    showMessage(toContactInfo((AppMessageGroup) currentMessage), currentMessage);
                } else {
                    loadContact(currentMessage.title);
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException raised while rendering or starting the lookup closes
                // the alert with the same reason used for an empty list.
                closeWith(DismissReason.READ_CONTACT_ERROR);
            }
        }
    }

    /**
     * For each group, sets the flag whose id matches the group's type. Types outside
     * MESSAGE_TYPE_IDS are ignored.
     */
    private void markTypesShown() {
        for (MessageGroup message : messages) {
            for (int i = 0; i < MESSAGE_TYPE_IDS.length; i++) {
                if (message.type == MESSAGE_TYPE_IDS[i]) {
                    typeShown[i] = true;
                }
            }
        }
    }

    /**
     * Joins the names of the flagged types in id order. It returns an empty string if no known
     * type was seen.
     */
    private String getMessagesTypeString() {
        StringBuilder b = new StringBuilder(20);
        for (int i = 0; i < MESSAGE_TYPE_IDS.length; i++) {
            if (typeShown[i]) {
                b.append(MESSAGE_TYPE_NAMES[i]);
            }
        }
        return b.toString();
    }

    /**
     * Contact lookups still running, so that onDestroy can cancel them.
     */
    private List<AsyncTask> pendingTasks = new ArrayList<>();

    /**
     * Each task removes itself from pendingTasks on completion or cancellation, so onDestroy
     * cancels only live ones. The result is drawn only if currentMessage is still that number's
     * group when the lookup finishes.
     */
    private void loadContact(final String address) {
        AsyncTask<String, Void, ContactInfo> task = new ContactLoadTask() {
            @Override
            protected void onPostExecute(ContactInfo contactInfo) {
                pendingTasks.remove(this);
                if (currentMessage != null && TextUtils.equals(address, currentMessage.title)) {
                    showMessage(contactInfo, currentMessage);
                    // The adapter was just replaced by showMessage, and this refresh redraws the
                    // list after the asynchronous update.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            protected void onCancelled() {
                pendingTasks.remove(this);
            }
        }.execute(address);
        pendingTasks.add(task);
    }

    /**
     * Built lazily on the first "turn off" tap and kept for reuse. It is set back to null after
     * the assistant is disabled.
     */
    Dialog disableDialog;

    /**
     * Draws a group into the main card and rewires every button for it. It runs again for each
     * group shown, replacing the listeners on the same views, so each handler captures the group
     * that was passed in.
     */
    private void showMessage(ContactInfo contactInfo, final MessageGroup message) {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(ResourceIds3.ViewIds.recycler_view);
            // Stacking from the end keeps the newest message at the bottom, and scrollToPosition
            // below then jumps to the last item.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mLayoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(mLayoutManager);
        }

        NotificationAdapter adapter = new NotificationAdapter(message.messages);
        // Tapping a message opens its source. For an app group, the first notification whose
        // intent can be sent is used. If none can be sent, the package's launcher activity is
        // started. An SMS group opens compose. The alert then closes with CLICK_CONTENT.
        adapter.listener = new NotificationAdapter.ItemClickListener() {
            @Override
            public void onItemClick() {
                // succeed stays true only when no notification intent was sent, and that is the
                // case that falls back to the launcher activity.
                if (message instanceof AppMessageGroup && !message.messages.isEmpty()) {
                    boolean succeed = true;
                    for (BaseNotification item : message.messages) {
                        NotificationInfo i = (NotificationInfo) item;
                        if (triggerContentIntent(i)) {
                            succeed = false;
                            break;
                        }
                    }
                    if (succeed) {
                        String targetPackageName = ((AppMessageGroup) message).packageName;
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = AppContext.getAppContext().getPackageManager().getPackageInfo(targetPackageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            ErrorLogger.log(e);
                        }
                        if (packageInfo != null) {
                            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            resolveIntent.setPackage(packageInfo.packageName);
                            // The first launcher entry of the package becomes the explicit
                            // component to start.
                            List<ResolveInfo> resolveInfoList = AppContext.getAppContext().getPackageManager().queryIntentActivities(resolveIntent, 0);
                            Iterator<ResolveInfo> iterator = resolveInfoList.iterator();
                            ResolveInfo resolveinfo = iterator.next();
                            if (resolveinfo != null) {
                                String packageName = resolveinfo.activityInfo.packageName;
                                String className = resolveinfo.activityInfo.name;

                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                                ComponentName cn = new ComponentName(packageName, className);
                                intent.setComponent(cn);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                ActivityLauncher.startActivitySafely(AppContext.getAppContext(), intent);
                            }
                        }
                    }
                } else if (message instanceof SmsMessageGroup) {
                    // openSmsApp already advances or closes, and closeWith then runs as well.
                    openSmsApp(message.title);
                }
                closeWith(DismissReason.CLICK_CONTENT);

                String msgType = "error";
                switch (message.type) {
                    case 1:
                        msgType = "SMS";
                        break;
                    case 2:
                        msgType = "WhatsApp";
                        break;
                    case 3:
                        msgType = "Messenger";
                        break;
                    case 4:
                        msgType = "Gmail";
                        break;
                }
                analytics.trackContentClicked(msgType);

            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(message.messages.size() - 1);

        TextView portraitName = (TextView) findViewById(ResourceIds3.ViewIds.phone_number);
        ViewGroup smsGuide = (ViewGroup) findViewById(ResourceIds3.ViewIds.sms_guide);

        // Falls back to the group title when no contact name is known.
        if (contactInfo == null || TextUtils.isEmpty(contactInfo.name)) {
            portraitName.setText(message.title);
        } else {
            portraitName.setText(contactInfo.name);
        }

        // The guide replaces the ad area and bumps the stored show count. Because shouldShowGuide
        // requires a count of 0 or less, the count goes from 0 to 1 on the first call and later
        // calls in this activity skip the guide.
        if (shouldShowGuide()) {
            findViewById(ResourceIds3.ViewIds.ad_fragment).setVisibility(View.GONE);
            smsGuide.setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(ResourceIds3.ViewIds.acb_phone_sms_guide_alert_description);
            // Replaces a fixed name inside the guide text with this app's app_name string.
            String replacedStr = getResources().getString(ResourceIds3.StringIds.acb_message_guide_content).replace("Air Launcher", getResources().getString(ResourceIds3.StringIds.app_name));
            textView.setText(replacedStr);
            int showCount = SharedPrefsHelper.getInstance().getInt("ACB_PHONE_MESSAGE_CENTER_GUIDE_SHOW_COUNT", 0);
            SharedPrefsHelper.getInstance().putInt("ACB_PHONE_MESSAGE_CENTER_GUIDE_SHOW_COUNT", ++showCount);
            Button btnGuideOk = (Button) findViewById(ResourceIds3.ViewIds.enable_permission_button);
            btnGuideOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes directly instead of calling closeWith, so no trackClosed call
                    // happens here. The ACTIVITY_DESTROY close from onDestroy is the one that gets
                    // logged.
                    permissionGuide.onPermissionRequested();
                    analytics.trackGuideOkClicked();
                    finish();
                    isShowing = false;
                }
            });
            analytics.trackGuideShown(showCount);
        }

        ImageView portrait = (ImageView) findViewById(ResourceIds3.ViewIds.portrait);
        ImageView portraitIcon = (ImageView) findViewById(ResourceIds3.ViewIds.message_src_icon);
        // The source badge starts hidden. When contactInfo is null, the portrait views are left as
        // they were.
        portraitIcon.setVisibility(View.GONE);

        // SMS with a contact photo shows the photo plus the SMS badge, and without a photo shows
        // the default portrait. Other types show the large icon plus the type badge, or the type
        // icon alone.
        if (contactInfo != null) {
            if (message.type == 1) {
                if (contactInfo.photo != null) {
                    portrait.setImageBitmap(contactInfo.photo);
                    portraitIcon.setImageResource(ResourceIds3.DrawableIds.acb_phone_sms_default_portrait);
                    portraitIcon.setVisibility(View.VISIBLE);
                } else {
                    portrait.setImageResource(ResourceIds3.DrawableIds.acb_phone_sms_default_portrait);
                    portraitIcon.setImageBitmap(null);
                    portraitIcon.setVisibility(View.GONE);
                }
            } else {
                if (contactInfo.photo != null) {
                    portrait.setImageBitmap(contactInfo.photo);
                    portraitIcon.setImageResource(getIconResource(message));
                    portraitIcon.setVisibility(View.VISIBLE);
                } else {
                    portrait.setImageResource(getIconResource(message));
                }
            }
        }
        final ImageView closeButton = (ImageView) findViewById(ResourceIds3.ViewIds.alert_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWith(DismissReason.CLOSE);
                Analytics.logEvent("Message_View_Close_Clicked");
            }
        });

        ViewGroup disableAlertContainer = (ViewGroup) findViewById(ResourceIds3.ViewIds.alert_card_container);

        // Inflated with the card container supplying layout params but not attached to it, so the
        // Popup can own the view.
        View rootView = getLayoutInflater().inflate(ResourceIds3.LayoutIds.acb_alert_disable_popup_view, disableAlertContainer, false);
        final TextView turnOffText = (TextView) rootView.findViewById(ResourceIds3.ViewIds.tv_turn_off);
        turnOffText.setText(getString(ResourceIds3.StringIds.acb_alert_disable_call_alert));
        // measure(0, 0) uses unspecified specs, which makes the text's measured width available
        // for positioning before the popup is first shown.
        turnOffText.measure(0, 0);
        final Popup popup = new Popup(this);
        // No dimming behind the menu.
        popup.backgroundColor = 0;
        popup.setContentView(rootView);
        // A tap outside the menu content dismisses it.
        popup.backgroundClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        };
        turnOffText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // The confirm dialog for turning the assistant off is built once. Its positive
                // listener is empty, and all the work happens in the negative button's listener.
                if (disableDialog == null) {
                    AlertDialog2.Builder disableAlertBuilder = new AlertDialog2.Builder(NotificationMessageAlertActivity.this, ResourceIds3.StyleIds.CloseDialogTheme);
                    String replacedTitle = getString(ResourceIds3.StringIds.acb_alert_disable_message_alert_title);
                    SpannableString spannableTitle = new SpannableString(replacedTitle);
                    spannableTitle.setSpan(new ForegroundColorSpan(0xDF000000), 0, replacedTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    disableAlertBuilder.setTitle(spannableTitle);

                    replacedTitle = getString(ResourceIds3.StringIds.acb_alert_disable_message_alert_message);
                    SpannableString spannableMessage = new SpannableString(replacedTitle);
                    spannableMessage.setSpan(new ForegroundColorSpan(0x8A000000), 0, replacedTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    disableAlertBuilder.setMessage(spannableMessage);

                    disableAlertBuilder.setPositiveButton(getString(ResourceIds3.StringIds.acb_phone_alert_close_dialog_positive_action), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });

                    disableAlertBuilder.setNegativeButton(getString(ResourceIds3.StringIds.acb_phone_alert_close_dialog_negative_action), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Turns off the assistant globally, logs it, shows a toast, then
                            // closes this alert with MENU_CLOSE.
                            if (disableDialog != null) {
                                SmsAssistant.setSmsAssistantEnabled(false);
                                Analytics.logEvent("Assistant_Disable", "Message");
                                ToastUtils.show(ResourceIds3.StringIds.acb_alert_disable_message_successfully, Toast.LENGTH_SHORT);
                                disableDialog.dismiss();
                                disableDialog = null;
                                closeWith(DismissReason.MENU_CLOSE);

                            }
                        }
                    });
                    disableDialog = disableAlertBuilder.create();
                    // The button colors are applied in onShow because the dialog's buttons can
                    // only be looked up once it is shown.
                    disableDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            ((AlertDialog2) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(AppContext.getAppContext(), ResourceIds3.ColorIds.acb_phone_alert_negative_action));
                            ((AlertDialog2) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(AppContext.getAppContext(), ResourceIds3.ColorIds.acb_phone_alert_positive_action));
                        }
                    });
                }
                disableDialog.show();
            }
        });
        final ImageView menuButton = (ImageView) findViewById(ResourceIds3.ViewIds.alert_menu_btn);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // for popup layout
                final int rectWidth = menuButton.getWidth();
                final int closeButtonWidth = closeButton.getMeasuredWidth();
                final int halfPopupWidth = turnOffText.getMeasuredWidth() / 2;
                // Horizontal offset for the dropdown. In LTR with a 120 px button, a 48 px close
                // button, 16 px right padding and 100 px measured text, the offset is 120 - 48 -
                // 16 - 50 + 12 = 18.
                final int x = DisplayUtils2.isRtl() ? menuButton.getPaddingLeft() / 2 + halfPopupWidth - 12 :
                        rectWidth - closeButtonWidth - menuButton.getPaddingRight() - halfPopupWidth + 12;
                // The negative offset lifts the popup over the button. A 60 px height gives -240 /
                // 5 = -48, and integer division truncates toward zero.
                final int y = -menuButton.getHeight() * 4 / 5;
                popup.showAsDropDown(menuButton, x, y);
            }
        });

        // The open-app button uses the same launch logic as a content tap but closes with
        // OPEN_APP. When it is disabled, its visibility is left as the layout sets it.
        boolean jumpToDefaultEnabled = NotificationMessageAlertActivity.this.featureConfig.isJumpToDefaultEnabled();
        ImageView jumpToDefaultButton = (ImageView) findViewById(ResourceIds3.ViewIds.jump_to_default);
        if (jumpToDefaultEnabled) {
            jumpToDefaultButton.setVisibility(View.VISIBLE);
            jumpToDefaultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message instanceof AppMessageGroup && !message.messages.isEmpty()) {
                        boolean succeed = true;
                        for (BaseNotification item : message.messages) {
                            NotificationInfo i = (NotificationInfo) item;
                            if (triggerContentIntent(i)) {
                                succeed = false;
                                break;
                            }
                        }
                        if (succeed) {
                            String targetPackageName = ((AppMessageGroup) message).packageName;
                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = AppContext.getAppContext().getPackageManager().getPackageInfo(targetPackageName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                ErrorLogger.log(e);
                            }
                            if (packageInfo != null) {
                                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                resolveIntent.setPackage(packageInfo.packageName);
                                List<ResolveInfo> resolveInfoList = AppContext.getAppContext().getPackageManager().queryIntentActivities(resolveIntent, 0);
                                Iterator<ResolveInfo> iterator = resolveInfoList.iterator();
                                ResolveInfo resolveinfo = iterator.next();
                                if (resolveinfo != null) {
                                    String packageName = resolveinfo.activityInfo.packageName;
                                    String className = resolveinfo.activityInfo.name;

                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                                    ComponentName cn = new ComponentName(packageName, className);
                                    intent.setComponent(cn);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                    ActivityLauncher.startActivitySafely(AppContext.getAppContext(), intent);
                                }
                            }
                        }
                    } else if (message instanceof SmsMessageGroup) {
                        openSmsApp(message.title);
                    }
                    closeWith(DismissReason.OPEN_APP);
                    Analytics.logEvent("Message_View_OpenApp_Clicked");
                }
            });
        }

        replyButton = findViewById(ResourceIds3.ViewIds.reply_button);
        nextIcon = (TextView) findViewById(ResourceIds3.ViewIds.next_icon);
        // The window pans instead of resizing, so the reply field stays visible above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canInteract)
                    return;

                // SMS always hands off to the messaging app. Other types get the inline reply
                // field on Android N and later, except type 4. All remaining cases open the source
                // app and advance with REPLY.
                if (message.type == 1) {
                    // expanded makes onBackPressed collapse the reply field instead of closing the
                    // alert.
                    message.expanded = true;
                    openSmsApp(message.title);
                } else {
                    // GMail无法回复
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && message.type != 4) {
                        message.expanded = true;
                        actionsButtonContainer.setVisibility(View.GONE);
                        editTextContainer.setVisibility(View.VISIBLE);
                        replyIcon.setVisibility(View.VISIBLE);

                        // Clears the block set by a previous send, so the new reply can be sent.
                        replyIcon.setClickable(true);

                        editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                    } else {
                        // Same open-app fallback as the content tap: send a notification intent,
                        // or start the package's launcher activity.
                        if (message instanceof AppMessageGroup && !message.messages.isEmpty()) {
                            boolean succeed = true;
                            for (BaseNotification item : message.messages) {
                                NotificationInfo i = (NotificationInfo) item;
                                if (triggerContentIntent(i)) {
                                    succeed = false;
                                    break;
                                }
                            }
                            if (succeed) {
                                String targetPackageName = ((AppMessageGroup) message).packageName;
                                PackageInfo packageInfo = null;
                                try {
                                    packageInfo = AppContext.getAppContext().getPackageManager().getPackageInfo(targetPackageName, 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    ErrorLogger.log(e);
                                }
                                if (packageInfo != null) {
                                    Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                                    resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    resolveIntent.setPackage(packageInfo.packageName);
                                    List<ResolveInfo> resolveInfoList = AppContext.getAppContext().getPackageManager().queryIntentActivities(resolveIntent, 0);
                                    Iterator<ResolveInfo> iterator = resolveInfoList.iterator();
                                    ResolveInfo resolveinfo = iterator.next();
                                    if (resolveinfo != null) {
                                        String packageName = resolveinfo.activityInfo.packageName;
                                        String className = resolveinfo.activityInfo.name;

                                        Intent intent = new Intent(Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_LAUNCHER);

                                        ComponentName cn = new ComponentName(packageName, className);
                                        intent.setComponent(cn);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                        ActivityLauncher.startActivitySafely(AppContext.getAppContext(), intent);
                                    }
                                }
                            }
                        } else if (message instanceof SmsMessageGroup) {
                            openSmsApp(message.title);
                        }
                        // Moves to the next group, or closes with REPLY if this was the last one.
                        advanceOrClose(DismissReason.REPLY);
                    }
                }

                String msgType = "error";
                switch (currentMessage.type) {
                    case 1:
                        msgType = "SMS";
                        break;
                    case 2:
                        msgType = "WhatsApp";
                        break;
                    case 3:
                        msgType = "Messenger";
                        break;
                    case 4:
                        msgType = "Gmail";
                        break;
                }
                analytics.trackReplyClicked(msgType);
            }
        });

        // Next appears only with two or more groups. Its label adds the count of the other groups;
        // with 4 groups the formatted number is 3.
        if (messages.size() <= 1) {
            nextIcon.setVisibility(View.GONE);
        } else {
            nextIcon.setVisibility(View.VISIBLE);
            nextIcon.setText(getString(ResourceIds3.StringIds.acb_message_next) + String.format(getString(ResourceIds3.StringIds.acb_message_next_num), (messages.size() - 1)));
            updateNextButton();
            nextIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops at the last group with a toast. Only the advancing branch honors
                    // canInteract.
                    if (currentIndex + 1 < messages.size()) {
                        if (!canInteract) {
                            return;
                        }
                        animateToNext();
                        // Each Next tap counts one group as shown.
                        shownCount++;
                    } else {
                        ToastUtils.show(ResourceIds3.StringIds.acb_message_no_next, Toast.LENGTH_SHORT);
                    }
                    updateNextButton();

                    String msgType = "error";
                    switch (currentMessage.type) {
                        case 1:
                            msgType = "SMS";
                            break;
                        case 2:
                            msgType = "WhatsApp";
                            break;
                        case 3:
                            msgType = "Messenger";
                            break;
                        case 4:
                            msgType = "Gmail";
                            break;
                    }
                    analytics.trackNextClicked(msgType);
                }
            });
        }
    }


    /**
     * Prefills the hidden background card with the group after currentIndex, so the cross-fade
     * shows it. It returns when no such group exists.
     */
    private void showNextPreview() {
        if (messages == null || messages.size() <= currentIndex + 1) {
            return;
        }
        MessageGroup message = messages.get(currentIndex + 1);
        try {
            // Types 0 and 1 go to loadContact instead. Its result is drawn on the main card only
            // when the number matches currentMessage, so the background card is not filled for
            // these types here.
            if (message.type == 1 || message.type == 0) {
                loadContact(message.title);
            } else {
                // Every other type is treated as an app notification group, and its title and
                // large icon supply the contact.
                final ContactInfo contactInfo = toContactInfo((AppMessageGroup) message);
                RecyclerView recyclerView = (RecyclerView) findViewById(ResourceIds3.ViewIds.recycler_view_animbg);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                mLayoutManager.setStackFromEnd(true);
                recyclerView.setLayoutManager(mLayoutManager);

                NotificationAdapter adapter = new NotificationAdapter(message.messages);
                recyclerView.setAdapter(adapter);
                recyclerView.scrollToPosition(message.messages.size() - 1);

                TextView portraitName = (TextView) findViewById(ResourceIds3.ViewIds.phone_number_animbg);

                if (TextUtils.isEmpty(contactInfo.name)) {
                    portraitName.setText(message.title);
                } else {
                    portraitName.setText(contactInfo.name);
                }

                ImageView portrait = (ImageView) findViewById(ResourceIds3.ViewIds.portrait_animbg);
                ImageView portraitIcon = (ImageView) findViewById(ResourceIds3.ViewIds.portrait_icon_animbg);
                if (message.type == 1) {
                    portrait.setImageResource(ResourceIds3.DrawableIds.acb_phone_sms_default_portrait);
                    portraitIcon.setImageBitmap(null);
                    portraitIcon.setVisibility(View.GONE);
                } else {
                    if (contactInfo.photo != null) {
                        portrait.setImageBitmap(contactInfo.photo);
                        portraitIcon.setImageResource(getIconResource(message));
                        portraitIcon.setVisibility(View.VISIBLE);
                    } else {
                        portrait.setImageResource(getIconResource(message));
                        portraitIcon.setImageBitmap(null);
                        portraitIcon.setVisibility(View.GONE);
                    }
                }

            }
        } catch (IllegalArgumentException e) {
            closeWith(DismissReason.READ_CONTACT_ERROR);
        }
    }

    /**
     * The Next background is removed when the current group is the last one; with 2 groups this
     * happens at index 1.
     */
    final void updateNextButton() {
        if (currentIndex + 1 == messages.size()) {
            nextIcon.setBackgroundDrawable(null);
        } else {
            nextIcon.setBackgroundResource(ResourceIds3.DrawableIds.acb_phone_next_btn_bg);
        }
    }

    /**
     * Setting empty text triggers the TextWatcher, which disables the send icon. The reply field
     * is then swapped back for the action buttons.
     */
    private void clearReplyInput() {
        editText.setText("");
        messages.get(currentIndex).expanded = false;
        actionsButtonContainer.setVisibility(View.VISIBLE);
        editTextContainer.setVisibility(View.GONE);
    }

    /**
     * Closes with the given reason when no group follows. For example, with 1 group, 0 + 1 >= 1
     * closes. Otherwise it animates to the next group and resets the reply input.
     */
    private void advanceOrClose(DismissReason reason) {
        if (currentIndex + 1 >= messages.size()) {
            closeWith(reason);
        } else {
            animateToNext();
            clearReplyInput();
        }
    }

    final void animateToNext() {
        // Interaction stays blocked until the whole set ends, or forever if the store turns out
        // empty and the activity finishes.
        canInteract = false;
        View contactLayout = findViewById(ResourceIds3.ViewIds.contact_layout);

        // The outgoing card slides 40 dp left and fades over 240 ms. The incoming card starts
        // after 200 ms and runs 240 ms, so the two overlap for 40 ms and the set ends at 440 ms.
        ValueAnimator contactLayoutTransXOut = createAnimator(contactLayout, PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0F, -DisplayUtils2.dpToPx(40F)));
        contactLayoutTransXOut.setDuration(240);
        contactLayoutTransXOut.setInterpolator(new AccelerateDecelerateInterpolator());
        ValueAnimator contactLayoutAlphaOut = createAnimator(contactLayout, PropertyValuesHolder.ofFloat(View.ALPHA, 1F, 0F));
        contactLayoutAlphaOut.setDuration(240);

        ValueAnimator recyclerViewOut = createAnimator(recyclerView, PropertyValuesHolder.ofFloat(View.ALPHA, 1F, 0F));
        recyclerViewOut.setDuration(240);
        // At 240 ms the main card is invisible and messages[currentIndex] is drawn into it again.
        // The list itself is replaced only when the whole set ends.
        recyclerViewOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isDestroyed)
                    return;
                showCurrentMessage();
            }
        });

        View contactLayoutAnimbg = findViewById(ResourceIds3.ViewIds.contact_layout_animbg);
        contactLayoutAnimbg.setVisibility(View.VISIBLE);
        // Starting at alpha 0 keeps the background card hidden during the 200 ms start delay.
        contactLayoutAnimbg.setAlpha(0F);

        ValueAnimator contactLayoutTransXIn = createAnimator(contactLayoutAnimbg, PropertyValuesHolder.ofFloat(View.TRANSLATION_X, DisplayUtils2.dpToPx(25F), 0F));
        contactLayoutTransXIn.setStartDelay(200);
        contactLayoutTransXIn.setDuration(240);
        contactLayoutTransXIn.setInterpolator(new AccelerateDecelerateInterpolator());
        ValueAnimator contactLayoutAlphaIn = createAnimator(contactLayoutAnimbg, PropertyValuesHolder.ofFloat(View.ALPHA, 0F, 1F));
        contactLayoutAlphaIn.setStartDelay(200);
        contactLayoutAlphaIn.setDuration(240);

        View recyclerViewAnimbg = findViewById(ResourceIds3.ViewIds.recycler_view_animbg);
        recyclerViewAnimbg.setVisibility(View.VISIBLE);
        recyclerViewAnimbg.setAlpha(0F);
        ValueAnimator recyclerViewIn = createAnimator(recyclerViewAnimbg, PropertyValuesHolder.ofFloat(View.ALPHA, 0F, 1F));
        recyclerViewIn.setStartDelay(200);
        recyclerViewIn.setDuration(240);

        // All six animators run as one set, and its end listener advances the data.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(contactLayoutTransXOut, contactLayoutAlphaOut, recyclerViewOut, contactLayoutTransXIn, contactLayoutAlphaIn, recyclerViewIn);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isDestroyed)
                    return;
                messages.clear();
                // The store is checked before removal. When it is already empty, the activity
                // finishes instead of advancing.
                if (NotificationStore.getInstance().getMessageGroups().size() == 0) {
                    finish();
                    isShowing = false;
                } else {
                    // Drops the head group from the store and reloads, so the next group ends up
                    // at index 0.
                    NotificationStore.getInstance().removeCurrent();
                    messages.addAll(NotificationStore.getInstance().getMessageGroups());
                    showCurrentMessage();
                    showNextPreview();
                    View contactLayout = findViewById(ResourceIds3.ViewIds.contact_layout);

                    contactLayout.setVisibility(View.VISIBLE);
                    contactLayout.setAlpha(1F);
                    contactLayout.setTranslationX(0F);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAlpha(1F);
                    RecyclerView recyclerViewAnimbg = (RecyclerView) findViewById(ResourceIds3.ViewIds.recycler_view_animbg);
                    recyclerViewAnimbg.setAlpha(0F);
                    recyclerViewAnimbg.setVisibility(View.GONE);
                    View contactLayoutAnimbg = findViewById(ResourceIds3.ViewIds.contact_layout_animbg);
                    // Resets the background card to the 25 dp offset and zero alpha that the
                    // incoming animators start from, ready for the next transition.
                    contactLayoutAnimbg.setTranslationX(DisplayUtils2.dpToPx(25F));
                    contactLayoutAnimbg.setAlpha(0F);
                    contactLayoutAnimbg.setVisibility(View.GONE);
                    canInteract = true;
                }
            }
        });
        set.start();
    }

    /**
     * Builds an ObjectAnimator from property holders. The caller sets duration, delay and
     * interpolator.
     */
    private static ObjectAnimator createAnimator(View view, PropertyValuesHolder... values) {
        ObjectAnimator ret = new ObjectAnimator();
        ret.setTarget(view);
        ret.setValues(values);
        return ret;
    }

    /**
     * Opens SMS compose for the number, for example "smsto:555" for "555", then moves to the next
     * group or closes with OPEN_APP. Every caller therefore also advances.
     */
    private void openSmsApp(String number) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + number));
        ActivityLauncher.startActivitySafely(this, intent);
        advanceOrClose(DismissReason.OPEN_APP);
    }

    /**
     * Returns true once a PendingIntent was sent. For the one package named in the check, on
     * KitKat or later, the action at index 1 is tried first. A missing index or a canceled intent
     * falls through to the content intent.
     */
    private static boolean triggerContentIntent(NotificationInfo info) {
        if (info.packageName.equals("com.google.android.gm") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && info.notification != null && info.notification.actions != null) {
            try {
                (info.notification.actions[1]).actionIntent.send();
                return true;
            } catch (IndexOutOfBoundsException | PendingIntent.CanceledException e) {
                ErrorLogger.log(e);
            }
        }
        if (info.notification != null && info.notification.contentIntent != null) {
            try {
                info.notification.contentIntent.send();
                return true;
            } catch (ActivityNotFoundException | SecurityException | PendingIntent.CanceledException e) {
                // A failure to launch is logged and reported as not sent, so callers try the next
                // notification or fall back to the launcher activity.
                ErrorLogger.log(e);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Logged through toString in trackClosed. ACTIVITY_DESTROY is the reason onDestroy reports.
     */
    public enum DismissReason {
        BACK, HOME, RECENTS, CLOSE, OPEN_APP, REPLY, SEND, CLICK_CONTENT, READ_CONTACT_ERROR, MENU_CLOSE, ACTIVITY_DESTROY;
    }

    /**
     * Callback for the permission guide's OK button. The default does nothing.
     */
    public abstract static class PermissionGuide {
        public void onPermissionRequested() {
        }
    }

    /**
     * Builds a contact from the notification, with the title as name and the large icon as photo;
     * the other constructor fields are null.
     */
    private static ContactInfo toContactInfo(AppMessageGroup message) {
        ContactInfo contactInfo = new ContactInfo(message.title, null, null);
        contactInfo.photo = message.largeIcon;
        return contactInfo;
    }

    /**
     * NEW_TASK is required because the start uses the application context. fromKeyguard becomes
     * the lock-screen extra read in onCreate. isShowing is set here and cleared in this class when
     * the alert closes.
     */
    public static void launch(boolean fromKeyguard) {
        final Context context = AppContext.getAppContext();
        final Intent intent = new Intent(context, NotificationMessageAlertActivity.class);
        intent.putExtra("ACB_PHONE_MESSAGE_CENTER_SHOW_ON_LOCK", fromKeyguard);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startActivitySafely(context, intent);
        // The flag is raised right after the start request. closeWith, the guide's OK button and
        // the finish after the animation clear it.
        isShowing = true;
    }

    private static int getIconResource(MessageGroup message) {
        int id;
        switch (message.type) {
            case 1:
                id = ResourceIds3.DrawableIds.acb_phone_sms_default_portrait;
                break;
            case 2:
                id = ResourceIds3.DrawableIds.acb_phone_whatsapp_default_portrait;
                break;
            case 3:
                id = ResourceIds3.DrawableIds.acb_phone_facebook_messenger_icon;
                break;
            case 4:
                id = ResourceIds3.DrawableIds.acb_phone_gmail_icon;
                break;
            // Unknown types, including 0, use the SMS portrait.
            default:
                id = ResourceIds3.DrawableIds.acb_phone_sms_default_portrait;
                break;
        }
        return id;
    }

    private static boolean shouldShowGuide() {
        // Settings are refreshed first, so isConfigured reflects the current state instead of the
        // values cached at launch.
        NotificationHandler.getInstance().getSettings().refresh();
        boolean enabled = NotificationHandler.getInstance().getSettings().getFeatureConfig().isConfigured();
        int showCount = SharedPrefsHelper.getInstance().getInt("ACB_PHONE_MESSAGE_CENTER_GUIDE_SHOW_COUNT", 0);
        int sdk = Build.VERSION.SDK_INT;
        // All four conditions must hold: the feature is configured, the SDK is at least
        // JELLY_BEAN_MR2, overlay permission is missing, and the guide was never counted. For
        // example, a stored count of 1 returns false.
        return enabled && sdk >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !OverlayPermissionChecker.isGranted() && showCount <= 0;
    }

    private void closeWith(DismissReason reason) {
        analytics.trackClosed(reason);
        if (floatingBall != null) {
            floatingBall.unregister();
        }
        // Removes pending posts, such as the delayed confirmation after a direct reply, so they
        // cannot run after finish.
        handler.removeCallbacksAndMessages(null);
        finish();
        // Cleared after finish so that launch can show the alert again.
        isShowing = false;

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress bar is visible.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // The size check keeps get from running on an empty list. A collapsed group closes with
        // BACK; an expanded reply field is collapsed instead.
        if (messages.size() == 0 || !messages.get(currentIndex).expanded) {
            super.onBackPressed();
            closeWith(DismissReason.BACK);
        } else {
            clearReplyInput();
        }
    }
}
