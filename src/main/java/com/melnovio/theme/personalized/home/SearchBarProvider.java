package com.melnovio.theme.personalized.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The launcher's item provider: the search bar over the pages, and the predicted apps (the most
 * used) that the drawer shows first.
 */
public class SearchBarProvider implements ItemProvider {

    private final DesktopLauncher launcher;

    public SearchBarProvider(DesktopLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public List<ItemInfo> getItems() {
        return AppEnvironment.getInstance().recentApps.getTopApps();
    }

    /** Back stays with the launcher. */
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return !SearchPrefs.isShowSearchBar();
    }

    /** The search bar, added to the parent (the drop target bar). */
    @Override
    public View createView(ViewGroup parent) {
        View bar = LayoutInflater.from(launcher).inflate(R.layout.search_bar, parent, false);
        parent.addView(bar);
        return bar;
    }
}
