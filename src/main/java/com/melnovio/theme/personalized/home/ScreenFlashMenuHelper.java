/*
 * Supplies the screen-flash menu helper with its theme list, fonts and legal link texts. It also
 * fills in caller names and avatars for contact themes. setThemes only changes ContactTheme
 * entries: ids 0 and 2 get fixed names and avatars, and every other theme gets defaults chosen by
 * its index. The menu hooks are left inactive.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.List;

public final class ScreenFlashMenuHelper extends MenuHelper {
    int[] icons = {
            R.drawable.zq,
            R.drawable.zr,
            R.drawable.zs,
            R.drawable.zt,
            R.drawable.zu,
            R.drawable.a05,
            R.drawable.a06,
            R.drawable.a07,
    };

    @Override
    public final List<?> getThemes() {
        // The theme list comes straight from the Application/ScreenFlash/Themes config path.
        return ConfigReader.getList("Application", "ScreenFlash", "Themes");
    }

    @Override
    public final Typeface getBoldTypeface() {
        return FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD);
    }

    @Override
    public final Typeface getTypeface() {
        return FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_REGULAR);
    }

    @Override
    public final void setThemes(List<ThemeItem2> themes) {
        // Entries that are not ContactTheme are left unchanged.
        for (ThemeItem2 theme : themes) {
            if (theme instanceof ContactTheme) {
                ContactTheme themeInstance = (ContactTheme) theme;
                if (themeInstance.id == 0) {
                    themeInstance.callerName = "Jack";
                    themeInstance.avatarRes = AppResources2.drawable.acb_phone_theme_none_default;
                } else if (themeInstance.id == 2) {
                    themeInstance.callerName = "Alexis";
                    themeInstance.avatarRes = AppResources2.drawable.acb_phone_theme_default_technological_caller_avatar;
                } else {
                    // Other themes cycle through the default arrays by index; for example, with
                    // five avatars, index 7 picks entry 2. Names are picked the same way from
                    // DEFAULT_NAMES.
                    themeInstance.avatarRes = ContactTheme.DEFAULT_AVATARS[(themeInstance.index % ContactTheme.DEFAULT_AVATARS.length)];
                    themeInstance.callerName = ContactTheme.DEFAULT_NAMES[(themeInstance.index % ContactTheme.DEFAULT_NAMES.length)];
                }
            }
        }
    }

    @Override
    public final String getTitle() {
        // Returns the terms-of-service URL from config, or an empty string when it is not set.
        return ConfigReader.getString("", new String[]{"Application", "TermsOfServiceURL"});
    }

    @Override
    public final String getSubtitle() {
        // Returns the privacy policy URL from config, or an empty string when it is not set.
        return ConfigReader.getString("", new String[]{"Application", "PrivacyPolicyURL"});
    }

    @Override
    public final String getFooter() {
        // Fixed label text; it is not read from config or resources.
        return "Term of service";
    }

    @Override
    public final String getSummary() {
        return "Privacy Policy";
    }

    @Override
    public final boolean hasAssistantItem(Menu menu) {
        // Returns false, so no assistant item is reported for any menu.
        return false;
    }

    @Override
    public final void inflateMenu(MenuInflater inflater, Menu menu) {
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Returns false, so no item click is handled here.
        return false;
    }
}
