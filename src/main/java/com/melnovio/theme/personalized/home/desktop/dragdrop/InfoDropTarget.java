/*
 * Opens the system app details for a dragged app or item request. onDropComplete, reached when the
 * base drop animation ends, first clears the base drag state, then finds the component and user
 * and calls launcher.showAppDetails.
 */
package com.melnovio.theme.personalized.home.desktop.dragdrop;

import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.AppEntry2;
import com.melnovio.theme.personalized.home.AppFeatureInfo;
import com.melnovio.theme.personalized.home.AppInfo;
import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DragSource;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.ItemRequest;
import com.melnovio.theme.personalized.home.R;

public class InfoDropTarget extends ButtonDropTarget {

    public InfoDropTarget(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoDropTarget(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        color = getResources().getColor(R.color.j_);
        setDrawable(R.drawable.ic_info_launcher);
    }

    @Override
    protected final boolean isDropAccepted(final DragSource dragSource, final Object info) {
        // Accepts apps that are not features (no app behind them), and item requests, only when the
        // source allows info drops.
        return dragSource.isDropInfoAllowed() && (info instanceof AppInfo && !(info instanceof AppFeatureInfo) || info instanceof ItemRequest);
    }

    @Override
    public final void onDropComplete(final DragObject dragObject) {
        super.onDropComplete(dragObject);
        final Object info = dragObject.dragInfo;
        final DesktopLauncher launcher = this.launcher;
        ComponentName componentName = null;
        // Checked in this order, so an object that is both an AppInfo and an AppInfo2 uses its
        // componentName field rather than its intent's component.
        if (info instanceof AppInfo) {
            componentName = ((AppInfo) info).componentName;
        } else if (info instanceof AppInfo2) {
            componentName = ((AppInfo2) info).intent.getComponent();
        } else if (info instanceof ItemRequest) {
            componentName = ((ItemRequest) info).componentName;
        }

        // ItemInfo2 items carry their own user; anything else falls back to the current user
        // handle.
        final AppEntry2 appEntry = info instanceof ItemInfo2 ? ((ItemInfo2) info).user : AppEntry2.myUserHandle();
        // Without a component, nothing is shown.
        if (componentName != null) {
            launcher.showAppDetails(componentName, appEntry);
        }
    }
}
