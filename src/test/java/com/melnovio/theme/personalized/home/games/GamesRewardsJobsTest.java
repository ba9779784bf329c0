package com.melnovio.theme.personalized.home.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.fallmaster.FallMasterProActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Jobs of the games-rewards part. */
@RunWith(RobolectricTestRunner.class)
public class GamesRewardsJobsTest {

    /**
     * Job 10: the game center's intent opens Fall Master; after the guide, a round where the player
     * taps their ball down ends as a win, and a round left alone ends as a loss.
     */
    @Test
    public void fallMasterRoundsEndByTheFirstBallToLand() {
        Intent intent = new Intent("launcher.action.game.fallmaster")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        assertEquals(FallMasterProActivity.class.getName(), target.activityInfo.name);

        ActivityController<FallMasterProActivity> controller =
                Robolectric.buildActivity(FallMasterProActivity.class, intent).setup();
        FallMasterProActivity activity = controller.get();
        TextView result = (TextView) activity.findViewById(R.id.fall_master_result);
        assertTrue(activity.overlayShowing);
        activity.findViewById(R.id.fall_master_overlay_close).performClick();
        assertFalse(activity.overlayShowing);

        activity.findViewById(R.id.fall_master_play).performClick();
        assertTrue(activity.firstScene.isRunning() && activity.secondScene.isRunning());
        for (int i = 0; i < 6; i++) {
            activity.firstScene.performClick();
        }
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.fall_master_won), result.getText().toString());
        assertFalse(activity.secondScene.isRunning());

        activity.findViewById(R.id.fall_master_play).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.fall_master_lost), result.getText().toString());

        activity.findViewById(R.id.tg).performClick();
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.tg).getVisibility());
        controller.pause().stop().destroy();
    }
}
