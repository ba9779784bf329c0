package com.melnovio.theme.personalized.home.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.ContentTipsManager;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DesktopTipsController;
import com.melnovio.theme.personalized.home.DesktopTipsController2;
import com.melnovio.theme.personalized.home.GreetingManager;
import com.melnovio.theme.personalized.home.PhoneMasterConfig;
import com.melnovio.theme.personalized.home.GuideManager;
import com.melnovio.theme.personalized.home.GreetingView;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.TipPanel;
import com.melnovio.theme.personalized.home.WelcomeFactory;
import com.melnovio.theme.personalized.home.WelcomeScreen;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanActivity;
import com.melnovio.theme.personalized.home.welcome.CommonWelcome;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The desktop tips, greetings and first-run welcome of the onboarding part, on a started launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TipsJobsTest {

    private ActivityController<DesktopLauncher> controller;
    private DesktopLauncher launcher;
    private DesktopTipsController tips;

    @Before
    public void startLauncher() throws Exception {
        controller = Robolectric.buildActivity(DesktopLauncher.class).setup();
        launcher = controller.get();
        // The controller loads the shipped desktop-tips-content.la on a background thread.
        tips = new DesktopTipsController(launcher);
        waitFor(() -> tips.state.ready);
    }

    @After
    public void stopLauncher() {
        controller.pause().stop().destroy();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private TipPanel showContent(ContentTipsManager.ContentType type) {
        TipPanel panel = new TipPanel(launcher, tips, tips.state);
        tips.contentCard = panel;
        panel.setupInnerContent(type);
        launcher.addOverlay(panel);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return panel;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Set as default: with this launcher the only home, the desktop does not open the system's home settings. */
    @Test
    public void onlyHomeIsNotSentToHomeSettings() {
        launcher.showHome();
        for (Intent next; (next = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            assertFalse(android.provider.Settings.ACTION_HOME_SETTINGS.equals(next.getAction()));
        }
    }

    /** Desktop Settings' grid, once picked, is the grid the launcher's pages get. */
    @Test
    public void pickedGridIsThePagesGrid() throws Exception {
        com.melnovio.theme.personalized.home.PrefsManager.getInstance(launcher).putString("desktop_grid", "5 x 6");
        com.melnovio.theme.personalized.home.EventBus.post("desktop_grid_changed");
        waitFor(() -> launcher.workspace.getChildCount() > 0
                && ((com.melnovio.theme.personalized.home.desktop.CellLayout) launcher.workspace.getChildAt(0)).getCountY() == 6);
        assertEquals(5, ((com.melnovio.theme.personalized.home.desktop.CellLayout) launcher.workspace.getChildAt(0)).getCountX());
    }

    /**
     * First run: the started launcher shows the welcome the build's variant picks at its check
     * point; Start leads to set as default, and a saved check point resumes at the loading page.
     */
    @Test
    public void welcomeStartsAtItsCheckPoint() {
        assertTrue(WelcomeFactory.create(launcher) instanceof CommonWelcome);
        View start = launcher.findViewById(R.id.bdp);
        assertEquals("Start", ((TextView) start).getText().toString());
        start.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(launcher.findViewById(R.id.bdp));
        assertTrue(launcher.findViewById(R.id.aej).isShown());

        WelcomeScreen.saveCheckPoint(1);
        WelcomeScreen resumed = WelcomeFactory.create(launcher);
        resumed.restoreStep();
        assertTrue(launcher.findViewById(R.id.aef).isShown());
    }

    /** Greeting: its popup's "Don't show again" turns greetings off and hides the card. */
    @Test
    public void greetingPopupTurnsGreetingsOff() {
        GreetingView greeting = new GreetingView(launcher, tips);
        greeting.setupViews(null);
        tips.greetingCard = greeting;
        launcher.addOverlay(greeting);
        greeting.findViewById(R.id.aq7).performClick();
        TextView off = greeting.findViewById(R.id.ac9);
        assertEquals("Don't show again", off.getText().toString());
        off.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(GreetingManager.canShowGreeting());
        assertNull(tips.greetingCard);
        assertNull(greeting.getParent());
    }

    /** Greeting: its close button hides the card. */
    @Test
    public void greetingCloseButtonHidesTheCard() {
        GreetingView greeting = new GreetingView(launcher, tips);
        greeting.setupViews(null);
        tips.greetingCard = greeting;
        launcher.addOverlay(greeting);
        greeting.findViewById(R.id.aq2).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(tips.greetingCard);
        assertNull(greeting.getParent());
    }

    /** Back to desktop: the content tip the occasion shows is the type it picks, with the first shipped fact. */
    @Test
    public void backToDesktopOccasionShowsThePickedContentTip() {
        tips.adSource = DesktopTipsController.TipType.CONTENT;
        assertTrue(new DesktopTipsController2(tips).show());
        assertEquals(ContentTipsManager.ContentType.FUN_FACTS, tips.contentType);
        assertEquals("Honey never spoils: jars found in ancient tombs were still edible.",
                text(tips.contentCard, R.id.agj));
        assertTrue(tips.contentCard.isAttachedToWindow());
    }

    /**
     * Guides: a tip that asks for focus puts the one on screen away; a tip that waited behind it
     * still comes up once the focused tip is done.
     */
    @Test
    public void focusedTipKeepsTheQueuedTip() {
        GuideManager guides = GuideManager.getInstance();
        Runnable remove = () -> { };
        assertEquals(GuideManager.ShowDecision.SHOW, guides.show(launcher, GuideManager.GuideType.REMOVE_MOMENT_TIP, remove));
        assertEquals(GuideManager.ShowDecision.SHOW_AFTER_CURRENT, guides.show(launcher, GuideManager.GuideType.NOTIFICATION_TIP));
        assertEquals(GuideManager.ShowDecision.FOCUS_SHOW, guides.show(launcher, GuideManager.GuideType.NOTIFICATION_AUTHORIZE));
        ShadowLooper.idleMainLooper();
        assertEquals(GuideManager.GuideType.NOTIFICATION_AUTHORIZE, guides.currentTip);

        guides.onTipFinished();
        assertEquals(GuideManager.GuideType.NOTIFICATION_TIP, guides.currentTip);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Guides: the search-bar guide shown while the gesture trigger is already on display, and not
     * tapped, is done after its five seconds, so it no longer holds back the tips behind it.
     */
    @Test
    public void untappedSearchBarGuideEndsAfterFiveSeconds() {
        com.melnovio.theme.personalized.home.PrefsManager.getInstance(launcher)
                .putBoolean("DESKTOP_GESTURE_GUIDE_TRIGGER_IS_ON_DISPLAY", true);
        GuideManager guides = GuideManager.getInstance();
        GuideManager.TipRequest guide = guides.createTipRecord();
        guide.type = GuideManager.GuideType.SEARCH_BAR_GUIDE;
        guide.context = launcher;
        guides.showTip(guide, true, 0L);
        ShadowLooper.idleMainLooper();
        assertEquals(guide, guides.getCurrentRequest());

        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(guides.getCurrentRequest());
    }

    /**
     * A dialog shown the way the launcher shows its dialogs (kept on the back stack) and then
     * dismissed leaves no entry behind for Back.
     */
    @Test
    public void dismissedDialogLeavesNoBackStackEntry() {
        com.melnovio.theme.personalized.home.BaseDismissDialog dialog = new com.melnovio.theme.personalized.home.BaseDismissDialog();
        launcher.showDialogFragment(dialog);
        ShadowLooper.idleMainLooper();
        assertEquals(1, launcher.getFragmentManager().getBackStackEntryCount());

        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(0, launcher.getFragmentManager().getBackStackEntryCount());
        assertNull(launcher.getFragmentManager().findFragmentByTag("dialog_fragment"));
    }

    /** Back to desktop: the phone master tip the chain picks shows its dialog, and its button opens the junk cleaner. */
    @Test
    public void phoneMasterTipOpensTheJunkCleaner() {
        tips.adSource = DesktopTipsController.TipType.PHONE_MASTER;
        tips.masterType = PhoneMasterConfig.TipCategory.JUNK_CLEANER;
        assertTrue(new DesktopTipsController2(tips).show());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Junk files found", text(dialog.findViewById(android.R.id.content), R.id.ag5));
        assertEquals("Clean", text(dialog.findViewById(android.R.id.content), R.id.ag9));

        dialog.findViewById(R.id.ag8).performClick();
        assertFalse(dialog.isShowing());
        Intent clean = shadowOf(launcher).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), clean.getComponent().getClassName());
        assertEquals("desktop_tip", clean.getStringExtra("INTENT_KEY_FROM"));
    }

    /** Content tip: a trivia question from the shipped file, the answer marked, Next, Close. */
    @Test
    public void triviaTipAsksTheShippedQuestionsAndMarksTheAnswer() {
        TipPanel panel = showContent(ContentTipsManager.ContentType.TRIVIA_QUIZ);
        assertEquals("Which planet is closest to the Sun?", text(panel, R.id.trivia_question));
        TextView wrong = panel.findViewById(R.id.trivia_answer_1);
        TextView right = panel.findViewById(R.id.trivia_answer_2);
        assertEquals("Mercury", right.getText().toString());

        wrong.performClick();
        assertEquals(0xFFE53935, wrong.getCurrentTextColor());
        assertEquals(0xFF43A047, right.getCurrentTextColor());
        assertFalse(right.isClickable());
        View next = panel.findViewById(R.id.si);
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("How many legs does a spider have?", text(panel, R.id.trivia_question));
        assertTrue(right.isClickable());

        panel.findViewById(R.id.ag_).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(tips.contentCard);
        assertNull(panel.getParent());
    }

    /** Content tip: a would-you-rather choice reveals the shipped share of each answer. */
    @Test
    public void wouldYouRatherTipRevealsTheShares() {
        TipPanel panel = showContent(ContentTipsManager.ContentType.WOULD_YOU_RATHER);
        assertEquals("be able to fly", text(panel, R.id.aio));
        assertEquals("be invisible", text(panel, R.id.aiq));

        panel.findViewById(R.id.aio).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("64%", text(panel, R.id.aiz));
        assertEquals("36%", text(panel, R.id.aj2));
    }

    /**
     * Guides: one tip shows at a time. While the moment tip is open the search-bar tip is not
     * offered; once the moment tip closes, the next tip shows.
     */
    @Test
    public void guideManagerShowsOneTipAtATime() {
        GuideManager guides = GuideManager.getInstance();
        Runnable remove = () -> { };
        assertEquals(GuideManager.ShowDecision.SHOW, guides.show(launcher, GuideManager.GuideType.REMOVE_MOMENT_TIP, remove));
        ShadowLooper.idleMainLooper();
        Dialog moment = ShadowDialog.getLatestDialog();
        assertTrue(moment.isShowing());
        assertEquals(GuideManager.ShowDecision.NOT_SHOW, guides.show(launcher, GuideManager.GuideType.REMOVE_SEARCH_BAR_TIP, remove));

        moment.dismiss();
        ShadowLooper.idleMainLooper();
        assertNull(guides.getCurrentRequest());
        assertEquals(GuideManager.ShowDecision.SHOW, guides.show(launcher, GuideManager.GuideType.REMOVE_SEARCH_BAR_TIP, remove));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() != moment && ShadowDialog.getLatestDialog().isShowing());
        guides.dismissCurrent();
    }
}
