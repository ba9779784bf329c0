/*
 * Wraps a game-center game as a launcher item whose launch intent has the action "game.action."
 * plus the game id and whose component is ("game", id). The three constructors, built from a Game,
 * a copy or such an intent, fill the same fields the same way, and gameId must be set before
 * getLaunchIntent runs. The icon bitmap is loaded through the given loader on first request and
 * cached.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bravoria.gamecenter.Game;

import java.util.List;

/**
 * Launcher item that opens a game from the game center.
 */
public final class GameShortcut extends AppInfo2 implements AppEntryInfo {

    public String gameId;


    public GameShortcut(Game game) {
        this.gameId = game.packageId;
        this.title = game.title;
        this.itemType = 7;
        this.container = -100L;
        this.user = AppEntry2.myUserHandle();
        // getLaunchIntent builds the action from gameId, so gameId has to be assigned first.
        this.intent = getLaunchIntent();
        this.componentName = new ComponentName("game", game.packageId);
    }

    public GameShortcut(GameShortcut info) {
        super(info);
        this.gameId = info.gameId;
        this.title = info.title;
        this.itemType = 7;
        this.container = -100L;
        this.user = AppEntry2.myUserHandle();
        this.intent = getLaunchIntent();
        this.componentName = new ComponentName("game", info.gameId);
    }

    public GameShortcut(Intent intent) {
        // Strip the "game.action." prefix to get the game id
        String gameid = intent.getAction().substring(12);

        List<Game> games = Game.loadGames();
        Game match = null;
        for (int i = 0; i < games.size(); i++) {
            // With several games sharing the id, the last one in the list wins, because a later
            // match overwrites an earlier one.
            match = games.get(i).packageId.equals(gameid) ? games.get(i) : match;
        }

        // An id with no loaded game keeps the id from the action and gives an empty title.
        this.gameId = gameid;
        this.title = match != null ? match.title : "";
        this.itemType = 7;
        this.container = -100L;
        this.user = AppEntry2.myUserHandle();
        this.intent = getLaunchIntent();
        this.componentName = new ComponentName("game", gameid);
    }


    @Override
    public Bitmap getIcon(AppLabelLoader loader) {
        if (iconBitmap == null) {
            // The cached bitmap is filled only when the loader call sets iconBitmap on this item,
            // and the field is read right after the call.
            loadIcon(loader);
        }

        return iconBitmap;
    }

    @Override
    public void loadIcon(AppLabelLoader loader) {
        final AppEntry2 userHandle = AppEntry2.myUserHandle();
        // The loader is keyed by the game id rather than a package component.
        loader.loadIcon(this, gameId, userHandle);
    }

    @Override
    public Intent getLaunchIntent() {
        return new Intent("game.action." + gameId);
    }

    /**
     * Uses the same last-match scan as the intent constructor and returns "" when no loaded game
     * has the id.
     */
    public static String findGameTitle(String gameid) {
        List<Game> games = Game.loadGames();
        Game match = null;
        for (int i = 0; i < games.size(); i++) {
            match = games.get(i).packageId.equals(gameid) ? games.get(i) : match;
        }

        return match != null ? match.title : "";
    }

    private ComponentName componentName;

    /**
     * Returns the component name for this app.
     */
    @Override
    public ComponentName getComponentName2() {
        // Recreates the component from gameId only if it is still null.
        if (componentName == null) {
            componentName = new ComponentName("game", this.gameId);
        }
        return componentName;
    }

    public String getGameId() {
        return gameId;
    }

    @Override
    public ComponentName getComponentName() {
        return getComponentName2();
    }

    @Override
    public CharSequence getLabel() {
        return title;
    }

    @Override
    public AppEntry2 getUserHandle() {
        // Returns the current user's handle, not the stored user field.
        return AppEntry2.myUserHandle();
    }

    @Override
    public Drawable getIcon(Context context, int density) {
        return new BitmapDrawable(getIcon(null));
    }
}
