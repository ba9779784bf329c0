package com.melnovio.theme.personalized.home.allapps;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SearchEngineManager;
import com.melnovio.theme.personalized.home.SearchPrefs;
import com.melnovio.theme.personalized.home.desktop.search.engines.EngineSelectView;
import com.melnovio.theme.personalized.home.desktop.search.settings.SearchSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Search settings as the launcher settings open them: the engines the shipped config lists, the
 * engine choice that decides the search URL, and the switches saved to the search preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchJobsTest.App.class)
public class SearchJobsTest {

    /** The application as LauncherApplication sets it up: AppContext reading config-r.ya. */
    public static class App extends AppContext {
        @Override
        protected String getConfigFileName() {
            return "config-r.ya";
        }
    }

    @Test
    public void choosingAnEngineChangesTheSearchUrl() {
        SearchSettingsActivity activity = Robolectric.setupActivity(SearchSettingsActivity.class);
        EngineSelectView engines = activity.findViewById(R.id.z9);
        assertEquals(View.VISIBLE, engines.getVisibility());
        assertEquals(3, engines.getChildCount());
        assertEquals("Google", ((TextView) engines.getChildAt(0).findViewById(R.id.bb2)).getText().toString());
        assertEquals(View.VISIBLE, engines.engineViews[0].indicator.getVisibility());
        String googleUrl = SearchEngineManager.getSelectedEngine().getSearchUrl();

        engines.getChildAt(1).performClick();
        assertEquals(1, SearchPrefs.getEngineIndex());
        assertEquals(View.INVISIBLE, engines.engineViews[0].indicator.getVisibility());
        assertEquals("Bing", SearchEngineManager.getSelectedEngine().getName());
        assertNotEquals(googleUrl, SearchEngineManager.getSelectedEngine().getSearchUrl());
        assertTrue(SearchEngineManager.getSelectedEngine().getSearchUrl().contains("bing"));
    }

    @Test
    public void rowTapTogglesAndSavesItsSwitch() {
        SearchSettingsActivity activity = Robolectric.setupActivity(SearchSettingsActivity.class);
        SwitchCompat history = activity.findViewById(R.id.zf);
        boolean before = SearchPrefs.isShowSearchHistory();
        assertEquals(before, history.isChecked());
        activity.findViewById(R.id.ze).performClick();
        assertEquals(!before, history.isChecked());
        assertEquals(!before, SearchPrefs.isShowSearchHistory());
    }
}
