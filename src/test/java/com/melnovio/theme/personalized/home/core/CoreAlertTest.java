package com.melnovio.theme.personalized.home.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.DualActionTipDialog;
import com.melnovio.theme.personalized.home.Popup;
import com.melnovio.theme.personalized.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The two-button tip alert (BaseAlertView): it shows its texts and both buttons over the launcher;
 * the positive button runs the confirm action and closes, the negative one runs the cancel action
 * and closes. A popup overlay shown again keeps the screen under it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreAlertTest {

    @Test
    public void twoButtonAlertRunsTheChosenActionAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] runs = new int[2];
        DualActionTipDialog alert = new DualActionTipDialog(activity, () -> runs[0]++, () -> runs[1]++);
        assertTrue(alert.show());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.alert_title);
        assertEquals(activity.getString(R.string.t4), title.getText().toString());
        assertEquals(activity.getString(R.string.t2),
                ((TextView) dialog.findViewById(R.id.zu)).getText().toString());
        TextView negative = dialog.findViewById(R.id.alert_negative);
        assertEquals(View.VISIBLE, negative.getVisibility());

        dialog.findViewById(R.id.ty).performClick();
        assertEquals(1, runs[0]);
        assertFalse(dialog.isShowing());

        assertTrue(new DualActionTipDialog(activity, () -> runs[0]++, () -> runs[1]++).show());
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.alert_negative).performClick();
        assertEquals(1, runs[0]);
        assertEquals(1, runs[1]);
        assertFalse(second.isShowing());
    }

    @Test
    public void aPopupShownAgainKeepsTheScreenUnderIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View screen = new View(activity);
        content.addView(screen);
        Popup popup = new Popup(activity);
        popup.setContentView(new TextView(activity));
        popup.showAsDropDown(screen, 0, 0);
        popup.showAsDropDown(screen, 0, 0);
        assertSame(content, screen.getParent());
        assertEquals(2, content.getChildCount());
    }
}
