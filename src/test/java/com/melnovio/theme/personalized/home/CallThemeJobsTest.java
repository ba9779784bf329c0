package com.melnovio.theme.personalized.home;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravoria.call.activity.InCallThemeGuideActivity;
import com.bravoria.call.activity.RequestPermissionsActivity;
import com.daltator.color.phone.activity.ColorPhoneActivity;
import com.daltator.color.phone.activity.ContactsEditActivity;
import com.daltator.color.phone.activity.ContactsSelectActivity;
import com.daltator.color.phone.activity.ThemePreviewActivity;

import localserver.CallFlashServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class CallThemeJobsTest {

    /** The app as it starts on a device where the phone permission was granted before. */
    public static final class PhoneGrantedApp extends LauncherApplication {
        @Override
        public void onCreate() {
            shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            super.onCreate();
        }
    }

    /** The device's contacts: Ann with two numbers, Bob with one. */
    public static final class ContactsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPathSegments().get(0).equals("phone_lookup")) {
                // _ID, NUMBER, DISPLAY_NAME, PHOTO_URI of the contact with this number.
                if (PhoneNumberUtils.compare(uri.getLastPathSegment(), "+1 650 555 0101")) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        row[i] = projection[i].equals(ContactsContract.PhoneLookup._ID) ? 1
                                : projection[i].equals(ContactsContract.PhoneLookup.NUMBER) ? "+1 650 555 0101"
                                : projection[i].equals(ContactsContract.PhoneLookup.DISPLAY_NAME) ? "Ann" : null;
                    }
                    cursor.addRow(row);
                }
                return cursor;
            }
            cursor.addRow(new Object[]{1, "+1 650 555 0101", "Ann", null, 7});
            cursor.addRow(new Object[]{2, "+1 650 555 0102", "Ann", null, 7});
            cursor.addRow(new Object[]{3, "+1 650 555 0199", "Bob", null, 8});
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

    /** Runs the background work and the main-thread callbacks until done is counted down. */
    private static void await(CountDownLatch done) throws InterruptedException {
        for (int i = 0; i < 200 && done.getCount() > 0; i++) {
            done.await(10, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, done.getCount());
    }

    private static void save(List<ThemeContactAction> actions) throws InterruptedException {
        final CountDownLatch saved = new CountDownLatch(1);
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                saved.countDown();
            }
        };
        ThemeContactManager.instance.saveChanges(actions, callback);
        await(saved);
    }

    @Test
    public void aThemeGivenToAContactCoversAllItsNumbersUntilRemoved() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ThemeContactManager.initialize();
        final CountDownLatch loaded = new CountDownLatch(1);
        ThemeContactManager.instance.whenLoaded(new ThemeContactManager.ContactsListener() {
            @Override
            public void onLoaded() {
                loaded.countDown();
            }
        });
        await(loaded);

        List<ContactItem> contacts = ThemeContactManager.instance.getContacts(false);
        assertEquals(2, contacts.size());
        ContactItem ann = contacts.get(0).name.equals("Ann") ? contacts.get(0) : contacts.get(1);
        assertEquals(1, ann.otherNumbers.size());

        ann.themeId = 5;
        save(ThemeContactAction.buildActions(ann, ThemeDatabaseHelper.ThemeDbAction.INSERT));

        List<ContactItem> rows = ThemeContactManager.instance.loadAll();
        assertEquals(2, rows.size());
        for (ContactItem row : rows) {
            assertEquals(5, row.themeId);
        }
        assertTrue(ThemeContactManager.matchesNumber(rows.get(0), "16505550102")
                || ThemeContactManager.matchesNumber(rows.get(1), "16505550102"));

        List<ThemeContactAction> removals = new ArrayList<>();
        for (ContactItem row : rows) {
            removals.addAll(ThemeContactAction.buildActions(row, ThemeDatabaseHelper.ThemeDbAction.DELETE));
        }
        save(removals);
        assertTrue(ThemeContactManager.instance.loadAll().isEmpty());
    }

    @Test
    public void anAppliedThemesMediaIsDownloadedOnceAndAMissingOneIsRetriedOnReload() throws Exception {
        CallFlashServer server = new CallFlashServer(0);
        server.start();
        try {
            byte[] gif = {'G', 'I', 'F', '8', '9', 'a'};
            server.putMedia("Stars.gif", gif);
            String base = "http://127.0.0.1:" + server.getPort() + "/gifs/";
            File stars = new File(ThemeStorage.getDirectory(), "Gif_1");
            File neon = new File(ThemeStorage.getDirectory(), "Gif_3");

            TaskManger.getInstance().save(base + "Stars.gif", stars.getPath(), 3);
            TaskManger.getInstance().save(base + "Aurora.gif", neon.getPath(), 5);
            for (int i = 0; i < 300 && !TaskManger.getInstance().isDone(base + "Stars.gif"); i++) {
                Thread.sleep(10);
            }
            assertArrayEquals(gif, Files.readAllBytes(stars.toPath()));
            assertFalse(neon.exists());
            assertFalse(TaskManger.getInstance().isDone(base + "Aurora.gif"));

            server.putMedia("Aurora.gif", gif);
            TaskManger.getInstance().reload();
            for (int i = 0; i < 300 && !TaskManger.getInstance().isDone(base + "Aurora.gif"); i++) {
                Thread.sleep(10);
            }
            assertTrue(neon.exists());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUpgradeKeepsTheDownloadedVideoThemes() throws Exception {
        File video = new File(ThemeStorage.getDirectory(), "Mp4_4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        ScreenFlashManager.init(new DefaultModuleFactory());
        new ScreenFlashMigration(AppContext.getAppContext()).onVersionChanged(130, 140);
        assertTrue(video.exists());
    }

    /** Lets background work run a little, then the main thread's due work. */
    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    /** The call features as the application's start sets them up, with call state listening. */
    private static void startCallFeatures() {
        ScreenFlashManager.init(new DefaultModuleFactory());
        com.bravoria.call.receiver.IncomingCallReceiver.CallStateListener.startListening();
    }

    private static void grantAll() {
        Application app = (Application) AppContext.getAppContext().getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS);
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + app.getPackageName() + ".badge.NotificationServiceV18");
    }

    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : find(root, TextView.class, new ArrayList<TextView>())) {
            if (view.isShown()) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** The desktop's call-theme icon opens the theme list. */
    @Test
    @Config(application = LauncherApplication.class)
    public void theDesktopCallThemeIconOpensTheThemeList() throws Exception {
        DesktopLauncher launcher = Robolectric.buildActivity(DesktopLauncher.class).setup().get();
        FeatureInfo callTheme = new FeatureInfo();
        callTheme.featureKey = "call.theme";
        callTheme.intent = new Intent(FeatureInfo.ACTION_PREFIX + "CALL_THEME");
        View icon = new View(launcher);
        icon.setTag(callTheme);
        launcher.dragLayer.addView(icon);
        idle();
        launcher.onClick(icon);
        assertEquals(ColorPhoneActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aThemeFromTheListIsPreviewedAndAppliedForEveryCall() throws Exception {
        grantAll();
        startCallFeatures();
        ColorPhoneActivity list = Robolectric.buildActivity(ColorPhoneActivity.class).setup().get();
        RecyclerView themes = list.findViewById(R.id.color_phone_list);
        themes.measure(1080, 1920);
        themes.layout(0, 0, 1080, 1920);
        assertEquals(ContactTheme.getThemes().size(), themes.getAdapter().getItemCount());
        assertTrue(texts(themes).contains(ContactTheme.getThemes().get(2).name));
        // Each theme shows a thumbnail.
        for (int i = 0; i < themes.getChildCount(); i++) {
            assertNotNull(((android.widget.ImageView) themes.getChildAt(i)
                    .findViewById(R.id.color_phone_theme_thumbnail)).getDrawable());
        }

        themes.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), preview.getComponent().getClassName());

        // The opened page plays Stars with no swipe: its GIF is fetched from the media host, and
        // once it lands the page shows its indigo frame.
        CallFlashServer server = new CallFlashServer(8712);
        server.start();
        ThemePreviewPage page = null;
        try {
            ThemePreviewActivity previewActivity = Robolectric.buildActivity(ThemePreviewActivity.class, preview).setup().get();
            for (ThemePreviewPage p : previewActivity.previewPages) {
                if (p.pagePosition == 2) {
                    page = p;
                }
            }
            for (int i = 0; i < 300 && (page.previewWindow.getImageCover() == null
                    || page.previewWindow.getImageCover().getDrawable() == null); i++) {
                idle();
            }
            assertEquals(0xff1a237e, ((pl.droidsonroids.gif.GifDrawable) page.previewWindow.getImageCover().getDrawable()).getPixel(20, 40));
        } finally {
            server.stop();
        }
        ContactTheme stars = page.theme;
        assertTrue(page.applyButton.isEnabled());
        page.applyButton.performClick();

        assertTrue(ScreenFlashPrefs.isScreenFlashEnabled());
        assertEquals(stars.id, ScreenFlashPrefs.getPrefInt("PREFS_SCREEN_FLASH_SELECTOR_INDEX", -1));
        assertFalse(page.applyButton.isEnabled());
        assertEquals(1, TaskManger.getInstance().dbHelper.database.rawQuery(
                "SELECT * FROM tasksmanger WHERE url = ?", new String[]{stars.getMediaUrl()}).getCount());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aRingingCallShowsTheCallScreenWithTheCallersNameAndHangingUpRemovesIt() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        grantAll();
        startCallFeatures();
        ScreenFlashPrefs.setScreenFlashEnabled(true);
        ScreenFlashPrefs.setSelectorIndex("PREFS_SCREEN_FLASH_SELECTOR_INDEX", 1);
        Application app = (Application) AppContext.getAppContext().getApplicationContext();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+1 650 555 0101");
        for (int i = 0; i < 200 && windows.getViews().isEmpty(); i++) {
            idle();
        }
        assertEquals(1, windows.getViews().size());
        View screen = windows.getViews().get(0);
        assertTrue(texts(screen).contains("Ann"));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "+1 650 555 0101");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(windows.getViews().isEmpty());
        // The after-call card reads the call's start from here.
        assertTrue(SharedPrefsHelper.getInstance().getLong("call_off_hook", 0L) > 0L);
    }

    @Test
    public void thePermissionPageShowsTheMissingCellsAndGoesOnOnceGranted() throws InterruptedException {
        startCallFeatures();
        RequestPermissionsActivity page = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        View phoneCell = page.findViewById(R.id.phone_contacts_cell_actions_text);
        assertTrue(phoneCell.isShown());
        assertTrue(page.findViewById(R.id.notification_access_cell_actions_text).isShown());
        assertTrue(page.findViewById(R.id.draw_over_apps_cell_actions_text).isShown());

        phoneCell.performClick();
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        grantAll();
        int[] results = new int[asked.length];
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, asked, results);
        // The cell's lottie composition loads on a background thread before its animation can end.
        for (int i = 0; i < 300 && !page.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(phoneCell.isClickable());
        assertTrue(page.isFinishing());
    }

    @Test
    public void withThePhoneHeldGrantingContactsAloneShowsTheCellGranted() {
        startCallFeatures();
        Application app = (Application) AppContext.getAppContext().getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        RequestPermissionsActivity page = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        View phoneCell = page.findViewById(R.id.phone_contacts_cell_actions_text);
        phoneCell.performClick();
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(java.util.Arrays.asList(Manifest.permission.READ_CONTACTS), java.util.Arrays.asList(asked));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, asked, new int[1]);
        assertFalse(phoneCell.isClickable());
    }

    /** Every animation the app ships (the permission cells' among them) loads and plays to its end. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void everyShippedAnimationLoadsAndPlays() throws Exception {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888));
        for (String name : AppContext.getAppContext().getAssets().list("lottie")) {
            if (name.endsWith(".json")) {
                com.airbnb.lottie.LottieDrawable animation = new com.airbnb.lottie.LottieDrawable();
                animation.setComposition(com.airbnb.lottie.LottieCompositionFactory
                        .fromAssetSync(AppContext.getAppContext(), "lottie/" + name).getValue());
                for (float progress = 0f; progress <= 1f; progress += 0.25f) {
                    animation.setProgress(progress);
                    animation.draw(canvas);
                }
            }
        }
    }

    private static View rowOf(RecyclerView list, String name) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void contactsChosenForAThemeGetItAndEditingRemovesIt() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        grantAll();
        startCallFeatures();
        ThemeContactManager.initialize();
        ContactTheme sun = ContactTheme.getThemes().get(3);
        Intent preview = new Intent(AppContext.getAppContext(), ThemePreviewActivity.class).putExtra("position", 3);
        ThemePreviewActivity previewActivity = Robolectric.buildActivity(ThemePreviewActivity.class, preview).setup().get();
        for (ThemePreviewPage page : previewActivity.previewPages) {
            if (page.pagePosition == 3) {
                page.setForOneView.performClick();
            }
        }
        Intent choose = shadowOf(previewActivity).getNextStartedActivity();
        assertEquals(ContactsSelectActivity.class.getName(), choose.getComponent().getClassName());
        ContactsSelectActivity select = Robolectric.buildActivity(ContactsSelectActivity.class, choose).setup().get();
        for (int i = 0; i < 200 && ThemeContactManager.instance.getContacts(false).isEmpty(); i++) {
            idle();
        }
        ShadowLooper.idleMainLooper();
        rowOf((RecyclerView) select.findViewById(R.id.recycler_view), "Ann").performClick();
        select.findViewById(R.id.contact_confirm).performClick();
        for (int i = 0; i < 200 && !select.isFinishing(); i++) {
            idle();
        }
        assertTrue(select.isFinishing());
        List<ContactItem> rows = ThemeContactManager.instance.loadAll();
        assertEquals(2, rows.size());
        for (ContactItem row : rows) {
            assertEquals(sun.id, row.themeId);
        }

        ContactsEditActivity edit = Robolectric.buildActivity(ContactsEditActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView editAction = edit.findViewById(R.id.action_bar_op);
        assertEquals(edit.getString(R.string.acb_phone_edit), editAction.getText().toString());
        editAction.performClick();
        rowOf((RecyclerView) edit.findViewById(R.id.recycler_view), "Ann").performClick();
        edit.findViewById(R.id.contact_confirm).performClick();
        for (int i = 0; i < 200 && !ThemeContactManager.instance.loadAll().isEmpty(); i++) {
            idle();
        }
        assertTrue(ThemeContactManager.instance.loadAll().isEmpty());
    }

    @Test
    public void theGuideTurnsScreenFlashOnOrLeavesItOff() {
        grantAll();
        startCallFeatures();
        // A call ends while screen flash is off: the guide opens.
        Application app = (Application) AppContext.getAppContext().getApplicationContext();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+1 650 555 0199");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        ShadowLooper.idleMainLooper();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(InCallThemeGuideActivity.class.getName(), guide.getComponent().getClassName());
        InCallThemeGuideActivity cancelled = Robolectric.buildActivity(InCallThemeGuideActivity.class, guide).setup().get();
        cancelled.findViewById(R.id.activate_alert_cancel_button).performClick();
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertFalse(ScreenFlashPrefs.isScreenFlashEnabled());

        InCallThemeGuideActivity shown = Robolectric.buildActivity(InCallThemeGuideActivity.class, guide).setup().get();
        assertTrue(texts(shown.getWindow().getDecorView()).contains(shown.getString(R.string.acb_theme_guide_subtitle)));
        shown.findViewById(R.id.activate_alert_enable_button).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(shown).getResultCode());
        assertTrue(shown.isFinishing());
        assertTrue(ScreenFlashPrefs.isScreenFlashEnabled());
    }

    @Test
    public void rejectingFromTheCallScreenHangsUpAndWithScreenFlashOffARingShowsNothing() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        grantAll();
        startCallFeatures();
        Application app = (Application) AppContext.getAppContext().getApplicationContext();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE));

        ScreenFlashPrefs.setScreenFlashEnabled(false);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+1 650 555 0199");
        for (int i = 0; i < 50; i++) {
            idle();
        }
        assertTrue(windows.getViews().isEmpty());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");

        ScreenFlashPrefs.setScreenFlashEnabled(true);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+1 650 555 0199");
        for (int i = 0; i < 200 && windows.getViews().isEmpty(); i++) {
            idle();
        }
        View screen = windows.getViews().get(0);
        assertTrue(texts(screen).contains(app.getString(R.string.acb_phone_unkown_caller_name)));
        screen.findViewById(R.id.call_reject).performClick();
        assertTrue(texts(screen).contains(app.getString(R.string.acb_phone_hang_up)));
        assertTrue(SharedPrefsHelper.getInstance().getBoolean(CallScreenController.REJECT_ACTION, false));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(windows.getViews().isEmpty());
    }

    /** After a call the card offers call back and message; a spam mark is reported. */
    @Test
    @Config(application = PhoneGrantedApp.class)
    public void afterACallTheCardOffersCallBackAndMessageAndASpamMarkIsReported() throws Exception {
        Application app = (Application) AppContext.getAppContext();
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        CallAssistantSettings.setEnabled(true);
        // A missed call, heard by the listener the app's start set up: the card opens with the
        // caller's name, call back and message.
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+1 650 555 0101");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "+1 650 555 0101");
        Intent card = null;
        for (int i = 0; i < 300 && (card == null || !card.getComponent().getClassName().endsWith("CallIdleAlertActivity")); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            card = shadowOf(app).getNextStartedActivity();
        }
        com.eltaria.assistant.ui.CallIdleAlertActivity alert = Robolectric
                .buildActivity(com.eltaria.assistant.ui.CallIdleAlertActivity.class, card).setup().get();
        assertTrue(((TextView) alert.findViewById(R.id.alert_main_text)).getText().toString().startsWith("Ann"));
        alert.findViewById(R.id.alert_callback_btn).performClick();
        Intent dial = shadowOf(alert).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+1 650 555 0101", dial.getDataString());

        // Mark as spam posts the number and the tag to the phone-number server.
        CallFlashServer server = new CallFlashServer(8712);
        server.start();
        try {
            AppComponents.getInstance().pendingSpamNumber = "+1 650 555 0199";
            com.eltaria.assistant.ui.MarkAsSpamActivity spam =
                    Robolectric.setupActivity(com.eltaria.assistant.ui.MarkAsSpamActivity.class);
            ((android.widget.EditText) spam.findViewById(R.id.edit_text)).setText("Scam");
            spam.findViewById(R.id.send_tag_btn).performClick();
            assertTrue(spam.isFinishing());
            for (int i = 0; i < 300 && server.reports.isEmpty(); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(server.reports.get(0).contains("+1 650 555 0199"));
            assertTrue(server.reports.get(0).contains("\"tags\":[\"Scam\"]"));
        } finally {
            server.stop();
        }
    }

    /** A dialed call whose off-hook state comes without a number still gets the card. */
    @Test
    @Config(application = PhoneGrantedApp.class)
    public void anOutgoingCallGetsTheCardThoughOffHookComesWithoutANumber() throws Exception {
        Application app = (Application) AppContext.getAppContext();
        CallAssistantSettings.setEnabled(true);
        new com.eltaria.assistant.receiver.IncomingCallReceiver().onReceive(app,
                new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+1 650 555 0101"));
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        Intent card = null;
        for (int i = 0; i < 300 && (card == null || !card.getComponent().getClassName().endsWith("CallIdleAlertActivity")); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            card = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("+1 650 555 0101", ((com.eltaria.assistant.ui.CallIdleAlertActivity.CallData)
                card.getSerializableExtra("KEY_CALL_DATA")).phoneNumber);
    }

    /** A WhatsApp message opens the message alert; its reply goes back through RemoteInput. */
    @Test
    @Config(application = com.melnovio.theme.personalized.home.weather.WeatherJobsTest.App.class)
    public void aMessageOpensTheMessageAlertAndItsReplyGoesThroughRemoteInput() throws Exception {
        Application app = (Application) AppContext.getAppContext();
        NotificationHandler.initInstance(new MessageFeature());
        SmsAssistant.setSmsAssistantEnabled(true);
        android.app.PendingIntent replyIntent = android.app.PendingIntent.getBroadcast(app, 0,
                new Intent("reply").setPackage(app.getPackageName()), android.app.PendingIntent.FLAG_MUTABLE);
        android.app.Notification message = new android.app.Notification.Builder(app, "chats")
                .setSmallIcon(android.R.drawable.sym_action_chat).setContentTitle("Ann").setContentText("Lunch?")
                .setWhen(System.currentTimeMillis())
                .addAction(new android.app.Notification.Action.Builder(null, "Reply", replyIntent)
                        .addRemoteInput(new android.app.RemoteInput.Builder("reply_text").build()).build())
                .build();
        NotificationHandler.getInstance().onNotificationPosted2(new android.service.notification.StatusBarNotification(
                "com.whatsapp", "com.whatsapp", 1, null, 0, 0, 0, message, android.os.Process.myUserHandle(),
                System.currentTimeMillis()), null);
        Intent alert = null;
        for (int i = 0; i < 300 && alert == null; i++) {
            idle();
            alert = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(com.calbefen.notification.NotificationMessageAlertActivity.class.getName(),
                alert.getComponent().getClassName());

        com.calbefen.notification.NotificationMessageAlertActivity shown = Robolectric
                .buildActivity(com.calbefen.notification.NotificationMessageAlertActivity.class, alert).setup().get();
        List<String> texts = texts(shown.getWindow().getDecorView());
        assertTrue(texts.contains("Ann"));
        assertTrue(texts.contains("Lunch?"));
        shown.findViewById(R.id.reply_button).performClick();
        ((android.widget.EditText) shown.findViewById(R.id.edit_text)).setText("On my way");
        shown.findViewById(R.id.reply_icon).performClick();
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("reply", sent.getAction());
        assertEquals("On my way", android.app.RemoteInput.getResultsFromIntent(sent).getCharSequence("reply_text").toString());
    }

    /** The settings' Call & SMS Assistant row opens the switches of both assistants. */
    @Test
    @Config(application = com.melnovio.theme.personalized.home.weather.WeatherJobsTest.App.class)
    public void theSettingsRowOpensTheSwitchesOfBothAssistants() {
        Application app = (Application) AppContext.getAppContext();
        AppComponents.init(app, new CallAssistantFeature());
        NotificationHandler.initInstance(new MessageFeature());
        com.melnovio.theme.personalized.home.settings.LauncherSettingsActivity settings =
                Robolectric.setupActivity(com.melnovio.theme.personalized.home.settings.LauncherSettingsActivity.class);
        assertTrue(settings.findViewById(R.id.vt).isShown());
        settings.findViewById(R.id.vt).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(com.melnovio.theme.personalized.home.screenflash.CallSMSAssistantActivity.class.getName(),
                open.getComponent().getClassName());

        boolean callAlert = CallAssistantSettings.isEnabled();
        boolean messageAlert = SmsAssistant.isSmsAssistantEnabled();
        android.app.Activity page = Robolectric.buildActivity(
                com.melnovio.theme.personalized.home.screenflash.CallSMSAssistantActivity.class, open).setup().get();
        page.findViewById(R.id.q0).performClick();
        assertEquals(!callAlert, CallAssistantSettings.isEnabled());
        page.findViewById(R.id.q3).performClick();
        assertEquals(!messageAlert, SmsAssistant.isSmsAssistantEnabled());
    }
}
