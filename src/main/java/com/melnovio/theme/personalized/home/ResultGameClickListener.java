/*
 * Click handler for the result page dialog body: it logs the click, opens the game, and sets
 * clicked so that onStart dismisses the dialog when the user comes back.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ResultGameClickListener implements View.OnClickListener {
    private final ResultPageGameDialog dialog;

    @Override
    public final void onClick(View v) {
        ResultPageGameDialog dialog = this.dialog;

        // Does nothing when the dialog has no game type.
        if (dialog.gameType != null) {
            Analytics.logEvent("Resultpage_Game_Click", true, new String[]{"Game", dialog.buildStatTag()});
            GameHomeManager.getInstance().openGame(dialog.getActivity(), ResultPageGameDialog.findGame(dialog.gameType), false, "result_page");
            dialog.clicked = true;
        }
    }

    ResultGameClickListener(ResultPageGameDialog dialog) {
        this.dialog = dialog;
    }
}
