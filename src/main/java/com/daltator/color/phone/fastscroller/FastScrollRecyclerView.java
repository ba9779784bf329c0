package com.daltator.color.phone.fastscroller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The contacts list: a RecyclerView whose adapter names each row's section (the letter shown for
 * it) and says how far each row is offset.
 */
public class FastScrollRecyclerView extends RecyclerView {

    public interface SectionNameProvider {
        String getSectionName(int position);
    }

    public interface ItemOffsetProvider {
        int getItemOffset(int position);
    }

    public FastScrollRecyclerView(Context context) {
        super(context);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
