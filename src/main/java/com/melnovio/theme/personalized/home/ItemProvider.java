/*
 * Contract for an item source: its items, support and hidden flags, and a view built for a parent.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface ItemProvider {

    List<ItemInfo> getItems();

    boolean isSupported();

    boolean isHidden();

    View createView(ViewGroup parent);
}
