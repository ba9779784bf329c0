/*
 * Drives the assistant menu. It inflates the menu layout, checks for the assistant item and
 * toggles it. It also reads the theme list from config and supplies empty texts and the default
 * typefaces.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.List;

public class MenuHelper {
    public List<?> getThemes() {
        // Returns whatever config holds under Application/ScreenFlash/Themes, untyped. setThemes
        // stores nothing, so it has no effect on this result.
        return ConfigReader.getList("Application", "ScreenFlash", "Themes");
    }

    public void setThemes(List<ThemeItem2> themes) {
    }

    public void inflateMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(ResourceIds6.LayoutIds.acb_phone_in_call_assiatant, menu);
    }

    public boolean hasAssistantItem(Menu menu) {
        return menu.findItem(ResourceIds6.ViewIds.assistant_btn) != null;
    }

    public boolean onMenuItemClick(MenuItem item) {
        // Only the assistant item is handled: its checked state flips and true marks the click
        // consumed. Any other item returns false so the caller can handle it.
        if (item.getItemId() == ResourceIds6.ViewIds.assistant_btn) {
            if (item.isChecked()) {
                item.setChecked(false);
            } else {
                item.setChecked(true);
            }
            return true;
        }
        return false;
    }

    public String getTitle() {
        return "";
    }

    public String getSubtitle() {
        return "";
    }

    public String getSummary() {
        return "";
    }

    public String getFooter() {
        return "";
    }

    public Typeface getBoldTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

}
