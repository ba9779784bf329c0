/*
 * Applies menu item properties across platform versions. Items that implement CompatMenuItem get
 * each change through their own methods. Any other item goes through IMPL, which is picked once at
 * class load by SDK level: on API 26 and later it calls the platform MenuItem setters, and below
 * that it does nothing. setActionProvider has no IMPL path and leaves other items unchanged apart
 * from a log warning.
 */
package com.melnovio.theme.personalized.home;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;

public final class MenuItemCompat {
    /**
     * IMPL is chosen when the class initializes, and it is package-visible and not final, so code
     * in this package can replace it; every fallback call below reads it.
     */
    static Impl IMPL = Build.VERSION.SDK_INT >= 26 ? new Api26Impl() : new BaseImpl();

    /**
     * Returns whatever the CompatMenuItem's setter returns; any other item comes back as the same
     * item with no provider set.
     */
    public static MenuItem setActionProvider(MenuItem item, CompatActionProvider actionProvider) {
        if (item instanceof CompatMenuItem) {
            return ((CompatMenuItem) item).setActionProviderCompat(actionProvider);
        }
        Log.w("MenuItemCompat", "setActionProvider: item does not implement SupportMenuItem; ignoring");
        return item;
    }

    public static void setContentDescription(MenuItem item, CharSequence contentDescription) {
        if (item instanceof CompatMenuItem) {
            ((CompatMenuItem) item).setContentDescriptionCompat(contentDescription);
        } else {
            // On API 26 and later this sets the platform content description; below that the call
            // is silently dropped.
            IMPL.setContentDescription(item, contentDescription);
        }
    }

    public static void setTooltipText(MenuItem item, CharSequence tooltipText) {
        if (item instanceof CompatMenuItem) {
            ((CompatMenuItem) item).setTooltipTextCompat(tooltipText);
        } else {
            IMPL.setTooltipText(item, tooltipText);
        }
    }

    /**
     * numericModifiers passes through unchanged to the compat item, or to the platform setter on
     * API 26 and later; older platforms drop the whole shortcut, character included.
     */
    public static void setNumericShortcut(MenuItem item, char numericChar, int numericModifiers) {
        if (item instanceof CompatMenuItem) {
            ((CompatMenuItem) item).setNumericShortcut(numericChar, numericModifiers);
            return;
        }
        Impl impl = IMPL;
        impl.setNumericShortcut(item, numericChar, numericModifiers);
    }

    /**
     * Same split as setNumericShortcut: below API 26 a plain MenuItem loses both the alphabetic
     * character and its modifiers.
     */
    public static void setAlphabeticShortcut(MenuItem item, char alphaChar, int alphaModifiers) {
        if (item instanceof CompatMenuItem) {
            ((CompatMenuItem) item).setAlphabeticShortcut(alphaChar, alphaModifiers);
            return;
        }
        Impl impl = IMPL;
        impl.setAlphabeticShortcut(item, alphaChar, alphaModifiers);
    }

    /**
     * Tinting needs a CompatMenuItem before API 26; a plain MenuItem on older platforms keeps its
     * untinted icon.
     */
    public static void setIconTintList(MenuItem item, ColorStateList tint) {
        if (item instanceof CompatMenuItem) {
            ((CompatMenuItem) item).setIconTintList(tint);
        } else {
            IMPL.setIconTintList(item, tint);
        }
    }

    public static void setIconTintMode(MenuItem item, PorterDuff.Mode tintMode) {
        if (item instanceof CompatMenuItem) {
            ((CompatMenuItem) item).setIconTintMode(tintMode);
        } else {
            IMPL.setIconTintMode(item, tintMode);
        }
    }

    /**
     * Overrides all six operations, forwarding each to the MenuItem setter of the same name that
     * the platform added in API 26, so these calls may run only on API 26 or later, which the
     * choice of IMPL ensures.
     */
    static final class Api26Impl extends BaseImpl {
        @Override // com.melnovio.theme.personalized.home.MenuItemCompat.BaseImpl, com.melnovio.theme.personalized.home.MenuItemCompat.Impl
        public final void setContentDescription(MenuItem item, CharSequence contentDescription) {
            item.setContentDescription(contentDescription);
        }

        @Override // com.melnovio.theme.personalized.home.MenuItemCompat.BaseImpl, com.melnovio.theme.personalized.home.MenuItemCompat.Impl
        public final void setTooltipText(MenuItem item, CharSequence tooltipText) {
            item.setTooltipText(tooltipText);
        }

        @Override // com.melnovio.theme.personalized.home.MenuItemCompat.BaseImpl, com.melnovio.theme.personalized.home.MenuItemCompat.Impl
        public final void setAlphabeticShortcut(MenuItem item, char alphaChar, int alphaModifiers) {
            item.setAlphabeticShortcut(alphaChar, alphaModifiers);
        }

        @Override // com.melnovio.theme.personalized.home.MenuItemCompat.BaseImpl, com.melnovio.theme.personalized.home.MenuItemCompat.Impl
        public final void setNumericShortcut(MenuItem item, char numericChar, int numericModifiers) {
            item.setNumericShortcut(numericChar, numericModifiers);
        }

        @Override // com.melnovio.theme.personalized.home.MenuItemCompat.BaseImpl, com.melnovio.theme.personalized.home.MenuItemCompat.Impl
        public final void setIconTintList(MenuItem item, ColorStateList tint) {
            item.setIconTintList(tint);
        }

        @Override // com.melnovio.theme.personalized.home.MenuItemCompat.BaseImpl, com.melnovio.theme.personalized.home.MenuItemCompat.Impl
        public final void setIconTintMode(MenuItem item, PorterDuff.Mode tintMode) {
            item.setIconTintMode(tintMode);
        }
    }

    /**
     * Every method is empty, so on older platforms the fallback does nothing instead of calling a
     * missing method; Api26Impl extends this class and overrides each method.
     */
    static class BaseImpl implements Impl {
        BaseImpl() {
        }

        @Override // com.melnovio.theme.personalized.home.MenuItemCompat.Impl
        public void setContentDescription(MenuItem item, CharSequence contentDescription) {
        }

        @Override // com.melnovio.theme.personalized.home.MenuItemCompat.Impl
        public void setTooltipText(MenuItem item, CharSequence tooltipText) {
        }

        @Override // com.melnovio.theme.personalized.home.MenuItemCompat.Impl
        public void setAlphabeticShortcut(MenuItem item, char alphaChar, int alphaModifiers) {
        }

        @Override // com.melnovio.theme.personalized.home.MenuItemCompat.Impl
        public void setNumericShortcut(MenuItem item, char numericChar, int numericModifiers) {
        }

        @Override // com.melnovio.theme.personalized.home.MenuItemCompat.Impl
        public void setIconTintList(MenuItem item, ColorStateList tint) {
        }

        @Override // com.melnovio.theme.personalized.home.MenuItemCompat.Impl
        public void setIconTintMode(MenuItem item, PorterDuff.Mode tintMode) {
        }
    }

    /**
     * The six version-dependent operations; both implementations provide all six, and the static
     * methods reach them only through IMPL.
     */
    interface Impl {
        void setAlphabeticShortcut(MenuItem menuItem, char c, int i);

        void setContentDescription(MenuItem menuItem, CharSequence charSequence);

        void setIconTintList(MenuItem menuItem, ColorStateList colorStateList);

        void setIconTintMode(MenuItem menuItem, PorterDuff.Mode mode);

        void setNumericShortcut(MenuItem menuItem, char c, int i);

        void setTooltipText(MenuItem menuItem, CharSequence charSequence);
    }
}
