/*
 * Menu item listener that closes the result page through the held activity for whichever item is
 * clicked.
 */
package com.melnovio.theme.personalized.home;

import android.view.MenuItem;

import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;

public final class ResultPageMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    private final ResultPageActivity activity;

    public ResultPageMenuItemClickListener(ResultPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        activity.closeResultPage();
        // Returning false reports the click as not consumed, so the menu's other handling of the
        // item can still run.
        return false;
    }

}
