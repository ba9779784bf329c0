package com.melnovio.theme.personalized.home.desktop;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.theme.personalized.home.PageOverlayLayout;
import com.melnovio.theme.personalized.home.TransitionLayer;
import com.melnovio.theme.personalized.home.AppInfo;
import com.melnovio.theme.personalized.home.AppWidgetInfo;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.FolderInfo;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.ShortcutAndWidgetContainer;
import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One page of the desktop (or the hotseat row): a grid of countX by countY cells in which icons,
 * folders and widgets stand, each over the cells of its span. occupied tells which cells are
 * taken.
 */
public class CellLayout extends ViewGroup {

    public int countX = 4;
    public int countY = 5;
    public boolean[][] occupied = new boolean[countX][countY];
    public boolean isHotseatLayout;
    public boolean isWorkspacePage = true;
    /** The rings drawn under folder icons that accept a drop. */
    public final ArrayList<Object> folderRings = new ArrayList<>();
    private final ShortcutAndWidgetContainer shortcutsAndWidgets;
    private boolean dropPending;
    private boolean gestureEnabled = true;
    private boolean useTempCoords;
    private float backgroundAlpha;
    private ScreenManagerLayer screenManagerLayer;
    public TransitionLayer transitionLayer;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        shortcutsAndWidgets = new ShortcutAndWidgetContainer(context, null);
        addView(shortcutsAndWidgets);
    }

    /** The overlay that page-swipe effects turn with this page; added over the icons when first asked for. */
    public TransitionLayer getTransitionBgView() {
        if (transitionLayer == null) {
            transitionLayer = new PageOverlayLayout(getContext());
            addView(transitionLayer);
        }
        return transitionLayer;
    }

    // ---------------------------------------------------------------- grid

    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        occupied = new boolean[countX][countY];
        shortcutsAndWidgets.setGrid(countX, countY);
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            markCellsForView(shortcutsAndWidgets.getChildAt(i), true);
        }
        requestLayout();
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return shortcutsAndWidgets;
    }

    /** Adds the view over its cells; false when the cells are outside the grid. */
    public boolean addViewToCell(View child, int index, int childId, LayoutParams lp, boolean markCells) {
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.cellHSpan > countX || lp.cellY + lp.cellVSpan > countY) {
            return false;
        }
        if (childId != -1) {
            child.setId(childId);
        }
        shortcutsAndWidgets.addView(child, index, lp);
        if (markCells) {
            markCellsForView(child, true);
        }
        return true;
    }

    @Override
    public void removeView(View view) {
        if (view.getParent() == this) {
            // an overlay of the page itself (swipe layer)
            super.removeView(view);
            return;
        }
        markCellsForView(view, false);
        shortcutsAndWidgets.removeView(view);
    }

    public void removeViewInLayout(View view) {
        markCellsForView(view, false);
        shortcutsAndWidgets.removeViewInLayout(view);
    }

    @Override
    public void removeAllViews() {
        occupied = new boolean[countX][countY];
        shortcutsAndWidgets.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        occupied = new boolean[countX][countY];
        shortcutsAndWidgets.removeAllViewsInLayout();
    }

    public void markCellsAsOccupiedForView(View view) {
        markCellsForView(view, true);
    }

    public void markCellsAsUnoccupiedForView(View view) {
        markCellsForView(view, false);
    }

    void markCellsForView(View view, boolean value) {
        if (view == null || !(view.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < countX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < countY; y++) {
                if (x >= 0 && y >= 0) {
                    occupied[x][y] = value;
                }
            }
        }
    }

    /** The view whose span covers the cell, or null. */
    public View getChildAt(int x, int y) {
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            View child = shortcutsAndWidgets.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    /** The first free spanX by spanY area in reading order, into cellXY; false when none. */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isVacant(x, y, spanX, spanY)) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    boolean isVacant(int cellX, int cellY, int spanX, int spanY) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The free area (at least minSpan, at most span cells) nearest to the pixel point, as
     * {cellX, cellY}; resultSpan gets its size. {-1, -1} when nothing is free.
     */
    public int[] findNearestVacantArea(int pixelX, int pixelY, int minSpanX, int minSpanY, int spanX, int spanY,
                                       int[] result, int[] resultSpan) {
        if (result == null) {
            result = new int[2];
        }
        result[0] = -1;
        result[1] = -1;
        double best = Double.MAX_VALUE;
        int cellW = cellWidth();
        int cellH = cellHeight();
        for (int sx = spanX; sx >= Math.max(1, minSpanX); sx--) {
            for (int sy = spanY; sy >= Math.max(1, minSpanY); sy--) {
                for (int y = 0; y + sy <= countY; y++) {
                    for (int x = 0; x + sx <= countX; x++) {
                        if (!isVacant(x, y, sx, sy)) {
                            continue;
                        }
                        double dx = x * cellW - pixelX;
                        double dy = y * cellH - pixelY;
                        double d = Math.hypot(dx, dy);
                        if (d < best) {
                            best = d;
                            result[0] = x;
                            result[1] = y;
                            if (resultSpan != null) {
                                resultSpan[0] = sx;
                                resultSpan[1] = sy;
                            }
                        }
                    }
                }
                if (result[0] >= 0) {
                    return result;
                }
            }
        }
        return result;
    }

    /** The cell under a pixel point of this layout, into result. */
    public void pointToCellExact(int x, int y, int[] result) {
        result[0] = Math.max(0, Math.min(countX - 1, (x - getPaddingLeft()) / Math.max(1, cellWidth())));
        result[1] = Math.max(0, Math.min(countY - 1, (y - getPaddingTop()) / Math.max(1, cellHeight())));
    }

    int cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / Math.max(1, countX);
    }

    int cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / Math.max(1, countY);
    }

    /**
     * Tidying the page (shake): the item whose top-left cell is (x, y) moves to the next cell in
     * reading order, counted in moved, so the icons close up without gaps.
     */
    public void collectCellAt(LinkedList<Integer> moved, int x, int y) {
        View child = getChildAt(x, y);
        if (child == null) {
            return;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp.cellX != x || lp.cellY != y || lp.cellHSpan != 1 || lp.cellVSpan != 1 || lp.lockedToCell) {
            return;
        }
        int slot;
        int targetX;
        int targetY;
        while (true) {
            slot = moved.size();
            moved.add(slot);
            targetX = slot % countX;
            targetY = slot / countX;
            View atTarget = getChildAt(targetX, targetY);
            if (atTarget == null || atTarget == child
                    || !((LayoutParams) atTarget.getLayoutParams()).lockedToCell) {
                break;
            }
        }
        if (targetX == x && targetY == y) {
            return;
        }
        markCellsForView(child, false);
        lp.cellX = targetX;
        lp.cellY = targetY;
        markCellsForView(child, true);
        child.setTranslationX((x - targetX) * cellWidth());
        child.setTranslationY((y - targetY) * cellHeight());
        new ChildAnimationState(this, child, 0, 0).animate();
        if (child.getTag() instanceof ItemInfo2) {
            ItemInfo2 info = (ItemInfo2) child.getTag();
            info.cellX = targetX;
            info.cellY = targetY;
            com.melnovio.theme.personalized.home.ComponentUid.updateItemInDatabase(getContext(), info);
        }
        child.requestLayout();
    }

    /** Hands each item view to the visitor until it returns true. */
    public void visitViews(com.melnovio.theme.personalized.home.ViewVisitor visitor) {
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            if (visitor.visit(shortcutsAndWidgets.getChildAt(i))) {
                return;
            }
        }
    }

    /** In edit mode (shake state 1) a page of single-cell items can be tidied by shaking. */
    public boolean canShake(int shakeState) {
        return shakeState == 1 && canRearrange(false);
    }

    /** Whether this page stands at the index among the workspace's pages. */
    public boolean isPageAt(int index) {
        return getParent() instanceof ViewGroup && ((ViewGroup) getParent()).indexOfChild(this) == index;
    }

    /** A page can be tidied when it holds only single-cell items. */
    public boolean canRearrange(boolean rtl) {
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) shortcutsAndWidgets.getChildAt(i).getLayoutParams();
            if (lp.cellHSpan != 1 || lp.cellVSpan != 1) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- lookups

    public List<FolderIcon> getFolderIcons() {
        ArrayList<FolderIcon> result = new ArrayList<>();
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            if (shortcutsAndWidgets.getChildAt(i) instanceof FolderIcon) {
                result.add((FolderIcon) shortcutsAndWidgets.getChildAt(i));
            }
        }
        return result;
    }

    public List<FolderInfo> getFolderInfos() {
        ArrayList<FolderInfo> result = new ArrayList<>();
        for (FolderIcon icon : getFolderIcons()) {
            result.add((FolderInfo) icon.getTag());
        }
        return result;
    }

    public FolderIcon findFolderIcon(FolderInfo info) {
        for (FolderIcon icon : getFolderIcons()) {
            if (icon.getTag() == info) {
                return icon;
            }
        }
        return null;
    }

    /** A blank page (nothing on it): the screen manager lets it be deleted. */
    public boolean isFolderScreen() {
        return shortcutsAndWidgets.getChildCount() == 0;
    }

    /** The icon of the drawer app's component, or null. */
    public View findItemView(AppInfo info) {
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            View child = shortcutsAndWidgets.getChildAt(i);
            if (child.getTag() instanceof ItemInfo2 && info.componentName != null
                    && info.componentName.equals(((ItemInfo2) child.getTag()).getTargetComponent())) {
                return child;
            }
        }
        return null;
    }

    /** The icon of the feature with this id, or null. */
    public View findViewByCode(int featureId) {
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            View child = shortcutsAndWidgets.getChildAt(i);
            if (child.getTag() instanceof FeatureInfo && ((FeatureInfo) child.getTag()).featureId == featureId) {
                return child;
            }
        }
        return null;
    }

    /** The view of a widget of that class: the view itself, or the host view of the widget's provider. */
    public View findWidgetView(Class<?> widgetClass) {
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            View child = shortcutsAndWidgets.getChildAt(i);
            if (widgetClass.isInstance(child) || (child.getTag() instanceof AppWidgetInfo
                    && ((AppWidgetInfo) child.getTag()).providerName != null
                    && ((AppWidgetInfo) child.getTag()).providerName.getClassName().equals(widgetClass.getName()))) {
                return child;
            }
        }
        return null;
    }

    public void clearBadges() {
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            View child = shortcutsAndWidgets.getChildAt(i);
            if (child instanceof BubbleTextView) {
                ((BubbleTextView) child).setBadgeNum(0);
            }
        }
    }

    // ---------------------------------------------------------------- state

    public void prepareChildForDrag(View child) {
        markCellsForView(child, false);
    }

    public void setDropPending(boolean pending) {
        dropPending = pending;
    }

    public boolean isDropPending() {
        return dropPending;
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    public void setUseTempCoords(boolean useTempCoords) {
        this.useTempCoords = useTempCoords;
    }

    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
        invalidate();
    }

    public void setShortcutAndWidgetAlpha(float alpha) {
        shortcutsAndWidgets.setAlpha(alpha);
    }

    public float getChildrenScale() {
        return shortcutsAndWidgets.getScaleX();
    }

    /** The screen-manager overlay of this page, made on first use. */
    public ScreenManagerLayer getScreenManagerLayer() {
        if (screenManagerLayer == null) {
            screenManagerLayer = (ScreenManagerLayer) android.view.LayoutInflater.from(getContext())
                    .inflate(com.melnovio.theme.personalized.home.R.layout.screen_manager_layer, this, false);
            addView(screenManagerLayer);
        }
        return screenManagerLayer;
    }

    /** After the selected page changes: the screen-manager layer's buttons follow this page's place. */
    public void refreshState() {
        if (screenManagerLayer != null) {
            screenManagerLayer.refreshButtons();
        }
    }

    public void updateLayout() {
        requestLayout();
        shortcutsAndWidgets.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return !gestureEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        shortcutsAndWidgets.setCellDimensions((width - getPaddingLeft() - getPaddingRight()) / Math.max(1, countX),
                (height - getPaddingTop() - getPaddingBottom()) / Math.max(1, countY));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    // ---------------------------------------------------------------- types

    /** Where an item stands: its top-left cell and its span. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        /** Kept in its cell when the page is rearranged. */
        public boolean lockedToCell;
        public int x;
        public int y;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }
    }

    /** The item being dragged: its view, cell, span and place. */
    public static final class DragInfo {
        public View cell;
        public int cellX = -1;
        public int cellY = -1;
        public int spanX;
        public int spanY;
        public long screenId;
        public long container;

        public DragInfo(View cell, ItemInfo2 info) {
            this.cell = cell;
            cellX = info.cellX;
            cellY = info.cellY;
            spanX = info.spanX;
            spanY = info.spanY;
            screenId = info.screenId;
            container = info.container;
        }
    }

    /** A child sliding to a new cell while the page reorders. */
    public static final class ChildAnimationState {
        final CellLayout cellLayout;
        final View view;
        float startX;
        float startY;
        float endX;
        float endY;
        float startScale;
        float endScale;
        int iteration;
        boolean reset;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

        ChildAnimationState(CellLayout cellLayout, View view, float endX, float endY) {
            this.cellLayout = cellLayout;
            this.view = view;
            this.startX = view.getTranslationX();
            this.startY = view.getTranslationY();
            this.endX = endX;
            this.endY = endY;
            this.startScale = view.getScaleX();
            this.endScale = cellLayout.getChildrenScale();
            animator.addUpdateListener(new CellLayout$ChildAnimationState$1(this));
            animator.addListener(new CellLayout$ChildAnimationState$2(this));
        }

        void animate() {
            animator.setDuration(150);
            animator.start();
        }
    }
}
