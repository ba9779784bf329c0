/*
 * Marker type that extends the platform Menu interface and adds no members.
 */
package com.melnovio.theme.personalized.home;

import android.view.Menu;

public interface AppMenu extends Menu {

}
