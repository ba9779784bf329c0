package com.melnovio.theme.personalized.home;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's phone side of the start command (AppRunner): permissions the user granted before the
 * start (-Dapp.grant=READ_PHONE_STATE,READ_CONTACTS,SYSTEM_ALERT_WINDOW,NOTIFICATION_LISTENER,PACKAGE_USAGE_STATS,...;
 * the last two notification and usage access), its contacts (-Dapp.contacts=Ann=+1 650 555 0101,...),
 * its last known location (-Dapp.location=LAT,LON), and the steps
 * allow (the system's permission dialog answered Allow), call:NUMBER=ringing|offhook|idle (the call
 * state the phone reports), notify:PKG=TITLE (another app's notification) and notification:TEXT (a tap
 * on the app's own posted notification in the shade).
 */
final class PhoneHost {

    /** The app's notification listener that the system connected, and the notifications posted so far. */
    private static NotificationListenerService listener;
    private static int notifications;
    private static final String REPLY = "com.example.REPLY";
    private static BroadcastReceiver replies;

    private PhoneHost() {
    }

    /** The device's contacts, one row a number, from -Dapp.contacts. */
    public static final class ContactsStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : new String[]{ContactsContract.PhoneLookup._ID,
                    ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME};
            MatrixCursor cursor = new MatrixCursor(columns);
            boolean lookup = uri.getPathSegments().get(0).equals("phone_lookup");
            String[] contacts = System.getProperty("app.contacts", "").split(",");
            for (int i = 0; i < contacts.length; i++) {
                String[] contact = contacts[i].split("=", 2);
                if (contact.length < 2 || lookup && !PhoneNumberUtils.compare(uri.getLastPathSegment(), contact[1])) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = columns[c].equals("display_name") ? contact[0]
                            : columns[c].equals("number") || columns[c].equals("data1") ? contact[1]
                            : columns[c].equals("_id") || columns[c].equals("contact_id") ? i + 1 : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Before the app starts: the permissions granted earlier, the contacts and the location. */
    static void setUp(Application app) {
        for (String permission : System.getProperty("app.grant", "").split(",")) {
            if (permission.trim().equals("SYSTEM_ALERT_WINDOW")) {
                ShadowSettings.setCanDrawOverlays(true);
            } else if (permission.trim().equals("NOTIFICATION_LISTENER")) {
                // notification access: the secure setting names the app's listener, which the system binds
                for (ResolveInfo found : app.getPackageManager().queryIntentServices(new Intent(
                        NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0)) {
                    Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                            new ComponentName(app, found.serviceInfo.name).flattenToString());
                }
            } else if (permission.trim().equals("PACKAGE_USAGE_STATS")) { // usage access
                shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            } else if (!permission.trim().isEmpty()) {
                shadowOf(app).grantPermissions("android.permission." + permission.trim());
            }
        }
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        String[] at = System.getProperty("app.location", "").split(",");
        if (at.length == 2) {
            Location location = new Location(LocationManager.NETWORK_PROVIDER);
            location.setLatitude(Double.parseDouble(at[0]));
            location.setLongitude(Double.parseDouble(at[1]));
            location.setTime(System.currentTimeMillis());
            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        }
    }

    /** The system binds the app's notification listener if it has notification access, and connects it. */
    static void bindListener(Context app, Service service) {
        if (service instanceof NotificationListenerService && new ComponentName(app, service.getClass()).flattenToString()
                .equals(Settings.Secure.getString(app.getContentResolver(), "enabled_notification_listeners"))) {
            listener = (NotificationListenerService) service;
            listener.onListenerConnected();
        }
    }

    /**
     * notify:PKG=TITLE[/TEXT]: an installed app posts a notification (a tap opens the app); with a text,
     * as messaging apps post one: big text and a Reply action with a RemoteInput, whose reply is printed
     * as (reply to PKG: TEXT). The system hands it to the connected listener.
     */
    static void notify(Context app, String arg) throws PackageManager.NameNotFoundException {
        int eq = arg.indexOf('=');
        String pkg = arg.substring(0, eq);
        String[] titleText = arg.substring(eq + 1).split("/", 2);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(pkg);
        Notification.Builder builder = new Notification.Builder(app, "default")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setContentTitle(titleText[0])
                .setContentIntent(PendingIntent.getActivity(app, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        if (titleText.length > 1) {
            if (replies == null) { // the messaging apps' reply receivers
                replies = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        System.out.println("(reply to " + intent.getStringExtra("package") + ": "
                                + RemoteInput.getResultsFromIntent(intent).getCharSequence("reply") + ")");
                    }
                };
                app.registerReceiver(replies, new IntentFilter(REPLY), Context.RECEIVER_EXPORTED);
            }
            PendingIntent reply = PendingIntent.getBroadcast(app, notifications + 1, new Intent(REPLY).putExtra("package", pkg),
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentText(titleText[1]).setStyle(new Notification.BigTextStyle().bigText(titleText[1]))
                    .addAction(new Notification.Action.Builder(null, "Reply", reply)
                            .addRemoteInput(new RemoteInput.Builder("reply").setLabel("Reply").build()).build());
        }
        Notification notification = builder.build();
        StatusBarNotification posted = new StatusBarNotification(pkg, pkg, ++notifications, null,
                app.getPackageManager().getApplicationInfo(pkg, 0).uid, 0, notification, Process.myUserHandle(), null,
                System.currentTimeMillis());
        if (listener == null) {
            System.out.println("(no notification listener connected: " + posted + ")");
            return;
        }
        shadowOf(listener).addActiveNotification(posted);
        listener.onNotificationPosted(posted);
    }

    /**
     * notification:TEXT: the user taps, in the shade, the app's posted notification whose title or text
     * (or a text of its custom view) is, or starts with, TEXT: its content intent is sent, and an
     * auto-cancel one leaves the shade.
     */
    static void tap(Context app, String text) throws PendingIntent.CanceledException {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            for (String shown : shown(app, notification)) {
                if (shown.startsWith(text)) {
                    if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                        manager.cancel(posted.getTag(), posted.getId());
                    }
                    if (notification.contentIntent != null) {
                        notification.contentIntent.send();
                    }
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no notification " + text);
    }

    /** The texts the shade shows of each of the app's posted notifications, joined by " / ". */
    static List<String> posted(Context app) {
        List<String> all = new ArrayList<>();
        for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            all.add(String.join(" / ", shown(app, posted.getNotification())).replace('\n', ' '));
        }
        return all;
    }

    /** A notification's title and text, else the texts of its custom view as the shade lays it out. */
    private static List<String> shown(Context app, Notification notification) {
        List<String> texts = new ArrayList<>();
        for (String key : new String[] {Notification.EXTRA_TITLE, Notification.EXTRA_TEXT}) {
            CharSequence text = notification.extras.getCharSequence(key);
            if (text != null) {
                texts.add(text.toString());
            }
        }
        RemoteViews custom = notification.contentView != null ? notification.contentView : notification.bigContentView;
        if (texts.isEmpty() && custom != null) {
            texts(custom.apply(app, new FrameLayout(app)), texts);
        }
        return texts;
    }

    static void texts(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            into.add(((TextView) v).getText().toString().trim());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** allow: the user allows the permissions the activity last asked for in the system's dialog. */
    static void allow(android.app.Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    /**
     * call:NUMBER=ringing|offhook|idle: the phone reports the call state to its listeners, with the
     * call's number for each state, as a device does (Robolectric tells it for ringing alone), and
     * sends ACTION_PHONE_STATE_CHANGED (EXTRA_STATE, the number) to its receivers, registered and
     * manifest ones.
     */
    static void call(Application app, String arg) {
        int eq = arg.lastIndexOf('=');
        String state = arg.substring(eq + 1);
        int callState = state.equals("ringing") ? TelephonyManager.CALL_STATE_RINGING
                : state.equals("offhook") ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE;
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Map<PhoneStateListener, Integer> listeners = ReflectionHelpers.getField(shadowOf(telephony), "phoneStateRegistrations");
        Map<PhoneStateListener, Integer> told = new LinkedHashMap<>(listeners);
        listeners.clear(); // Robolectric tells the rest
        shadowOf(telephony).setCallState(callState, arg.substring(0, eq));
        listeners.putAll(told);
        for (Map.Entry<PhoneStateListener, Integer> listener : told.entrySet()) {
            if ((listener.getValue() & PhoneStateListener.LISTEN_CALL_STATE) != 0) {
                listener.getKey().onCallStateChanged(callState, arg.substring(0, eq));
            }
        }
        String[] states = {TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.EXTRA_STATE_RINGING,
                TelephonyManager.EXTRA_STATE_OFFHOOK};
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, states[callState])
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, arg.substring(0, eq)));
    }
}
