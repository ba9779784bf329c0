package com.melnovio.theme.personalized.home;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * The contacts list's title: space above the first row (headerOffset) where the title is drawn,
 * and space below the last row (footerOffset).
 */
public class ContactTitleHolder extends RecyclerView.ItemDecoration {
    public int headerOffset;
    public int footerOffset;
    public String title;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect textBounds = new Rect();
    private final List<ContactItem> contacts;

    public ContactTitleHolder(Resources resources, List<ContactItem> contacts) {
        this.contacts = contacts;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, resources.getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.top = headerOffset;
        }
        if (position == contacts.size() - 1) {
            outRect.bottom = footerOffset;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == 0) {
                float y = child.getTop() - (headerOffset - textBounds.height()) / 2f;
                canvas.drawText(title, parent.getPaddingLeft(), y, textPaint);
            }
        }
    }
}
