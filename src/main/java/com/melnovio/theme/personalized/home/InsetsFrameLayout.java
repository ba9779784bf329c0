/*
 * Reacts to window insets. When the bottom inset is exactly the navigation bar height, it marks
 * the bar opaque and paints it black; otherwise it marks it not opaque and makes it transparent.
 * It then hands the insets to the subclass through setLayoutBottom. refreshNavigationBarColor can
 * reapply black later, and every color change is skipped while this view is not visible.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class InsetsFrameLayout extends FrameLayout implements HideableView {
    public boolean navBarOpaque;

    public InsetsFrameLayout(Context context) {
        this(context, null);
    }

    public InsetsFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public InsetsFrameLayout(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

    public abstract void setLayoutBottom(Rect rect);

    public void setNavigationBarColor(int n) {
        // A hidden layout leaves the window's navigation bar color as it is.
        if (this.getVisibility() == VISIBLE) {
            ActivityUtils.setNavigationBarColor2(ActivityUtils.getActivity(this.getContext()), n);
        }
    }

    @Override
    public void setInsets(Rect rect) {
        int n = rect.bottom;
        // A bottom inset of 0, or one that differs from the bar height, counts as no opaque bar.
        // -16777216 is 0xFF000000, opaque black.
        if (n > 0 && n == DisplayUtils2.getNavigationBarHeight(this.getContext())) {
            this.navBarOpaque = true;
            this.setNavigationBarColor(-16777216);
        } else {
            this.navBarOpaque = false;
            this.setNavigationBarColor(0);
        }
        this.setLayoutBottom(rect);
    }

    /**
     * Only the opaque state is reapplied. A transparent bar is left as it is, for example after
     * this view becomes visible again.
     */
    public final void refreshNavigationBarColor() {
        if (this.navBarOpaque) {
            this.setNavigationBarColor(-16777216);
        }
    }
}
