/*
 * Base list item view that receives a ValueHolder through bind and redraws through the subclass's
 * refresh, keeping its context only weakly.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public abstract class BaseItemView extends RelativeLayout implements ItemViewHolder.Bindable<ValueHolder> {
    /**
     * Last holder bound with a non-null value; refresh reads from it.
     */
    protected ValueHolder data;
    /**
     * Weak, so the view does not by itself keep its context alive.
     */
    protected WeakReference<Context> contextRef;

    protected abstract void refresh();

    @Override
    public final void bind(ValueHolder valueHolder) {
        // A null holder or null value is ignored, keeping the previous data and skipping refresh.
        if (valueHolder != null && valueHolder.value != null) {
            data = valueHolder;
            refresh();
        }
    }

    public BaseItemView(Context context) {
        this(context, null);
    }

    private BaseItemView(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    /**
     * Every public construction ends here, which is where the context reference is stored.
     */
    private BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, null, 0);
        contextRef = new WeakReference<>(context);
    }
}
