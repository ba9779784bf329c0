package com.melnovio.theme.personalized.home.ads;

import com.melnovio.theme.personalized.home.AdLoader3;
import com.melnovio.theme.personalized.home.AdPlacement;
import com.melnovio.theme.personalized.home.ExpressAdLoader;
import com.melnovio.theme.personalized.home.ExpressAdManager2;
import com.melnovio.theme.personalized.home.InterstitialAdBase;
import com.melnovio.theme.personalized.home.InterstitialAdManager;
import com.melnovio.theme.personalized.home.ResultError;
import com.melnovio.theme.personalized.home.RewardAdAdapter;
import com.melnovio.theme.personalized.home.RewardAdLoader;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melnovio.theme.personalized.home.GameAd;
import com.melnovio.theme.personalized.home.GameItem;
import com.melnovio.theme.personalized.home.H5GameEnvironment;
import com.melnovio.theme.personalized.home.H5GameManager;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.StatEvent;
import com.melnovio.theme.personalized.home.PrefsUtils;
import com.melnovio.theme.personalized.home.ad.InterstitialGiftBroadcastReceiver;

import net.vallara.autopilot.core.AutopilotAssistService;
import net.vallara.internal.h5game.GameActivity;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** No ad service runs: a placement's load reports failure to its waiting listener, and shows return false. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    @Test
    public void aPlacementLoadFailsAndNothingIsShown() {
        final ResultError[] error = {null};
        RewardAdLoader loader = AdLoader3.create(AdPlacement.APP_LOCK);
        loader.load(new RewardAdLoader.LoadListener() {
            @Override
            public void onError(ResultError e) {
                error[0] = e;
            }

            @Override
            public void onLoaded(List<RewardAdAdapter> ads) {
                throw new AssertionError("no ad can load");
            }
        });
        ShadowLooper.idleMainLooper();
        assertNotNull(error[0]);
        assertEquals(0, AdLoader3.getReadyCount(AdPlacement.APP_LOCK));

        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        assertFalse(manager.show(AdPlacement.APP_LOCK));
        assertFalse(manager.showAd("settings"));
        assertFalse(manager.adDisplayed);
        assertNull(manager.adCache.ad);
    }

    /**
     * The ad library itself, with no ad config shipped: a placement has no controller, so its
     * express loader fails at once (code 2) and the placement holds no ads.
     */
    @Test
    public void theLibrarysExpressLoaderFailsWithoutAdConfig() {
        final ResultError[] error = {null};
        ExpressAdLoader loader = ExpressAdManager2.createLoader(AdPlacement.cashCenterPlacement);
        loader.load(new ExpressAdLoader.LoadListener() {
            @Override
            public void onError(ResultError e) {
                error[0] = e;
            }

            @Override
            public void onLoaded(List<InterstitialAdBase> ads) {
                throw new AssertionError("no ad can load");
            }
        });
        ShadowLooper.idleMainLooper();
        assertNotNull(error[0]);
        assertEquals(2, error[0].errorCode);
        assertEquals(0, ExpressAdManager2.getAds(AdPlacement.cashCenterPlacement).size());
        assertEquals(0, ExpressAdManager2.getAdCount(AdPlacement.cashCenterPlacement));
    }

    /**
     * A partner game in the H5 host carries the enter interstitial and the banner slot: once the
     * loading page ends, the interstitial is missing, the game starts anyway and the banner slot
     * stays empty.
     */
    @Test
    public void aGameScreenGoesOnWithItsAdSlotsEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        H5GameManager.init(app);
        H5GameEnvironment.context = app; // init runs once per process; each test has a new Application
        String url = "https://games.service.example/hoops/index.html";
        GameItem item = new GameItem(new JSONObject().put("id", "hoops").put("title", "Hoops")
                .put("url", url).put("channel", "partner"));
        GameAd game = new GameAd(app, item).setInterstitialId("H5Enter");
        game.setStatListener(new GameAd.StatListener() {
            @Override public void onStatEvent(StatEvent event) { }
            @Override public void onRelease() { }
        });
        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        WebView web = (WebView) activity.findViewById(R.id.web);
        assertEquals(url, org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.bottom_wrapper);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    /**
     * The gift broadcast reaches the manifest's receiver: the wallpaper-theme source records its
     * click time, the gift finds no interstitial and nothing opens.
     */
    @Test
    public void theGiftBroadcastFindsNoAdAndShowsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = org.robolectric.Shadows.shadowOf(app);
        InterstitialGiftBroadcastReceiver.sendGiftBroadcast(app, true,
                InterstitialGiftBroadcastReceiver.GiftSource.WALLPAPER_THEME.label);
        ShadowLooper.idleMainLooper();

        assertTrue(PrefsManager.getInstance().getLong("theme_entry_click_time", 0L) > 0L);
        assertTrue(PrefsManager.getInstance().contains("live_wallpaper_badge_allowed"));
        assertFalse(InterstitialAdManager.getInstance().adDisplayed);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void autopilotAssistServiceStartsAndStopsOnlyWhenTheConfigAllowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = org.robolectric.Shadows.shadowOf(app);

        PrefsUtils.saveStartService(app, false);
        AutopilotAssistService.startAssist(app);
        assertNull(shadow.getNextStartedService());

        PrefsUtils.saveStartService(app, true);
        AutopilotAssistService.startAssist(app);
        Intent started = shadow.getNextStartedService();
        assertEquals(AutopilotAssistService.class.getName(), started.getComponent().getClassName());
        AutopilotAssistService.stopAssist(app);
        assertEquals(AutopilotAssistService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
    }
}
