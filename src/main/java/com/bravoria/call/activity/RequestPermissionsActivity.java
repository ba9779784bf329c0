/*
 * Shows a permission page with three cells: phone and contacts runtime permissions, notification
 * access, and drawing over other apps. Each cell is hidden when its permission is already held or,
 * for the last two, not in the intent's list. Tapping a cell either sends a runtime request or
 * opens a settings screen through the Navigator, and flag fields record which screen was opened so
 * that onResume can check the result on return. Grants that arrive in onRequestPermissionsResult,
 * or as "notification_permission_grant"/"overlay_permission_grant" bus events, play a Lottie
 * animation on the cell. When that animation ends and nothing requested is still missing, the page
 * closes itself. Progress goes to a PermissionTracker and outcomes go to a Navigator, both taken
 * from ScreenFlashManager's config in onCreate before any listener can fire.
 */
package com.bravoria.call.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.call.receiver.IncomingCallReceiver;
import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DrawableFactory2;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ModuleFactory;
import com.melnovio.theme.personalized.home.OverlayPermissionChecker;
import com.melnovio.theme.personalized.home.PermissionHelper;
import com.melnovio.theme.personalized.home.PermissionStateChecker;
import com.melnovio.theme.personalized.home.ResourceIds6;
import com.melnovio.theme.personalized.home.ScreenFlashManager;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.TrackedActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Registers as an EventListener in onCreate and unregisters in onDestroy, and bus events it
 * registered for reach onEvent.
 */
public class RequestPermissionsActivity extends TrackedActivity implements EventListener {

    private TextView phoneContactsTitle;
    private TextView phoneContactsDescription;
    private TextView phoneContactsActionText;
    private TextView notificationTitle;
    private TextView notificationDescription;
    private TextView notificationActionText;
    private TextView drawOverTitle;
    private TextView drawOverDescription;
    private TextView drawOverActionText;
    private View firstDecoration;
    /**
     * secondDecoration is shared by the notification and overlay cells, so it is hidden when
     * either of those cells is hidden.
     */
    private View secondDecoration;
    private View phoneContactsActionsView;
    private View notificationActionsView;
    private View drawOverActionsView;
    /**
     * Makes the onResume right after onCreate return early. onRequestPermissionsResult sets it
     * again before opening settings, so the next resume is skipped too.
     */
    private boolean firstResume = true;
    /**
     * These three flags are set when a settings screen is opened for the phone/contacts,
     * notification or overlay step. onResume checks the matching grant once and then clears the
     * flag, and all three survive recreation through the instance state.
     */
    boolean settingsLaunch;
    boolean notificationSettingsLaunch;
    boolean overlaySettingsLaunch;

    private static final String INTENT_KEY_DEFINE_PERMISSION = "INTENT_KEY_DEFINE_PERMISSION";
    public static final String INTENT_KEY_EVENT_SOURCE = "INTENT_KEY_EVENT_SOURCE";
    private static final String INSTANCE_KEY_PHONE = "phone";
    private static final String INSTANCE_KEY_CONTACT = "contact";

    /**
     * On API 26 and higher ANSWER_PHONE_CALLS is added, giving three phone permissions instead of
     * two.
     */
    final String[] phonePermissions = Build.VERSION.SDK_INT >= 26 ? new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS} : new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};
    final String[] contactsPermissions = new String[]{Manifest.permission.READ_CONTACTS};
    /**
     * Filled from the intent extra, or from defaultPermissions when the extra is null or empty. It
     * decides whether the notification and overlay cells show and, through hasMissingPermission,
     * when the page closes itself.
     */
    private List<String> requestedPermissions;
    private static final String INSTANCE_STATE_PERMISSION_SETTINGS_LAUNCH = "state_permission_settings_launch";
    private static final String INSTANCE_STATE_PERMISSION_NOTIFICATION_LAUNCH = "state_permission_notification_launch";
    private static final String INSTANCE_STATE_PERMISSION_OVERLAY_LAUNCH = "state_permission_overlay_launch";
    static final int REQUEST_CODE_PERMISSION = 5;
    /**
     * Holds two runtime permission names and two tokens that are not manifest permissions;
     * hasMissingPermission maps those tokens to the overlay and notification-access checks. The
     * field is public and not final.
     */
    public static String[] defaultPermissions = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
            "DrawOverlayPermission", "NotificationAccessPermission"};

    /**
     * phonePending and contactRequested record whether the last status check returned -2 for each
     * permission.
     */
    boolean phonePending;
    boolean contactRequested;
    /**
     * Grows by one per single request or settings launch and by two when both groups are requested
     * in one dialog; it is only read to test whether it is greater than zero.
     */
    int requestCount;

    PermissionTracker actions;
    Navigator navigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestedPermissions = getIntent().getStringArrayListExtra(INTENT_KEY_DEFINE_PERMISSION);
        if (requestedPermissions == null || requestedPermissions.size() == 0) {
            // Arrays.asList gives a fixed-size view of the array, and this list is only read
            // afterwards.
            requestedPermissions = Arrays.asList(defaultPermissions);
        }
        setContentView(ResourceIds6.LayoutIds.acb_request_permission);

        phoneContactsTitle = (TextView) findViewById(ResourceIds6.ViewIds.phone_contacts_cell_title);
        phoneContactsDescription = (TextView) findViewById(ResourceIds6.ViewIds.phone_contacts_cell_description);
        phoneContactsActionText = (TextView) findViewById(ResourceIds6.ViewIds.phone_contacts_cell_actions_text);
        notificationTitle = (TextView) findViewById(ResourceIds6.ViewIds.notification_access_cell_title);
        notificationDescription = (TextView) findViewById(ResourceIds6.ViewIds.notification_access_cell_description);
        notificationActionText = (TextView) findViewById(ResourceIds6.ViewIds.notification_access_cell_actions_text);
        drawOverTitle = (TextView) findViewById(ResourceIds6.ViewIds.draw_over_apps_cell_title);
        drawOverDescription = (TextView) findViewById(ResourceIds6.ViewIds.draw_over_apps_cell_description);
        drawOverActionText = (TextView) findViewById(ResourceIds6.ViewIds.draw_over_apps_cell_actions_text);
        firstDecoration = findViewById(ResourceIds6.ViewIds.item_decoration_1);
        secondDecoration = findViewById(ResourceIds6.ViewIds.item_decoration_2);

        // Every click handler and resume check below calls through navigator and actions, so both
        // must be assigned before the listeners are attached.
        ModuleFactory factory = ScreenFlashManager.getInstance().getConfig();
        navigator = factory.getPermissionCallback();
        actions = factory.getPermissionListener();

        // Collects the names of the cells left visible. With nothing granted and the default list
        // it ends as "Phone&Contacts + NotificationAccess + DrawOverApps", and it is passed to
        // onPermissionPageShown.
        String result = "";

        phoneContactsActionsView = findViewById(ResourceIds6.ViewIds.phone_contacts_cell_actions_view);
        phoneContactsActionText.setBackground(DrawableFactory2.createRippleDrawable(0xff448aff, DisplayUtils2.dpToPx(6.0f), true));
        phoneContactsActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                actions.onStartRequest();
                // Four cases are tried in order. When both statuses are -2, settings are opened.
                // When neither is granted, both groups are requested in one dialog. Otherwise only
                // the missing group is requested. When both are already granted, no branch runs
                // and only onStartRequest has been reported.
                int phoneStatus = PermissionHelper.checkPermission(RequestPermissionsActivity.this, Manifest.permission.READ_PHONE_STATE);
                int contactsStatus = PermissionHelper.checkPermission(RequestPermissionsActivity.this, Manifest.permission.READ_CONTACTS);
                // Kept in fields so onResume and onRequestPermissionsResult know which permissions
                // had status -2 at click time.
                phonePending = phoneStatus == -2;
                contactRequested = contactsStatus == -2;
                if (phonePending && contactRequested) {
                    settingsLaunch = true;
                    navigator.onSettingsRequested(RequestPermissionsActivity.this);
                    requestCount++;
                } else if (phoneStatus != PackageManager.PERMISSION_GRANTED && contactsStatus != PackageManager.PERMISSION_GRANTED) {
                    // permissionsFor(true, true) appends READ_CONTACTS to the phone array, giving
                    // four names on API 26+. The answer arrives in onRequestPermissionsResult with
                    // REQUEST_CODE_PERMISSION.
                    PermissionHelper.requestPermissions(RequestPermissionsActivity.this,
                            permissionsFor(true, true),
                            REQUEST_CODE_PERMISSION);
                    actions.onRationaleShown();
                    actions.onRequestSent();
                    requestCount += 2;
                } else if (phoneStatus != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.requestPermissions(RequestPermissionsActivity.this,
                            permissionsFor(true, false),
                            REQUEST_CODE_PERMISSION);
                    actions.onRationaleShown();
                    requestCount++;
                } else if (contactsStatus != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.requestPermissions(RequestPermissionsActivity.this,
                            permissionsFor(false, true),
                            REQUEST_CODE_PERMISSION);
                    requestCount++;
                    actions.onRequestSent();
                }
            }
        });
        // The phone and contacts cell is hidden only when both permissions are granted; unlike the
        // other cells it does not consult requestedPermissions.
        if (PermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && PermissionHelper.checkPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            phoneContactsTitle.setVisibility(View.GONE);
            phoneContactsActionsView.setVisibility(View.GONE);
            phoneContactsDescription.setVisibility(View.GONE);
            firstDecoration.setVisibility(View.GONE);
        } else {
            result = result + "Phone&Contacts + ";
        }

        notificationActionsView = findViewById(ResourceIds6.ViewIds.notification_access_cell_actions_view);
        notificationActionText.setBackground(DrawableFactory2.createRippleDrawable(0xff448aff, DisplayUtils2.dpToPx(6.0f), true));
        notificationActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Passes this activity component's enabled state to the navigator and sets the
                // flag, so the next onResume reports whether notification access was granted.
                boolean widgetState = PermissionStateChecker.isActivityEnabled(RequestPermissionsActivity.class);
                navigator.onNotificationChecked(widgetState);
                notificationSettingsLaunch = true;
                actions.onNotificationClicked();
            }
        });
        // Hidden when access is already on or the caller did not request it; the notification and
        // overlay cells both hide secondDecoration.
        if (PermissionStateChecker.isNotificationAccessGranted(this) || !requestedPermissions.contains("NotificationAccessPermission")) {
            notificationTitle.setVisibility(View.GONE);
            notificationDescription.setVisibility(View.GONE);
            notificationActionsView.setVisibility(View.GONE);
            secondDecoration.setVisibility(View.GONE);
        } else {
            result = result + "NotificationAccess + ";
        }

        drawOverActionsView = findViewById(ResourceIds6.ViewIds.draw_over_apps_cell_actions_view);
        drawOverActionText.setBackground(DrawableFactory2.createRippleDrawable(0xff448aff, DisplayUtils2.dpToPx(6.0f), true));
        drawOverActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Starts the overlay request, informs the navigator and marks this activity
                // enabled in PermissionStateChecker. It then flags the overlay check for the next
                // onResume.
                OverlayPermissionChecker.requestOverlay(RequestPermissionsActivity.this);
                navigator.onOverlayRequested(RequestPermissionsActivity.this);
                PermissionStateChecker.setActivityEnabled(RequestPermissionsActivity.class, RequestPermissionsActivity.class.getName());
                overlaySettingsLaunch = true;
                actions.onOverlayClicked();
            }
        });
        if (PermissionStateChecker.isOverlayGranted() || !requestedPermissions.contains("DrawOverlayPermission")) {
            drawOverActionsView.setVisibility(View.GONE);
            drawOverTitle.setVisibility(View.GONE);
            drawOverDescription.setVisibility(View.GONE);
            secondDecoration.setVisibility(View.GONE);
        } else {
            result = result + "DrawOverApps";
        }
        // Carries the EventSource value put in by start(). getStringExtra gives null when the
        // extra is absent.
        String source = getIntent().getStringExtra(INTENT_KEY_EVENT_SOURCE);
        actions.onPermissionPageShown(source, result);

        ImageView close = (ImageView) findViewById(ResourceIds6.ViewIds.close_button);
        close.setBackgroundDrawable(DrawableFactory2.createDrawable(getResources().getColor(android.R.color.white), 0xffd8d8d8, DisplayUtils2.dpToPx(3.0f), true, true));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });

        // The single unregister in onDestroy undoes both registrations.
        EventBus.register("notification_permission_grant", this);
        EventBus.register("overlay_permission_grant", this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // When a key is absent, the three launch flags default to false, but phonePending and
        // contactRequested default to true.
        settingsLaunch = bundle.getBoolean(INSTANCE_STATE_PERMISSION_SETTINGS_LAUNCH, false);
        notificationSettingsLaunch = bundle.getBoolean(INSTANCE_STATE_PERMISSION_NOTIFICATION_LAUNCH, false);
        overlaySettingsLaunch = bundle.getBoolean(INSTANCE_STATE_PERMISSION_OVERLAY_LAUNCH, false);
        phonePending = bundle.getBoolean(INSTANCE_KEY_PHONE, true);
        contactRequested = bundle.getBoolean(INSTANCE_KEY_CONTACT, true);
        contactRequested = bundle.getBoolean(INSTANCE_KEY_CONTACT, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // All five values go into the bundle before super runs, and onRestoreInstanceState reads
        // them back with the same keys.
        outState.putBoolean(INSTANCE_STATE_PERMISSION_SETTINGS_LAUNCH, settingsLaunch);
        outState.putBoolean(INSTANCE_STATE_PERMISSION_NOTIFICATION_LAUNCH, notificationSettingsLaunch);
        outState.putBoolean(INSTANCE_STATE_PERMISSION_OVERLAY_LAUNCH, overlaySettingsLaunch);
        outState.putBoolean(INSTANCE_KEY_PHONE, phonePending);
        outState.putBoolean(INSTANCE_KEY_CONTACT, contactRequested);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation only consumes the flag, so no result is reported before
        // the user has acted.
        if (firstResume) {
            firstResume = false;
            return;
        }
        // For phone and contacts, a grant is reported to the tracker only for a permission whose
        // status was -2 at click time. For example, phonePending true with READ_PHONE_STATE now
        // granted calls onPhoneGranted. The cell animates only when both permissions are granted;
        // otherwise the navigator gets onDenied.
        if (settingsLaunch) {
            boolean phoneGranted = PermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            boolean contactsGranted = PermissionHelper.checkPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            if (phoneGranted && phonePending) {
                actions.onPhoneGranted();
            }
            if (contactsGranted && contactRequested) {
                actions.onContactsGranted();
            }
            if (phoneGranted && contactsGranted) {
                onPermissionStepDone(true);
            } else {
                navigator.onDenied();
            }
            settingsLaunch = false;
        }
        // Overlay and notification results go only to the navigator here; their cells animate when
        // the matching bus event arrives in onEvent.
        if (overlaySettingsLaunch) {
            if (!PermissionStateChecker.isOverlayGranted()) {
                navigator.onDenied();
            } else {
                navigator.onGranted();
            }
            overlaySettingsLaunch = false;
        }

        if (notificationSettingsLaunch) {
            if (!PermissionStateChecker.isNotificationAccessGranted(this)) {
                navigator.onDenied();
            } else {
                navigator.onGranted();
            }
            notificationSettingsLaunch = false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed. The bus event and finishAllGranted depend only on
        // notification access being on.
        if (PermissionStateChecker.isNotificationAccessGranted(this)) {
            EventBus.send("overlay_all_permission_grant");
            actions.finishAllGranted();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this listener for both event names registered in onCreate.
        EventBus.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper gets the raw results before the per-permission loop below inspects
        // them.
        PermissionHelper.handleResult(this, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                boolean phoneGranted = false;
                boolean contactsGranted = false;
                // permissions and grantResults are read as parallel arrays, and only
                // READ_PHONE_STATE and READ_CONTACTS are inspected, so CALL_PHONE and
                // ANSWER_PHONE_CALLS results do not change the outcome. A READ_PHONE_STATE grant
                // also starts the call-state listener and tells the navigator.
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        phoneGranted = true;
                        actions.onPhoneGranted();
                        IncomingCallReceiver.CallStateListener.startListening();
                        navigator.onPhoneCallGranted();
                    } else if (Manifest.permission.READ_CONTACTS.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        contactsGranted = true;
                        actions.onContactsGranted();
                    }
                }
                // For a permission not granted in this result, the -2 status is read again so the
                // fields reflect the state after the dialog.
                if (!phoneGranted) {
                    phonePending = PermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE) == -2;
                }
                if (!contactsGranted) {
                    contactRequested = PermissionHelper.checkPermission(this, Manifest.permission.READ_CONTACTS) == -2;
                }
                // When, after at least one request, either permission now reports -2, settings are
                // opened. settingsLaunch makes a later onResume check the result, and firstResume
                // skips the resume that follows this callback.
                if (requestCount > 0) {
                    if (contactRequested || phonePending) {
                        settingsLaunch = true;
                        firstResume = true;
                        navigator.onSettingsRequested(this);
                    }
                }
                // Needs READ_PHONE_STATE and READ_CONTACTS both granted, either inside this one
                // result or already held before the request.
                onPermissionStepDone((phoneGranted || PermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                        && (contactsGranted || PermissionHelper.checkPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED));
                break;
            default:
                break;
        }
    }


    /**
     * Each handled event posts a runnable that acts after 200 ms; event names other than the two
     * registered ones do nothing.
     */
    @Override
    public final void onEvent(final String eventName, Event event) {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if ("notification_permission_grant".equals(eventName)) {
                    LottieAnimationView lottieView = (LottieAnimationView) findViewById(ResourceIds6.ViewIds.notification_access_cell_actions_bg);
                    View[] hideViews = {notificationDescription, notificationTitle};
                    animateGrantedCell(notificationActionText, lottieView, hideViews, notificationActionText);
                    actions.onNotificationShown();
                } else if ("overlay_permission_grant".equals(eventName)) {
                    LottieAnimationView lottieView = (LottieAnimationView) findViewById(ResourceIds6.ViewIds.draw_over_apps_cell_actions_bg);
                    View[] hideViews = {drawOverTitle, drawOverDescription};
                    animateGrantedCell(drawOverActionText, lottieView, hideViews, drawOverActionText);
                    actions.onDrawOverShown();
                }
            }
        }, 200L);
    }

    /**
     * Shared end of the phone and contacts step, called from onResume and
     * onRequestPermissionsResult. With true the cell animates and the navigator gets onGranted;
     * with false it gets onDenied.
     */
    private void onPermissionStepDone(boolean granted) {
        if (granted) {
            LottieAnimationView lottieView = (LottieAnimationView) findViewById(ResourceIds6.ViewIds.phone_contacts_cell_actions_bg);
            View[] hideViews = {phoneContactsTitle, phoneContactsDescription};
            animateGrantedCell(phoneContactsActionText, lottieView, hideViews, phoneContactsActionText);
            navigator.onGranted();
        } else {
            navigator.onDenied();
        }
    }

    /**
     * Makes the action view unclickable and fades the first two hideViews to 0.4 alpha after 950
     * ms over 200 ms. It fades the action text out over 100 ms and plays the Lottie view.
     * hideViews must hold at least two views.
     */
    private void animateGrantedCell(View actionsView, LottieAnimationView
            lottieView, View[] hideViews, TextView dismissActionText) {
        actionsView.setClickable(false);
        for (int i = 0; i < 2; i++) {
            hideViews[i].animate().alpha(0.4f).setStartDelay(950).setDuration(200).start();
        }
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public final void onAnimationStart(Animator animator) {
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                // The page closes only if nothing in requestedPermissions is still missing. For
                // example, with the default list and overlay still off, it stays open after the
                // phone animation.
                if (!hasMissingPermission(requestedPermissions)) {
                    onBackPressed();
                }
            }

            @Override
            public final void onAnimationCancel(Animator animator) {
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
            }
        });
        lottieView.playAnimation();
        dismissActionText.animate().alpha(0).setDuration(100).start();
    }

    // Runtime permissions of the selected groups; phone and contacts are merged into one array.
    private String[] permissionsFor(boolean phone, boolean contacts) {
        // Throws IllegalArgumentException when both flags are false. Single-group calls return the
        // field array itself rather than a copy.
        String[] permissions;
        if (phone && contacts) {
            permissions = new String[phonePermissions.length + contactsPermissions.length];
            System.arraycopy(phonePermissions, 0, permissions, 0, phonePermissions.length);
            System.arraycopy(contactsPermissions, 0, permissions, phonePermissions.length, contactsPermissions.length);
        } else if (phone) {
            permissions = phonePermissions;
        } else {
            if (!contacts) {
                throw new IllegalArgumentException("No permissions group selected!");
            }
            permissions = contactsPermissions;
        }
        return permissions;
    }

    /**
     * Tests the known names in a fixed order and returns true at the first one that is listed but
     * not granted. Unknown names are ignored, and a null or empty list gives false. It uses the
     * application context, so callers need no activity.
     */
    public static boolean hasMissingPermission(List<String> permissions) {
        if (permissions != null) {
            if (permissions.contains(Manifest.permission.READ_PHONE_STATE)
                    && PermissionHelper.checkPermission(AppContext.getAppContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return true;
            } else if (permissions.contains(Manifest.permission.READ_CONTACTS)
                    && PermissionHelper.checkPermission(AppContext.getAppContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return true;
            } else if (permissions.contains("DrawOverlayPermission")
                    && !PermissionStateChecker.isOverlayGranted()) {
                return true;
            } else
                return permissions.contains("NotificationAccessPermission")
                        && !PermissionStateChecker.isNotificationAccessGranted(AppContext.getAppContext());
        }
        return false;
    }

    /**
     * Sends no define-permission extra, so the page falls back to defaultPermissions. source must
     * not be null, because its value field is read.
     */
    public static void start(Context context, EventSource source) {
        Intent intent = new Intent(context, RequestPermissionsActivity.class);
        intent.putExtra(INTENT_KEY_EVENT_SOURCE, source.value);
        context.startActivity(intent);
    }

    /**
     * Returns true only when it launched the page, which happens when any default permission is
     * still missing.
     */
    public static boolean startIfMissing(Context context, EventSource source) {
        List<String> permissions = Arrays.asList(defaultPermissions);
        if (hasMissingPermission(permissions)) {
            start(context, source);
            return true;
        }
        return false;
    }

    /**
     * Each value string is what onPermissionPageShown receives as its source argument.
     */
    public enum EventSource {

        Banner("banner"), HomeSet("HomeSet"),
        SetForAll("SetForAll"), ContactsSet("ContacstSet");

        final String value;

        EventSource(String value) {
            this.value = value;
        }
    }

    public enum RequestSource {

        Dialog("Dialog"), SettingsPage("Settings");

        private final String label;

        RequestSource(String label) {
            this.label = label;
        }
    }

    /**
     * Gets progress callbacks from this activity, and every method is void, so nothing it does
     * feeds back into the flow here.
     */
    public interface PermissionTracker {

        void onActivityAttached(Activity activity);

        void finishAllGranted();

        void onStartRequest();

        void onPhoneGranted();

        void onContactsGranted();

        void onRationaleShown();

        void onRequestSent();

        void onNotificationClicked();

        void onNotificationShown();

        void onOverlayClicked();

        void onDrawOverShown();

        void onPermissionPageShown(String source, String required);
    }

    /**
     * onGranted and onDenied are called at the end of the phone and contacts step and after
     * returning from the notification and overlay settings screens.
     */
    public interface Navigator {

        void onGranted();

        void onDenied();

        void onSettingsRequested(Activity activity);

        void onOverlayRequested(Activity activity);

        void onNotificationChecked(boolean currentNotificationsEnabledState);

        void onPhoneCallGranted();
    }
}
