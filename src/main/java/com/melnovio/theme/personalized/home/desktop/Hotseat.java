package com.melnovio.theme.personalized.home.desktop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.HomePrefs;
import com.melnovio.theme.personalized.home.ItemInfo2;

/** The dock under the pages: one row of cells whose icons stay on every page. */
public class Hotseat extends FrameLayout {

    public CellLayout content;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new CellLayout(context, null);
        content.isHotseatLayout = true;
        content.isWorkspacePage = false;
        content.setGridSize(5, 1);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CellLayout getLayout() {
        return content;
    }

    /** The icons' labels show when the desktop setting (HomePrefs) has them on. */
    public void updateLabelVisibility() {
        boolean show = HomePrefs.isHotseatLabelEnabled();
        for (int i = 0; i < content.getShortcutsAndWidgets().getChildCount(); i++) {
            android.view.View child = content.getShortcutsAndWidgets().getChildAt(i);
            if (child instanceof BubbleTextView && child.getTag() instanceof ItemInfo2) {
                ((BubbleTextView) child).setText(show ? ((ItemInfo2) child.getTag()).title : null);
            }
        }
    }
}
