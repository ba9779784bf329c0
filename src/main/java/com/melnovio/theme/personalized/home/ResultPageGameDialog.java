/*
 * Dialog fragment that offers the basketball game on a result page. onCreateView picks the
 * background and animation by whether the game has been played, increments preference counters and
 * logs the show. The close and game listeners set the state that onStart and onDismiss act on.
 * onDismiss logs closeReason and releases the DialogGuard mark.
 */
package com.melnovio.theme.personalized.home;

import android.animation.AnimatorSet;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoria.gamecenter.Game;
import com.airbnb.lottie.LottieAnimationView;

import java.util.Iterator;
import java.util.List;

public final class ResultPageGameDialog extends ProgressDialogFragment {
    /**
     * Set to "Close" by the close listener or to "Home" by onScanFinished; any other dismissal
     * leaves it null, and that value is passed to the close event as it is.
     */
    String closeReason;
    boolean clicked;
    private ViewGroup rootView;
    private LottieAnimationView animationView;
    private AnimatorSet animatorSet;
    /**
     * Set to BASKETBALL, the only constant, each time the view is created.
     */
    GameType gameType;

    public static boolean isBasketballAvailable() {
        return GameType.BASKETBALL != null;
    }

    public static void recordGameShown(GameType type) {
        // Resets only the show counter to 0; the "_COUNT" key is left as it is.
        PrefsManager.getInstance(AppContext.resultPagePrefs).putInt(type.prefKey, 0);
    }

    public static void resetPlayCountIfExpired() {
        Game game = findGame(GameType.BASKETBALL);
        long lastPlayTime = GamePointsHelper.getLastPlayTime(game);
        // A last play time of -1 or less means the game was never played; in that case the
        // "_COUNT" key is set back to 0.
        if (lastPlayTime <= -1L) {
            PrefsManager.getInstance(AppContext.resultPagePrefs).putInt(GameType.BASKETBALL.prefKey + "_COUNT", 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup)inflater.inflate(R.layout.k2, container, false);
        rootView.findViewById(R.id.ao9).setOnClickListener(new ResultDialogCloseListener(this));

        gameType = GameType.BASKETBALL;
        if (gameType != null) {
            switch (gameType) {
                case BASKETBALL:
                    rootView.setOnClickListener(new ResultGameClickListener(this));
                    animationView = (LottieAnimationView)rootView.findViewById(R.id.ao8);
                    animationView.setVisibility(View.VISIBLE);
                    long lastTime = GamePointsHelper.getLastPlayTime(findGame(gameType));
                    // The played case swaps the background, adds a 52 dp top margin and loads the
                    // played animation with its image folder; the unplayed case plays whatever
                    // animation the view already holds.
                    if (lastTime > -1L) {
                        rootView.setBackgroundResource(R.drawable.a_d);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) animationView.getLayoutParams();
                        layoutParams.topMargin = DisplayUtils2.dpToPx(52.0F);
                        animationView.requestLayout();
                        animationView.setAnimation("lottie/game_promotion_basketball_played.json");
                        animationView.setImageAssetsFolder("lottie/game_promotion_basketball_played/");
                        animationView.playAnimation();
                        break;
                    }
                    rootView.setBackgroundResource(R.drawable.a_b);
                    animationView.playAnimation();
                    break;
                default:
                    break;
            }

            if (gameType != null) {
                GameType type = gameType;
                StringBuilder b = new StringBuilder("recordShowGameDialog type:");
                b.append(type);
                // Each show increments two counters, prefKey and prefKey "_COUNT"; after three
                // shows with no reset, an unplayed game is logged below as "Basketball_NoPlay_3".
                PrefsManager.getInstance(AppContext.resultPagePrefs).increaseInt(type.prefKey);
                PrefsManager.getInstance(AppContext.resultPagePrefs).increaseInt(type.prefKey + "_COUNT");
                PrefsManager.getInstance(AppContext.resultPagePrefs).putString("PREF_KEY_LAST_GAME_SHOWN_IN_RESULT_PAGE", type.prefKey);
                Analytics.logEvent("Resultpage_Game_Show", true, new String[]{"Game", buildStatTag()});
            }
            // The callback receives a dialog name and a collection of others, and logs them as a
            // conflict event.
            DialogGuard.markShown("GameResultPageDialog",
                    (name, others) -> Analytics.logEvent("Launcher_PopUp_Conflict", true,
                            new String[]{"DialogWillShow", name, "DialogsShowing", others.toString()}));
        } else {
            dismissAllowingStateLoss();
        }

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // A game click leaves clicked set to true; when the fragment starts again, the flag is
        // cleared and the dialog dismissed.
        if (clicked) {
            clicked = false;
            dismissAllowingStateLoss();
        }

    }

    /**
     * Maps the type to game id "1" and searches Game.loadGames(); returns null when absent.
     */
    static Game findGame(GameType gameType) {
        String gameId = null;
        if (gameType != null) {
            switch (gameType) {
                case BASKETBALL:
                    gameId = "1";
                    break;
                default:
                    break;
            }
        }

        if (!TextUtils.isEmpty(gameId)) {
            List<Game> list = Game.loadGames();

            Iterator<Game> it = list.iterator();
            while(it.hasNext()) {
                Game game = it.next();
                // A game matches when its packageId equals the mapped id; the first match is
                // returned.
                if (game.packageId.equals(gameId)) {
                    return game;
                }
            }
        }

        return null;
    }

    @Override
    public final void onScanFinished() {
        closeReason = "Home";
        dismissAllowingStateLoss();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.post("GAME_RESULT_PAGE_DIALOG_DISMISS");
        // Pairs with markShown in onCreateView.
        DialogGuard.unmarkShown("GameResultPageDialog");
        Analytics.logEventDefault("Resultpage_Game_Close", new String[]{"Type", closeReason});
        if (animatorSet != null) {
            animatorSet.cancel();
        }

    }

    /**
     * The label is "Basketball_Played_" or "Basketball_NoPlay_" followed by the "_COUNT" value,
     * with counts above 5 becoming "other": 5 gives "Basketball_Played_5" and 6 gives
     * "Basketball_Played_other". gameType must be set, since a switch on null throws.
     */
    final String buildStatTag() {
        String label = null;
        switch (gameType) {
            case BASKETBALL:
                long lastTime = GamePointsHelper.getLastPlayTime(findGame(gameType));
                if (lastTime > -1L) {
                    label = "Basketball_Played_";
                    break;
                }

                label = "Basketball_NoPlay_";
                break;

            default:
                break;
        }

        int count = PrefsManager.getInstance(AppContext.resultPagePrefs).getInt(gameType.prefKey + "_COUNT", 0);
        return count > 5 ? label + "other" : label + count;
    }

    /**
     * Each constant carries the preference key for its show counter; that key plus "_COUNT" names
     * the second counter.
     */
    public enum GameType {
        BASKETBALL("PREF_KEY_GAME_SHOWN_BASKETBALL");

        String prefKey;

        GameType(String prefKey) {
            this.prefKey = prefKey;
        }
    }
}
