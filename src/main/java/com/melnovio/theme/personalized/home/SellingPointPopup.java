/*
 * Alert popup for a selling-point tip that shows the tip's downloaded picture and one positive
 * button. The picture is decoded from the local path that SellingPointTip derives from the
 * configured picture URL. A positive click hands control back to the owning tip, which opens the
 * promoted feature.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

public final class SellingPointPopup extends BaseAlertView {

    private SellingPointTip parentTip;

    SellingPointPopup(Context context, SellingPointTip parentTip) {
        super(context);
        this.parentTip = parentTip;
    }

    @Override
    protected Drawable getPicture() {
        // Decodes the file once per popup and reuses the drawable after that. A new popup is built
        // for every show, so each show reads the file again.
        if (cachedIcon == null) {
            cachedIcon = new BitmapDrawable(AppContext.getAppContext().getResources(),
                    BitmapFactory.decodeFile(parentTip.getPicturePath(parentTip.picturePath)));
        }
        return cachedIcon;
    }

    @Override
    protected int getViewType() {
        return 1;
    }

    @Override
    protected TextStyle getTitleStyle() {
        return null;
    }

    @Override
    protected TextStyle getMessageStyle() {
        TypedValue outValue = new TypedValue();
        AppContext.getAppContext().getResources().getValue(R.dimen.i0, outValue, true);
        float size = outValue.getFloat();
        return new TextStyle(AppContext.getAppContext().getResources().getString(R.string.c_u),
                AppContext.getAppContext().getResources().getColor(R.color.bx), size);
    }

    @Override
    protected int getButtonLayout() {
        return 0;
    }

    @Override
    protected ButtonStyle getPositiveButton() {
        return new ButtonStyle(AppContext.getAppContext().getResources().getColor(R.color.lz), Color.WHITE, "YES SURE",
                (int) AppContext.getAppContext().getResources().getDimension(R.dimen.hg));
    }

    @Override
    protected Drawable getIconDrawable() {
        return ContextCompat.getDrawable(context, R.drawable.arq);
    }

    @Override
    protected void onPositiveClick(View view) {
        // Runs the tip's action with this popup's activity before the base class handles the
        // click.
        parentTip.onActivityClick(activity);
        super.onPositiveClick(view);
    }
}
