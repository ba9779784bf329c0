/*
 * Base row view for both home adapters: bind stores the row's HomeItem3 and then calls render, so
 * subclasses read item inside render. Image requests built here use one drawable as both the
 * placeholder and the error image.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;

public abstract class HomeItemView extends RelativeLayout {
    protected HomeItem3 item;

    public HomeItemView(Context context) {
        super(context, null, 0);
    }

    public final void bind(HomeItem3 item) {
        this.item = item;
        render();
    }

    protected abstract void render();

    protected RequestOptions getOptions() {
        return buildOptions(R.drawable.default_item_icon);
    }

    protected static RequestOptions buildOptions(int iconResId) {
        RequestOptions options =
                new RequestOptions()
                        .placeholder(iconResId)
                        .error(iconResId);
        return options;
    }
}
