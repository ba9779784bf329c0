package com.melnovio.theme.personalized.home.allapps;

import android.content.ComponentName;
import android.os.Looper;

import com.melnovio.theme.personalized.home.AllAppsViewController;
import com.melnovio.theme.personalized.home.AppEntry2;
import com.melnovio.theme.personalized.home.AppInfo;
import com.melnovio.theme.personalized.home.AppSearcher;
import com.melnovio.theme.personalized.home.AppSearcher2;
import com.melnovio.theme.personalized.home.ItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's search: typing filters the apps by the word score, best first; an empty (null)
 * query gives back no results, so the drawer shows its list again.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerSearchJobsTest {

    private static AppInfo app(String pkg, String title) {
        AppInfo app = new AppInfo();
        app.componentName = new ComponentName(pkg, pkg + ".Main");
        app.title = title;
        app.user = AppEntry2.myUserHandle();
        return app;
    }

    private final List<String> seen = new ArrayList<>();
    private String seenQuery;

    private final AllAppsViewController.ViewControllerListener listener = new AllAppsViewController.ViewControllerListener() {
        @Override public void onShown() {}
        @Override public void onHidden() {}
        @Override public void onSearchResults(String query, ArrayList<ItemInfo> items) {
            seenQuery = query;
            seen.clear();
            for (ItemInfo item : items) {
                seen.add(item.componentName.getPackageName());
            }
        }
    };

    @Test
    public void typingFiltersByWordScoreAndEmptyQueryClears() {
        AppSearcher searcher = new AppSearcher2(Arrays.asList(
                app("a.mail", "Gmail Inbox"), app("b.maps", "Google Maps"), app("c.clock", "Clock"),
                app("d.maps", "Maps")));

        searcher.search("maps", listener);
        assertTrue(seen.isEmpty());          // delivered on the looper, not at once
        shadowOf(Looper.getMainLooper()).idle();
        // "Maps" matches at the same word index (doubled) and so ranks above "Google Maps".
        assertEquals(Arrays.asList("d.maps", "b.maps"), seen);

        searcher.search("mpas", listener);   // one letter off is no prefix: nothing
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen.isEmpty());

        searcher.search(null, listener);
        assertEquals("", seenQuery);
        assertTrue(seen.isEmpty());
    }
}
