/*
 * Grid page of a shared folder, hosted inside SharedFolderPagedView, that maps drag coordinates to
 * grid slots and resolves apps by rank. Its page index in the parent selects which folder entry of
 * the launcher's shared folder it shows. Touches are first forwarded to the parent pager, which is
 * told whether the touch landed on an icon. Icon target positions come from FolderAdapter and are
 * written back to the adapter's position maps.
 */
package com.melnovio.theme.personalized.home.desktop.folder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.AppListModel;
import com.melnovio.theme.personalized.home.AppGridView;
import com.melnovio.theme.personalized.home.FolderAdapter;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.ColorUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;

public class FolderRecyclerView extends AppGridView {

    private SharedFolder folder;
    private boolean isRtl;

    public FolderRecyclerView(Context context) {
        this(context, null);
    }

    public FolderRecyclerView(Context context, AttributeSet attr) {
        super(context, attr);
        // The context must be a DesktopLauncher, or this cast throws.
        folder = ((DesktopLauncher) context).sharedFolder;
        int padding = DisplayUtils2.dpToPx(10);
        // Adds 10 dp on the left, top and right only; with clipping off, items stay visible while
        // scrolling through that padding.
        setPadding(getPaddingLeft() + padding, getPaddingTop() + padding, getPaddingRight() + padding, getPaddingBottom());
        setClipToPadding(false);
        isRtl = DisplayUtils2.isRtl();
    }

    public void setApps(AppListModel list) {
        appList = list;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Skips zero sizes so the column width is never set to 0; for example a width of 1080 with
        // 4 columns gives 270.
        if (w != 0 && h != 0) {
            ColorUtils.setColumnWidth(w / AppEnvironment.getInstance().screenMetrics.columns);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final AppInfo2 getAppAt(int index) {
        ViewGroup parent = (ViewGroup) getParent();
        // Uses its index among the pager's children as the folder page and returns the app whose
        // rank matches, or null if none does.
        if (parent instanceof SharedFolderPagedView) {
            int position = parent.indexOfChild(this);
            for (AppInfo2 app : folder.getFolderInfoAt(position).contents) {
                if (app.rank == index) {
                    return app;
                }
            }
            return null;
        }
        throw new IllegalStateException("Page must instanceof SharedFolderPagedView, View hierarchy have been changed");
    }

    public final void computeGridPosition(int dragViewCenterX, int dragViewCenterY, int[] xyOut) {
        // Index of the last app; with one or no apps every position maps to slot (0,0).
        int count = getNumApps() - 1;
        if (count <= 0) {
            xyOut[0] = 0;
            xyOut[1] = 0;
            return;
        }
        View view = getChildAt(0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Cell size is taken from the first child, including margins, so all cells are assumed to
        // match it.
        int cellHeight = params.bottomMargin + params.topMargin + view.getHeight();
        int cellWidth = params.leftMargin + view.getWidth() + params.rightMargin;

        int column = dragViewCenterX / cellWidth;
        int row = (scrollY + dragViewCenterY) / cellHeight;
        int numColumns = AppEnvironment.getInstance().screenMetrics.columns;
        if (isRtl) {
            // Mirrors the column in right-to-left layouts.
            column = numColumns - 1 - column;
        }
        // Positions past the last app clamp to the last slot: with 4 columns and 6 apps (count 5),
        // row 2 column 1 is 9, which exceeds 5, so the result is (1,1).
        if (row * numColumns + column > count) {
            xyOut[0] = count % numColumns;
            xyOut[1] = count / numColumns;
        } else {
            xyOut[0] = column;
            xyOut[1] = row;
        }
    }

    @Override
    public final float[] computeLayout(int index, float offsetX, float offsetY) {
        float[] targetXY = new float[2];
        FolderAdapter adapter = (FolderAdapter) getAdapter();
        float iconX = adapter.getIconX(index);
        float iconY = adapter.getIconY(index);

        // Stores the offset position in the adapter so later reads match the returned target.
        adapter.iconXPositions.put(index, iconX + offsetX);
        adapter.iconYPositions.put(index, iconY + offsetY);
        targetXY[0] = iconX + offsetX;
        targetXY[1] = iconY + offsetY;
        return targetXY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        SharedFolderPagedView pagedView = (SharedFolderPagedView) getParent();
        // The pager sees every event before this view handles it.
        pagedView.handleTouch(event);
        View view = findChildViewUnder(event.getX(), event.getY());
        // tapCancelled is true when the touch lands on an icon and false on empty space, which the
        // pager can use to tell icon taps from background taps.
        if (view != null) {
            pagedView.tapCancelled = true;
        } else {
            pagedView.tapCancelled = false;
        }
        return super.dispatchTouchEvent(event);
    }
}
