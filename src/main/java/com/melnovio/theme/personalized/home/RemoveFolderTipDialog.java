/*
 * Two-button alert view for removing a folder. The title, message and button styles come from app
 * resources. The positive button runs onConfirm and then dismisses, while the negative button only
 * runs onCancel. On dismissal the view reapplies the launcher window flags to the host activity
 * and posts tip_dismiss on the event bus.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

/**
 * dialog tips while folder is to be removed.
 */
public final class RemoveFolderTipDialog extends BaseAlertView {

    private Runnable onConfirm;
    private Runnable onCancel;

    public RemoveFolderTipDialog(Context context, Runnable onConfirm, Runnable onCancel) {
        super(context);
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    /**
     * Same view type and button layout codes as the other two-button tips, read by the base alert
     * view.
     */
    @Override
    protected int getViewType() {
        return 2;
    }

    @Override
    protected int getButtonLayout() {
        return 3;
    }

    @Override
    protected TextStyle getTitleStyle() {
        TypedValue typedValue = new TypedValue();
        // The size comes from getFloat on the resolved value, a plain float not scaled by display
        // metrics.
        AppContext.getAppContext().getResources().getValue(R.dimen.i4, typedValue, true);
        float textSize = typedValue.getFloat();
        String text = AppContext.getAppContext().getResources().getString(R.string.t1);
        int textColor = AppContext.getAppContext().getResources().getColor(R.color.gk);
        return new TextStyle(text, textColor, textSize);
    }

    @Override
    protected TextStyle getMessageStyle() {
        TypedValue typedValue = new TypedValue();
        AppContext.getAppContext().getResources().getValue(R.dimen.i0, typedValue, true);
        float textSize = typedValue.getFloat();
        String text = AppContext.getAppContext().getResources().getString(R.string.sz);
        int textColor = AppContext.getAppContext().getResources().getColor(R.color.gk);
        return new TextStyle(text, textColor, textSize);
    }

    @Override
    protected ButtonStyle getPositiveButton() {
        int backgroundColor = AppContext.getAppContext().getResources()
                .getColor(R.color.lz);
        // Opaque white text for the positive button, fixed rather than taken from resources.
        int textColor = 0xFFFFFFFF;
        String text = AppContext.getAppContext().getResources().getString(R.string.q5);
        // getDimension yields pixels as a float and the cast truncates, for example 10.5 px to 10.
        int radius = (int) AppContext.getAppContext().getResources().getDimension(R.dimen.hg);
        return new ButtonStyle(backgroundColor, textColor, text, radius);
    }

    @Override
    protected ButtonStyle getNegativeButton() {
        int backgroundColor = AppContext.getAppContext().getResources()
                .getColor(R.color.gn);
        int textColor = AppContext.getAppContext().getResources()
                .getColor(R.color.go);
        String text = AppContext.getAppContext().getResources().getString(R.string.lw);
        int radius = (int) AppContext.getAppContext().getResources().getDimension(R.dimen.hg);
        return new ButtonStyle(backgroundColor, textColor, text, radius);
    }

    @Override
    protected Drawable getIconDrawable() {
        return null;
    }

    @Override
    protected void onPositiveClick(View view) {
        // An exception from onConfirm would skip the dismiss call.
        onConfirm.run();
        dismiss();
    }

    @Override
    protected void onNegativeClick() {
        // Unlike the positive path, dismiss is not called here.
        onCancel.run();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        // The event is posted only after super and the window flag reset have both run.
        LauncherSettings.applyWindowFlags(activity.getWindow());
        EventBus.post("tip_dismiss");
    }

}
