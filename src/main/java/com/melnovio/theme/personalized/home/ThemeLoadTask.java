/*
 * Loads the official theme list from a bundled asset config and swaps it into a PromotionAdapter.
 * Parsing runs on whichever thread runs this task. Only the list replacement and
 * notifyDataSetChanged are posted to the UI thread.
 */
package com.melnovio.theme.personalized.home;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ThemeLoadTask implements Runnable {
  private final PromotionAdapter adapter;

  @Override
  public final void run() {
    PromotionAdapter adapter = this.adapter;
 
    final AssetManager assets = adapter.activity.getAssets();
 
    Map data = null;
    try {
      // If reading fails, the exception is only logged and data stays null, so the adapter keeps
      // its current items.
      data = AssetConfigLoader.load(assets, "colorkeyboard_themes.la");
    } catch (Exception e) {
      ErrorLogger.log(e);
    }

    if (data != null) {
      List items = ConfigReader.readList(data, "official_themes");
 
      List<KeyboardThemeItem> targetItems = adapter.items;
      List<KeyboardThemeItem> loaded = new ArrayList<>();
 
      for (Object value : items) {
        // Every entry must be a Map, or this cast throws. Entries that fromMap turns into null are
        // dropped.
        Map itemData = (Map) value;
 
        KeyboardThemeItem item = KeyboardThemeItem.fromMap(itemData);
 
        if (item != null) {
          loaded.add(item);
        }
      }
 
      ThreadUtils.runOnUiThread(() -> {
        targetItems.clear();
        targetItems.addAll(loaded);
        adapter.notifyDataSetChanged();
      });
    }
  }

  public ThemeLoadTask(PromotionAdapter adapter) {
    this.adapter = adapter;
  }
}
