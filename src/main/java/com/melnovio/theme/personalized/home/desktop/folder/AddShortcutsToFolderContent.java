/*
 * Paged grid of selectable app cells for the add-to-folder picker. setGrid fixes the columns, rows
 * and page gap. bindItems fills the first page at once and defers the rest to runPendingBind,
 * while addCells places each item on a CellLayout page by its list index. Selection lives in a
 * boolean array shared with the caller, indexed like the item list and toggled in place by
 * onClick.
 */
package com.melnovio.theme.personalized.home.desktop.folder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.PagedView;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.CellLayout;

import java.util.List;

public class AddShortcutsToFolderContent extends PagedView implements
        View.OnClickListener {
    /**
     * Index of the last page added; -1 means no pages yet, so addCells creates page 0 for its
     * first item.
     */
    private int lastPage = -1;
    private DesktopLauncher launcher;
    int itemsPerPage;
    int cellCountX;
    int cellCountY;
    /**
     * Adds the pages after the first; null when nothing is waiting.
     */
    private Runnable pendingBind;
    /**
     * The caller's array is held by reference, so onClick writes selections straight back into it.
     */
    private boolean[] selected;

    public AddShortcutsToFolderContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = DesktopLauncher.getLauncher(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // ConfigReader 3x3 grid until the owning view calls setGrid with sizes computed from the
        // screen.
        setGrid(3, 3, 0);
    }

    /**
     * Overridden with an empty body, so this view computes no page range of its own.
     */
    @Override
    protected final void computePageRange(int[] pageRange) {
    }

    final void setGrid(int countX, int countY, int gap) {
        cellCountX = countX;
        cellCountY = countY;
        // For example, 4 columns by 5 rows gives 20 items per page.
        itemsPerPage = cellCountX * cellCountY;
        pageSpacing = gap;
        requestLayout();
    }

    /**
     * Returns to page 0 and drops all views, page tracking and any pending bind, so a later
     * bindItems starts from an empty pager.
     */
    final void clearPages() {
        setCurrentPage(0);
        removeAllViews();
        nextPage = 0;
        lastPage = -1;
        pendingBind = null;
        if (pageIndicator != null) {
            pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    final void bindItems(final List<AppInfo2> items, boolean[] selected) {
        clearPages();

        // With no items nothing is bound, and the previously held selected array is kept.
        if (items.isEmpty()) {
            pageIndicator.setVisibility(View.INVISIBLE);
            return;
        }

        this.selected = selected;

        // Example: 25 items at 20 per page binds items 0 to 19 now and leaves 20 to 24 for
        // runPendingBind.
        final boolean willMultiplePages = items.size() > itemsPerPage;
        addCells(items, 0, willMultiplePages ? itemsPerPage : items.size());

        // the remaining pages are added later, see runPendingBind()
        if (willMultiplePages) {
            pendingBind = new Runnable() {
                @Override
                public void run() {
                    addCells(items, itemsPerPage, items.size());
                }
            };
        }

        // The indicator stays hidden while only the first page exists; runPendingBind shows it
        // once the remaining pages are added.
        if (pageIndicator != null) {
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs the deferred bind at most once and clears it, so a repeated call does nothing.
     */
    final void runPendingBind() {
        if (pendingBind != null) {
            pendingBind.run();
            pendingBind = null;
            if (pageIndicator != null) {
                pageIndicator.setVisibility(VISIBLE);
            }
        }
    }

    final void addCells(List<AppInfo2> items, int start, int end) {
        for (int i = start; i < end; i++) {
            final AppInfo2 item = items.get(i);
            // Example with 4 columns and 20 per page: item 27 lands on page 1 at index 7, column
            // 3, row 1.
            final int page = i / itemsPerPage;
            final int index = i - page * itemsPerPage;

            final int rank = index % cellCountX;
            final int type = index / cellCountX;

            CellLayout l;
            // Items arrive in increasing order, so a page past lastPage is new and gets a fresh
            // CellLayout with gestures off; otherwise the cell goes onto the existing child for
            // that page.
            if (page > lastPage) {
                l = (CellLayout) launcher.getLayoutInflater()
                        .inflate(R.layout.ji, this, false);
                l.setGridSize(cellCountX, cellCountY);
                l.setGestureEnabled(false);
                addView(l);
            } else {
                l = (CellLayout) getChildAt(page);
            }

            View cell = launcher.getLayoutInflater().inflate(
                    R.layout.jj, l, false);
            BubbleTextView label = cell.findViewById(R.id.aln);
            ImageView selectedIcon = cell.findViewById(R.id.alo);
            label.setTextColor(ContextCompat.getColor(launcher, R.color.jl));
            label.applyFromItemInfo(item, AppEnvironment.getInstance().labelLoader, false);
            if (selected[i]) {
                selectedIcon.setImageResource(R.drawable.a98);
            } else {
                selectedIcon.setImageDrawable(null);
            }

            cell.setOnClickListener(this);
            // The tag is the item's position in the whole list, which onClick uses to index
            // selected.
            cell.setTag(i);

            l.addViewToCell(cell, -1, -1, new CellLayout.LayoutParams(
                            rank, type, 1, 1), false);

            lastPage = page;
        }
    }

    @Override
    public void onClick(View v) {
        // Flips the entry in the shared array and redraws only this cell's check mark, so no
        // rebind is needed.
        int pos = (Integer) v.getTag();
        selected[pos] = !selected[pos];
        ImageView selectedIcon = v.findViewById(R.id.alo);
        if (selected[pos]) {
            selectedIcon.setImageResource(R.drawable.a98);
        } else {
            selectedIcon.setImageDrawable(null);
        }
    }
}
