package com.melnovio.theme.personalized.home.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.HomePrefs;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.moment.chimes.MomentLayout;
import com.melnovio.theme.personalized.home.moment.chimes.WindChimesView;

import java.util.concurrent.TimeUnit;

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

/** Moment: the desktop's wind chime (on for a new user, as the shipped config has it) and its panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MomentJobsTest {

    private ActivityController<DesktopLauncher> controller;
    private DesktopLauncher launcher;
    private MomentLayout moment;
    private WindChimesView chime;

    @Before
    public void startLauncher() {
        // The shipped config's WindChimeSwitch turns the moment on for a new user.
        controller = Robolectric.buildActivity(DesktopLauncher.class).setup();
        launcher = controller.get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        moment = launcher.findViewById(R.id.atf);
        assertNotNull(launcher.windChimes);
        chime = launcher.windChimes.getChimesView();
        assertTrue(chime.isShown());
    }

    @After
    public void stopLauncher() {
        controller.pause().stop().destroy();
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        event.setLocation(10, y);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** With the shipped cash center on, the panel holds it: its scroller takes the drags, Back closes the panel. */
    private void backClosed() {
        launcher.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, moment.getVisibility());
        assertTrue(launcher.isInState(DesktopLauncher.LauncherState.WORKSPACE));
    }

    /** A tap opens the panel with its content (the cash center), Back closes it, a pull on the chime opens it, its back arrow closes it; the remove-moment tip. */
    @Test
    public void theChimeOpensTheMomentPanelByTapOrPullAndALongPressOffersToRemoveIt() {
        chime.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, moment.getVisibility());
        assertEquals(0f, moment.getTranslationY(), 0f);
        assertTrue(moment.contentView instanceof com.bravoria.cashcenter.CashCenterLayout);
        assertEquals(moment.contentView, moment.getChildAt(0));
        assertTrue(launcher.isInState(DesktopLauncher.LauncherState.MOMENT));

        // Back: the panel slides away and the desktop is back.
        backClosed();

        // A pull past a quarter of the chime opens the panel.
        touch(chime, MotionEvent.ACTION_DOWN, 10);
        touch(chime, MotionEvent.ACTION_MOVE, 10 + chime.getHeight());
        touch(chime, MotionEvent.ACTION_UP, 10 + chime.getHeight());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, moment.getVisibility());
        assertTrue(launcher.isInState(DesktopLauncher.LauncherState.MOMENT));
        // The pull was no long press: no remove tip came after the lift.
        assertNull(ShadowDialog.getLatestDialog());
        // The cash center's back arrow closes the panel too.
        moment.findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, moment.getVisibility());
        assertTrue(launcher.isInState(DesktopLauncher.LauncherState.WORKSPACE));

        // The remove-moment tip: a long press on the chime asks first; OK turns the moment off
        // and takes the chime away.
        assertTrue(chime.performLongClick());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(launcher.getString(R.string.ac7),
                ((TextView) dialog.findViewById(R.id.jy)).getText().toString());
        TextView ok = dialog.findViewById(R.id.ty);
        assertEquals(launcher.getString(R.string.ac5), ok.getText().toString());

        ok.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertFalse(HomePrefs.isMomentEnabled());
        assertNull(launcher.findViewById(R.id.ate));
    }
}
