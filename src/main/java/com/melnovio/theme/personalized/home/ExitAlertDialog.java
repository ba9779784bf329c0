/*
 * Two-button alert whose message and logged event depend on a count passed in by the caller.
 * Confirm runs the caller's action and then dismisses; cancel logs a click and runs the other
 * action. Each style hook builds its text, colors and sizes from application-context resources.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

public final class ExitAlertDialog extends BaseAlertView {
    private Runnable confirmAction;
    private Runnable cancelAction;
    /**
     * A count above zero picks the message with a number and the event label "Other"; zero or
     * below picks the plain message and the label "0".
     */
    private int showCount;

    public ExitAlertDialog(Context context, Runnable confirm, Runnable cancel, int times) {
        super(context);
        this.confirmAction = confirm;
        this.cancelAction = cancel;
        this.showCount = times;
    }

    @Override
    protected final int getViewType() {
        return 2;
    }

    @Override
    protected final int getButtonLayout() {
        return 3;
    }

    @Override
    protected final TextStyle getTitleStyle() {
        return new TextStyle(AppContext.getAppContext().getResources().getString(R.string.c5s), AppContext.getAppContext().getResources().getColor(R.color.gk), 1);
    }

    @Override
    protected final TextStyle getMessageStyle() {
        String text;

        // getValue with resolveRefs true, followed by getFloat, reads the resource as a raw float
        // rather than as a scaled dimension.
        TypedValue tv = new TypedValue();
        AppContext.getAppContext().getResources().getValue(R.dimen.i0, tv, true);
        float alpha = tv.getFloat();

        if (showCount > 0) {
            LuckyDrawPrefs.logEventWithType("LuckyDraw_ExitAlert_Show", "Other");
            // The number formatted into the message is getMaxTimes() minus showCount, so a maximum
            // of 5 with showCount 2 shows 3.
            text = AppContext.getAppContext().getResources().getString(R.string.c5q, (LuckyDrawPrefs.getMaxTimes() - showCount));
        } else {
            LuckyDrawPrefs.logEventWithType("LuckyDraw_ExitAlert_Show", "0");
            text = AppContext.getAppContext().getResources().getString(R.string.c5r);
        }

        return new TextStyle(text, AppContext.getAppContext().getResources().getColor(R.color.gk), alpha);
    }

    @Override
    protected final ButtonStyle getPositiveButton() {
        return new ButtonStyle(AppContext.getAppContext().getResources().getColor(R.color.lz), -1, AppContext.getAppContext().getResources().getString(R.string.c5o), (int) AppContext.getAppContext().getResources().getDimension(R.dimen.hg));
    }

    @Override
    protected final ButtonStyle getNegativeButton() {
        return new ButtonStyle(AppContext.getAppContext().getResources().getColor(R.color.gn), AppContext.getAppContext().getResources().getColor(R.color.go), AppContext.getAppContext().getResources().getString(R.string.c5p), (int) AppContext.getAppContext().getResources().getDimension(R.dimen.hg));
    }

    @Override
    protected final Drawable getIconDrawable() {
        return null;
    }

    @Override
    protected final void onPositiveClick(View view) {
        Runnable confirm = confirmAction;
        // confirmAction must be non-null or this throws before dismiss is reached; the action runs
        // first, then the dialog closes.
        confirm.run();
        dismiss();
    }

    @Override
    protected final void onNegativeClick() {
        // Uses the same label rule as the show event; unlike the positive path, this method does
        // not dismiss the dialog itself.
        if (showCount > 0) {
            LuckyDrawPrefs.logEventWithType("LuckyDraw_ExitAlert_Click", "Other");
        } else {
            LuckyDrawPrefs.logEventWithType("LuckyDraw_ExitAlert_Click", "0");
        }

        Runnable cancel = cancelAction;
        cancel.run();
    }

    @Override
    protected final void onShow() {
        super.onShow();
        LauncherSettings.setupWindow(dialog.getWindow());
    }
}
