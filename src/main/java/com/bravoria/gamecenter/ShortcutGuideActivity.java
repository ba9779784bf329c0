/*
 * Offers to add a home-screen shortcut for the game passed as the "EXTRA_GAME" parcelable extra.
 * onCreate closes at once if that game or its icon bitmap is missing. Otherwise it reports a show
 * event and binds the icon, a create button and a close button. The create button records the
 * shortcut, awards points from config, reports and toasts, then finishes. Opening and closing
 * transitions are both disabled, with finish overridden for the exit.
 */
package com.bravoria.gamecenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.HomemadeTopic;
import com.melnovio.theme.personalized.home.AppResource;
import com.melnovio.theme.personalized.home.AutopilotEventLogger;
import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DrawableFactory2;
import com.melnovio.theme.personalized.home.GamePointsHelper;
import com.melnovio.theme.personalized.home.GameHomeManager;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.GameShortcutHelper;
import com.melnovio.theme.personalized.home.EventReporter2;
import com.melnovio.theme.personalized.home.ToastUtils;

public class ShortcutGuideActivity extends BaseActivity {
    private ImageView iconView;
    private TextView shortcutButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the entry animation; the finish override does the same for the exit.
        overridePendingTransition(0, 0);
        setContentView(AppResource.LayoutResource.basketball_game_shortcut_guide);
        final Game game = getIntent().getParcelableExtra("EXTRA_GAME");
        if(game == null) {
            finish();
            return;
        }
        // The type value joins title and shortcut-create count, e.g. title Snake with count 2
        // gives "Snake_2".
        EventReporter2.report("Game_Shortcut_Show", new String[]{"type", game.title + "_" + GameHomeManager.getInstance().getShortcutCreateTimes(game)});

        Bitmap drawable = GameShortcutHelper.loadBitmap(game);
        // The show event above is already reported, so it is counted even when the screen closes
        // here for lack of an icon.
        if (drawable == null) {
            finish();
            return;
        }

        iconView = (ImageView) findViewById(AppResource.IdResource.basketball_shortcut_guide_icon);
        iconView.setImageBitmap(drawable);

        shortcutButton = (TextView) findViewById(AppResource.IdResource.basketball_shortcut_guide_btn);
        shortcutButton.setBackgroundDrawable(DrawableFactory2.createRippleDrawable(0xff028dff, DisplayUtils2.dpToPx(3), true));
        shortcutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final GameHomeManager gameHomeManager = GameHomeManager.getInstance();
                // The pref flag and onGameAdded run only when a listener is registered. Points,
                // the click report and the toast happen in either case.
                if (gameHomeManager.listener != null) {
                    // The key is per package id, so each game has its own "shortcut already
                    // created" flag in the gamecenter prefs.
                    String key = "PREF_PREFIX_IS_SHORTCUT_ALREADY_CREATED_" + game.packageId;
                    PrefsManager.create("com.abc.gamecenter_games").putBoolean(key, true);
                    gameHomeManager.listener.onGameAdded(game);
                }
                // The points amount comes from config under the game's type and the Add_Shortcut
                // entry.
                GamePointsHelper.addPoints(game, ConfigReader.getConfig(4, new String[]{"Application", "GameCenter", "GameCoins", GamePointsHelper.getGameType(game), "Add_Shortcut"}));
                EventReporter2.report("Game_Shortcut_Click", new String[]{"type", game.title + "_" + GameHomeManager.getInstance().getShortcutCreateTimes(game)});
                ToastUtils.show(game.title + " shortcut created", Toast.LENGTH_SHORT);
                // The topic click event is logged only for the homemade topic's own game.
                if (TextUtils.equals(game.packageId, HomemadeTopic.getPackageId())) {
                    AutopilotEventLogger.logTopicEvent("topic-1535699224570-634", "game_alert_shortcut_click");
                }
                finish();
            }
        });
        findViewById(AppResource.IdResource.basketball_shortcut_guide_close).setBackgroundDrawable(DrawableFactory2.createRippleDrawable(0xff448aff, DisplayUtils2.dpToPx(16), true));
        findViewById(AppResource.IdResource.basketball_shortcut_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The matching show event is also limited to the homemade topic's game.
        if (TextUtils.equals(game.packageId, HomemadeTopic.getPackageId())) {
            AutopilotEventLogger.logTopicEvent("topic-1535699224570-634", "game_alert_shortcut_show");
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
