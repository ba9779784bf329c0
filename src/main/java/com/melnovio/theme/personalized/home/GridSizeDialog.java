package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;

/**
 * Lets the user pick the desktop grid, 4 to 6 columns by 4 to 6 rows. The pick is stored as
 * "desktop_grid" in the form GridProfile reads ("5 x 6"), and the launcher is told to lay out
 * its pages again.
 */
public final class GridSizeDialog {
    private final Activity activity;
    /** The settings screen's hotseat-label switch, handed in by the screen. */
    final SwitchCompat labelSwitch;

    public GridSizeDialog(Activity activity, SwitchCompat labelSwitch) {
        this.activity = activity;
        this.labelSwitch = labelSwitch;
    }

    public void show() {
        final String[] grids = new String[9];
        String separator = activity.getString(R.string.c0k);
        for (int columns = 4; columns <= 6; columns++) {
            for (int rows = 4; rows <= 6; rows++) {
                grids[(columns - 4) * 3 + rows - 4] = columns + " " + separator + " " + rows;
            }
        }
        PrefsManager prefs = PrefsManager.getPrefs(AppContext.context);
        String current = prefs.getString("desktop_grid", "");
        AlertDialog2.Builder builder = new AlertDialog2.Builder(activity, R.style.i9).setTitle(R.string.grid_size_title);
        builder.params.items = grids;
        builder.params.isSingleChoice = true;
        builder.params.checkedItem = java.util.Arrays.asList(grids).indexOf(current);
        builder.params.onClickListener = (dialog, which) -> {
            if (!grids[which].equals(prefs.getString("desktop_grid", ""))) {
                prefs.putString("desktop_grid", grids[which]);
                ((android.widget.TextView) activity.findViewById(R.id.sr)).setText(grids[which]);
                Analytics.logEvent("LauncherSettings_DesktopGrid_Changed", "grid", grids[which]);
                EventBus.post("desktop_grid_changed");
            }
            dialog.dismiss();
        };
        builder.show();
    }
}
