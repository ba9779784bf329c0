package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bravoria.gamecenter.Game;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The game center's desktop shortcuts (the game callers named it ShortcutHelper, which is the
 * launcher's app-shortcut helper): a game gets a shortcut when it has an icon, and the icon is
 * fetched for the shortcut guide.
 */
public final class GameShortcutHelper {
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();

    private GameShortcutHelper() {
    }

    public static boolean isShortcutSupported(Game game) {
        return game != null && !TextUtils.isEmpty(game.iconUrl);
    }

    /** The game's icon, or null when it can't be had within a few seconds. */
    public static Bitmap loadBitmap(final Game game) {
        if (!isShortcutSupported(game)) {
            return null;
        }
        Future<Bitmap> task = null;
        try {
            task = loader.submit(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    URLConnection connection = new URL(game.iconUrl).openConnection();
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    try (InputStream in = connection.getInputStream()) {
                        return BitmapFactory.decodeStream(in);
                    }
                }
            });
            return task.get(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            if (task != null) {
                task.cancel(true);
            }
            return null;
        }
    }
}
