package com.melnovio.theme.personalized.home.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;

import com.melnovio.theme.personalized.home.CubeTransition;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.ThemeCache;
import com.melnovio.theme.personalized.home.TransitionEffects;
import com.melnovio.theme.personalized.home.WaveTransition;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The customize jobs that run inside the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomizeJobsTest.App.class, shadows = CustomizeJobsTest.WallpaperManagerShadow.class)
public class CustomizeLauncherTest {
    private DesktopLauncher launcher;

    /**
     * Jobs 10 and 1, in the launcher: the page-swipe effect it is given is saved and built again
     * for its pages; its Themes icon opens the customize center.
     */
    @Test
    public void launcherKeepsChosenEffectAndOpensCustomizeCenter() {
        launcher = Robolectric.buildActivity(DesktopLauncher.class).setup().get();
        launcher.setTransitionEffect(new CubeTransition(launcher), true);
        assertEquals("Cube", TransitionEffects.getEffectName());
        assertTrue(launcher.workspace.transitionEffect instanceof CubeTransition);
        assertTrue(TransitionEffects.create(launcher) instanceof CubeTransition);
        launcher.setTransitionEffect(new WaveTransition(launcher, 0), true);
        assertTrue(TransitionEffects.create(launcher) instanceof WaveTransition);
        // The desktop's Themes icon opens the customize center on its Themes tab.
        FeatureInfo themes = new FeatureInfo();
        themes.featureKey = "theme";
        themes.intent = new Intent(FeatureInfo.ACTION_PREFIX + "THEME");
        View icon = new View(launcher);
        icon.setTag(themes);
        launcher.dragLayer.addView(icon);
        shadowOf(Looper.getMainLooper()).idle();
        launcher.onClick(icon);
        Intent center = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CustomizeActivity.class.getName(), center.getComponent().getClassName());
        assertEquals(0, center.getIntExtra(CustomizeActivity.EXTRA_TAB, -1));
    }

    /**
     * The event bus and the battery cache outlive the test: the next test's app must not post to
     * this launcher, and starts its own battery cache.
     */
    @After
    public void forgetLauncher() throws Exception {
        EventBus.unregister(launcher);
        Field instance = ThemeCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
