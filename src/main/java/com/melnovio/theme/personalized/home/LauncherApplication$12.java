/*
 * Connects game-center events to the launcher. An added game becomes a GameShortcut on the desktop
 * of the launcher activity that LauncherActivityTracker last created. A removed game loses its
 * promotion state, and a refresh may download missing games. isEnabled reports the
 * allProcessesInitialized flag that initAppCloudCore sets once crash reporting is registered.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;
import android.view.View;

import com.bravoria.gamecenter.Game;

import java.util.Collections;

final class LauncherApplication$12 implements GameActionListener {
    final LauncherApplication val$S;

    LauncherApplication$12(LauncherApplication application) {
        this.val$S = application;
    }

    @Override
    public final boolean isEnabled() {
        return LauncherApplication.allProcessesInitialized;
    }

    @Override
    public final void onGameAdded(Game game) {
        final DesktopLauncher desktopLauncher = LauncherActivityTracker.getInstance().createdLauncher;
        // With no created launcher activity, the added game gets no shortcut, and nothing here
        // queues it for later.
        if (desktopLauncher != null) {
            desktopLauncher.model.addItems(desktopLauncher, Collections.singletonList(new GameShortcut(game)), 1,
                new ComponentUid.ItemBindListener() {
                 @Override
                 public final void onItemBindComplete(View itemView) {
                 }
             });
        }
    }

    @Override
    public final void onGameRemoved(Game game) {
        GamePromotionManager.removePromotion(game.packageId);
        // Game "1" also has its promotion list reset, the basketball promotion removed, and its
        // recommend-show-time pref set to 0 under a key built from the package id.
        if (TextUtils.equals(game.packageId, "1")) {
            GamePromotionManager.resetPromotionList();
            GamePromotionManager.removePromotion(GamePromotionManager.PromotionType.BASKETBALL.id);
            PrefsManager.getInstance(AppContext.gameContext).putInt("PREF_KEY_GAME_RECOMMEND_SHOW_TIME_PREFIX" + game.packageId, 0);
        }
    }

    @Override
    public final void onRefresh() {
        // The emoji flavor check is false in this build. When it is true, games "1" and "41" are
        // downloaded if they are not on disk yet.
        if (LauncherApplication.isEmoji()) {
            GameItem[] gameInfos = GameInfoLoader.getCachedGameInfo().games;
            for (int i = 0; i < gameInfos.length; i++) {
                if ((gameInfos[i].getId().equals("1") || gameInfos[i].getId().equals("41"))
                        && !gameInfos[i].isDownloaded()) {
                    new GameItemDownloader(gameInfos[i]).download();
                }
            }
        }
    }
}
