package com.melnovio.theme.personalized.home.settings;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.ColorUtils;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.settings.icon.IconSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;

/**
 * The onboarding part's settings screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnboardingSettingsTest.WallpaperManagerShadow.class)
public class OnboardingSettingsTest {

    /** Robolectric's own WallpaperManager shadow names an SDK 36 class and cannot load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class WallpaperManagerShadow {
        @Implementation
        protected Drawable peekDrawable() {
            return null;
        }
    }

    @Test
    public void iconSettingsKeepTheSizesTheUserPicked() {
        ActivityController<IconSettingsActivity> controller = Robolectric.buildActivity(IconSettingsActivity.class).setup();
        IconSettingsActivity activity = controller.get();
        ((SeekBar) activity.findViewById(R.id.uo)).setProgress(ColorUtils.IconSize.LARGE.ordinal());
        ((SeekBar) activity.findViewById(R.id.ur)).setProgress(ColorUtils.IconSize.SMALLEST.ordinal());
        assertEquals("110", ((TextView) activity.findViewById(R.id.un)).getText().toString());
        assertEquals("60", ((TextView) activity.findViewById(R.id.uq)).getText().toString());

        controller.pause();
        assertEquals(ColorUtils.IconSize.LARGE, ColorUtils.getIconSize());
        assertEquals(ColorUtils.IconSize.SMALLEST, ColorUtils.getFontSize());
    }
}
