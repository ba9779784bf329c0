/*
 * Helpers for game icons and banners listed by Game.loadGames(). The two download methods start
 * downloads through one shared GifDownloader and ignore every outcome. loadBitmap decodes a game's
 * icon file, named from the MD5 of its URL plus the URL's extension, and rounds its corners by 4
 * dp. ShortcutData bundles a shortcut's intent, name, user handle and context, built either from
 * an intent that carries shortcut extras or from an activity entry.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.text.TextUtils;

import com.bravoria.gamecenter.Game;

import java.io.File;

public final class ShortcutHelper {
  private static final String TAG = ShortcutHelper.class.getSimpleName();
  /**
   * The same downloader instance serves both icon and banner downloads.
   */
  private static GifDownloader gifLoader = new GifDownloader();

  public static void downloadIcons() {
    for (Game game : Game.loadGames()) {
      // Games with a null or empty icon URL are skipped.
      if (!TextUtils.isEmpty(game.iconUrl)) {
        // Every callback is empty, so failures pass silently and the caller gets no signal when a
        // download finishes.
        gifLoader.startDownload(game.iconUrl, new GifDownloader.DownloadListener() {
          @Override
          public final void onStart() {
          }

          @Override
          public final void onFail() {
          }

          @Override
          public final void onSuccess() {
          }

          @Override
          public final void onCancel() {
          }
        });
      }
    }
  }

  public static void downloadBanners() {
    for (Game game : Game.loadGames()) {
      // Games with a null or empty banner URL are skipped.
      if (!TextUtils.isEmpty(game.picUrl)) {
        gifLoader.startDownload(game.picUrl, new GifDownloader.DownloadListener() {
          @Override
          public final void onStart() {
          }

          @Override
          public final void onFail() {
          }

          @Override
          public final void onSuccess() {
          }

          @Override
          public final void onCancel() {
          }
        });
      }
    }
  }

  public static boolean isGifCached(Game game) {
    // Checks only the icon URL; banners play no part.
    return GifDownloader.isCached(game.iconUrl);
  }

  public static Bitmap getIconBitmap(String packageId) {
    for (Game game : Game.loadGames()) {
      // The first game whose packageId matches wins. Each packageId checked must be non-null, and
      // the method returns null when no game matches.
      if (game.packageId.equals(packageId)) {
        return loadBitmap(game);
      }
    }
    return null;
  }

  public static Bitmap loadBitmap(Game game) {
    Options options = new Options();
    options.inPreferredConfig = Config.ARGB_8888;
    // For example, an icon URL ending in .gif maps to a file named with the URL's MD5 hash
    // followed by .gif, inside the game directory.
    File gifFile = new File(FileUtils5.getGameDir(), FileUtils5.md5(game.iconUrl) + '.' + FileUtils5.getExtension(game.iconUrl));
    // decodeFile returns null when the file is missing or cannot be decoded, and then this method
    // returns null too.
    Bitmap bitmap = BitmapFactory.decodeFile(gifFile.getPath(), options);
    return bitmap == null ? null : BitmapConverter.roundCorners(bitmap, DisplayUtils2.dpToPx(4));
  }

    static final class ShortcutData {
        public ShortcutData(Intent intent, Context context) {
            this.intent = intent;
            // Either extra may be absent, in which case the field stays null.
            this.shortcutIntent = intent.getParcelableExtra("android.intent.extra.shortcut.INTENT");
            this.shortcutName = intent.getStringExtra("android.intent.extra.shortcut.NAME");
            this.sourceItem = null;
            this.appInfo = AppEntry2.myUserHandle();
            this.context = context;
        }

        public ShortcutData(ActivityEntry sourceItem, Context context) {
            this.intent = null;
            this.sourceItem = sourceItem;
            this.appInfo = AppEntry2.myUserHandle();
            // Builds a launch intent from the entry's component, and the entry's label must be
            // non-null for the name.
            this.shortcutIntent = AppInfo.makeLaunchIntent(sourceItem.getComponentName());
            this.shortcutName = sourceItem.getLabel().toString();
            this.context = context;
        }

        final Intent intent;
        final ActivityEntry sourceItem;
        final AppEntry2 appInfo;
        final Intent shortcutIntent;
        final String shortcutName;
        final Context context;
    }
}
