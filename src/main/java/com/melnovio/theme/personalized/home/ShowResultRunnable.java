/*
 * Runnable that shows the result dialog through the activity behind the layout; the layout's
 * context must be a LuckyDrawActivity, or the cast throws ClassCastException.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.game.luckydraw.LuckyDrawActivity;
import com.melnovio.theme.personalized.home.game.luckydraw.LuckyDrawLayout;

public final class ShowResultRunnable implements Runnable {
    private final LuckyDrawLayout layout;
    private final LuckyDrawResultDialog dialog;

    public ShowResultRunnable(LuckyDrawLayout layout, LuckyDrawResultDialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ((LuckyDrawActivity) layout.getContext()).showDialogFragment(dialog);
    }
}
