package com.melnovio.theme.personalized.home.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The onboarding part's share job: the share grid's pages and the text it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingShareTest {

    private static ResolveInfo shareTarget(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        return info;
    }

    @Test
    public void shareGridSendsTheTextWithItsUtmParametersToThePickedApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareWaySelectPagedView grid = new ShareWaySelectPagedView(activity, null);
        grid.setGridLayout(2, 1, 0);
        grid.setSource("3D");
        grid.populateItems(Arrays.asList(shareTarget("com.whatsapp"), shareTarget("com.facebook.orca"),
                shareTarget("com.google.android.gm")));
        // Two targets a page: the third one opens a second page.
        assertEquals(2, grid.getChildCount());

        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
        Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.google.android.gm", sent.getPackage());
        assertEquals("text/plain", sent.getType());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("utm_source=") && text.endsWith("&referrer=source%3D3D"));
        assertTrue(sent.hasExtra(Intent.EXTRA_SUBJECT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareGridKeepsTheTargetsInOrderDownAPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareWaySelectPagedView grid = new ShareWaySelectPagedView(activity, null);
        grid.setGridLayout(1, 2, 0);
        grid.setSource("3D");
        grid.populateItems(Arrays.asList(shareTarget("com.whatsapp"), shareTarget("com.facebook.orca")));

        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("com.whatsapp", Shadows.shadowOf(activity).getNextStartedActivity().getPackage());
    }
}
