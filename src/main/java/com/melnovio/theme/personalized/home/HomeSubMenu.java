/*
 * Marker type joining Android's SubMenu with AppMenu and adding no members.
 */
package com.melnovio.theme.personalized.home;

import android.view.SubMenu;

public interface HomeSubMenu extends SubMenu, AppMenu {
}
