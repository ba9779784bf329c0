package com.melnovio.theme.personalized.home.allapps;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SearchBarTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The tip a long press on the desktop search bar shows: it asks before removing the bar, styles
 * its message from the "1" on, and its positive button runs the removal and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchBarTipJobsTest {

    @Test
    public void removeTipShowsItsTextsAndConfirmRunsTheRemoval() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] removed = new int[1];
        assertTrue(SearchBarTipDialog.show(activity, () -> removed[0]++));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.a6y),
                ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        CharSequence message = ((TextView) dialog.findViewById(R.id.zu)).getText();
        assertTrue(message instanceof Spanned);
        // The bold part starts at the "1".
        Spanned spans = (Spanned) message;
        boolean boldFromOne = false;
        for (Object span : spans.getSpans(0, message.length(), Object.class)) {
            boldFromOne |= spans.getSpanStart(span) == message.toString().indexOf('1');
        }
        assertTrue(boldFromOne);
        TextView confirm = dialog.findViewById(R.id.ty);
        assertEquals(activity.getString(R.string.a79), confirm.getText().toString());

        confirm.performClick();
        assertEquals(1, removed[0]);
        assertFalse(dialog.isShowing());
    }
}
