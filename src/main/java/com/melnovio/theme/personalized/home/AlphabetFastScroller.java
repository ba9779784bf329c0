/*
 * Draws a vertical index of app-list sections beside an AllAppsRecyclerView and turns touches on
 * it into section jumps. draw lays out each section title or icon along a vertically centered
 * track and records each y in sectionPositions. handleTouch maps a touch y back to the nearest
 * recorded y through sectionAt, so hit-testing depends on the positions from the last draw.
 * setSections replaces the list and can force the track to be measured again. Taps and slides are
 * reported to Analytics.
 */
package com.melnovio.theme.personalized.home;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsRecyclerView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AlphabetFastScroller extends AbstractThumbnail {
    AllAppsRecyclerView recyclerView;

    private Paint textPaint;
    private Paint highlightPaint;
    /**
     * Icons for section row types other than text, keyed by the row type that draw reads.
     */
    private SparseArray<Drawable> iconDrawables;
    private List<VerticalAppList.Section> sections;
    public Set<String> highlightedKeys;
    /**
     * Track y of each section as of the last draw. setSections empties it, so sectionAt finds
     * nothing until the next draw.
     */
    private Map<VerticalAppList.Section, Float> sectionPositions = new HashMap<>(32);

    private int iconSize;
    /**
     * Gap between sections. draw lowers it to the largest value that fits and keeps that value for
     * later searches.
     */
    private int spacingUnit;
    /**
     * Total gap height and total title height. Zero means not yet measured, and draw recomputes
     * them.
     */
    private int spacingHeight;
    private int textHeight;
    // Width of the hit target and height of the thumb area.
    int thumbWidth;
    int thumbHeight;
    /**
     * How far the dirty rectangle reaches left of position.x; it equals totalHeight minus
     * iconSize.
     */
    private int touchOffset;

    private boolean ready;
    private boolean pressedOnThumb;
    /**
     * Set once a move passes the paging slop, and held until up or cancel. While set, no drag can
     * start in that gesture.
     */
    private boolean movedBeyondSlop;
    /**
     * Set when a drag starts, but only after prepare() has run. update() clears it and isVisible
     * reports it.
     */
    private boolean dragActive;
    private boolean dragging;

    // Whether the section changed during the current gesture.
    private boolean slid;

    private int totalHeight;
    /**
     * Pixels trimmed from the left and right of the hit rectangle in isInThumb.
     */
    private int hitInset;

    // Dirty area covering the old and new thumb location.
    private Rect touchBounds = new Rect();
    /**
     * Scratch rectangle shared by draw for text measurement and by isInThumb for hit testing.
     */
    private Rect textBounds = new Rect();
    // Section title last scrolled to while dragging.
    private String lastKey;

    // Thumb location.
    Point position = new Point(-1, -1);
    // Clamped touch y of the current drag.
    private float thumbOffset;

    public AlphabetFastScroller(FastScrollHost rv, Resources res) {
        // Other hosts are rejected because scrollToSection and getBackgroundPadding are called on
        // the cast host.
        if (!(rv instanceof AllAppsRecyclerView)) {
            throw new IllegalArgumentException("AlphabetFastScroller can only be used in an " +
                    "AllAppsRecyclerView.");
        }
        recyclerView = (AllAppsRecyclerView) rv;

        int alphaTextSize = DisplayUtils2.dpToPx(10.0f);
        int alphaHighlightTextSize = DisplayUtils2.dpToPx(12.0f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(alphaTextSize);
        textPaint.setColor(res.getColor(R.color.ae));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD));

        // The highlight paint copies the text paint, then differs in color and a larger size.
        highlightPaint = new Paint(textPaint);
        highlightPaint.setColor(res.getColor(R.color.af));
        highlightPaint.setTextSize(alphaHighlightTextSize);
        textPaint.setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD));


        iconDrawables = new SparseArray<Drawable>();
        iconDrawables.append(2, res.getDrawable(R.drawable.al9));
        iconDrawables.append(6, res.getDrawable(R.drawable.al_));
        iconDrawables.append(5, res.getDrawable(R.drawable.ala));

        spacingUnit = res.getDimensionPixelSize(R.dimen.fs);
        iconSize = res.getDimensionPixelSize(R.dimen.fu);

        thumbWidth = iconSize;
        totalHeight = DisplayUtils2.dpToPx(30.37f);
        thumbHeight = res.getDimensionPixelSize(R.dimen.fr);
        touchOffset = totalHeight - iconSize;
        hitInset = res.getDimensionPixelSize(R.dimen.fv);
    }

    @Override
    public void prepare() {
        ready = true;
    }

    @Override
    public void update() {
        dragActive = false;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Moves the thumb and invalidates the area covering its old and new location.
        if (position.x != width || position.y != height) {
            // The horizontal extent runs from touchOffset left of x to thumbWidth right of it. The
            // old rectangle is unioned with the new one so that one invalidate repaints both.
            touchBounds.set(position.x - touchOffset, position.y, position.x + thumbWidth,
                    position.y + thumbHeight);
            position.set(width, height);
            touchBounds.union(position.x - touchOffset, position.y, position.x + thumbWidth,
                    position.y + thumbHeight);
            recyclerView.invalidate(touchBounds);
        }
    }

    @Override
    public Point getThumbSize() {
        // Returns the position field itself, so later onSizeChanged calls change the Point that
        // callers hold.
        return position;
    }

    public void setSections(List<VerticalAppList.Section> sections) {
        this.sections = sections;
        // Old positions are dropped so that sectionAt never matches a removed section.
        sectionPositions.clear();
        int sectionCount = sections == null ? 0 : sections.size();
        // Heights are remeasured only when the count changes, because draw derives textHeight from
        // the count alone.
        if (this.sectionCount != sectionCount) {
            this.sectionCount = sectionCount;
            // clear the current section heights
            this.textHeight = 0;
            this.spacingHeight = 0;
        }
    }

    @Override
    public int getThumbWidth() {
        return thumbWidth;
    }

    @Override
    public int getColumnCount() {
        return thumbHeight;
    }

    @Override
    public int getItemCount() {
        return totalHeight;
    }

    @Override
    public float getProgress() {
        // Clamped drag y from the last move. It is reset to zero on up or cancel.
        return thumbOffset;
    }

    @Override
    public boolean isAnimating() {
        return dragging;
    }

    @Override
    public boolean isVisible() {
        return dragActive;
    }

    @Override
    public void handleTouch(MotionEvent ev, int pl, int pt, int pr) {
        if (active) return;

        ViewConfiguration config = ViewConfiguration.get(recyclerView.getContext());
        final int action = ev.getAction();
        final int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                slid = false;
                pressedOnThumb = false;
                // A press inside the track jumps straight to the section nearest y, before any
                // drag starts.
                if (isInThumb(pl, pt)) {
                    recyclerView.scrollToSection(sectionAt(y));
                    pressedOnThumb = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                movedBeyondSlop |= Math.abs(y - pt) > config.getScaledPagingTouchSlop();

                // A drag starts only when the point is in the track, the paging slop was never
                // passed, and the movement exceeds the normal touch slop. Disallowing interception
                // keeps the parent from taking the rest of the gesture.
                if (!dragging && !movedBeyondSlop && isInThumb(pl, pt) &&
                        Math.abs(y - pt) > config.getScaledTouchSlop()) {
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                    dragging = true;
                    if (ready) {
                        // Mark the drag as active once the scroller is ready.
                        dragActive = true;
                    }
                }
                if (dragging) {
                    // Clamps y between the top padding and the track height minus the bottom
                    // padding and thumbHeight. For example, padding 8/8, track 684 and thumb 40
                    // keep it within 8..636.
                    float top = Math.max(recyclerView.getBackgroundPadding().top, Math.min
                            (getTrackHeight() - recyclerView.getBackgroundPadding().bottom -
                                    thumbHeight, y));
                    String sectionName = sectionAt(y);
                    // Scrolling and the slide event happen only when the nearest section changes,
                    // not on every move.
                    if (!TextUtils.equals(sectionName, lastKey)) {
                        lastKey = sectionName;
                        recyclerView.scrollToSection(sectionName);
                        slid = true;
                        Analytics.logEvent("AppDrawer_Locator_Clicked", new String[]{"type", "slide"});
                    }
                    thumbOffset = top;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A press in the track with no section change during the gesture is logged as a
                // click.
                if (pressedOnThumb && !slid) {
                    Analytics.logEvent("AppDrawer_Locator_Clicked", new String[]{"type", "Click"});
                }
                thumbOffset = 0;
                movedBeyondSlop = false;
                if (dragging) {
                    dragging = false;
                }
                break;
        }
    }

    /**
     * Linear search for the recorded y closest to the given y. On a tie the entry met first in map
     * order is kept. With no positions recorded, the initial key is returned.
     */
    private String sectionAt(int y) {
        String key = "";
        float smallestDiff = Float.MAX_VALUE;
        for (Map.Entry<VerticalAppList.Section, Float> entry : sectionPositions.entrySet()) {
            VerticalAppList.Section s = entry.getKey();
            float diff = Math.abs(entry.getValue() - y);

            if (smallestDiff > diff) {
                key = s.title;
                smallestDiff = diff;
            }
        }
        return key;
    }

    @Override
    public void draw(Canvas canvas) {
        if (sections == null || highlightedKeys == null) return;
        if (active) return;
        // Line height of the larger highlight paint times the section count; for example, 27
        // sections of 16 px give 432.
        if (sections != null && textHeight <= 0) {
            int totalSections = sections.size();

            Paint.FontMetrics fm = highlightPaint.getFontMetrics();
            textHeight = (int) (totalSections * (fm.bottom - fm.top));
        }

        if (spacingHeight <= 0) {
            // see if there's enough space to add spacing between the sections
            final float totalAvailableHeight = recyclerView.getHeight() * 0.7f;

            int unit = spacingUnit;
            // Tries units from spacingUnit downward until the text plus n+1 gaps is below 70% of
            // the view height. With height 1000, text 432 and 27 sections, unit 10 gives 712 and
            // unit 9 gives 684, so 9 is kept. If no unit fits, spacingHeight stays zero and the
            // search runs again on the next draw.
            while (unit > 0) {
                int totalSpacing = (sections.size() + 1) * unit;

                if ((textHeight + totalSpacing) < totalAvailableHeight) {
                    spacingUnit = unit;
                    spacingHeight = totalSpacing;
                    break;
                }

                unit--;
            }

        }
        // Half a slot below the track top centers each entry in its slot. With track 684, 27
        // sections and top 158, this comes to about 170.7.
        final float initialOffset = (1.0f / sections.size()) * 0.5f * getTrackHeight()
                + getTrackTop();
        Iterator<VerticalAppList.Section> iter = sections.iterator();

        while (iter.hasNext()) {
            VerticalAppList.Section section = iter.next();

            final float y = initialOffset + getTrackHeight() * section.offset;
            // Recorded so that handleTouch can map touches back to sections.
            sectionPositions.put(section, y);
            final Paint paint = highlightedKeys.contains(section.title)
                    ? highlightPaint : textPaint;
            int type = section.firstRow.type;

            // Type 1 sections are drawn as text, others as their icon.
            if (type == 1) {
                textPaint.getTextBounds(section.title, 0, section.title.length(), textBounds);
                // Baseline chosen so that the measured text bounds sit centered on y.
                float x = y - textBounds.top - textBounds.height() * 0.5f;
                canvas.drawText(section.title, position.x, x, paint);
            } else {
                // Types with no entry in iconDrawables draw nothing.
                Drawable icon = iconDrawables.get(type);

                if (icon != null) {
                    icon.setBounds((int) (position.x - icon.getIntrinsicWidth() * 0.5f),
                            (int) (y - icon.getIntrinsicHeight() * 0.5f),
                            (int) (position.x + icon.getIntrinsicWidth() * 0.5f),
                            (int) (y + icon.getIntrinsicHeight() * 0.5f));
                    // The icon alpha follows the chosen paint, so icons match the highlighted or
                    // plain text state.
                    icon.setAlpha(paint.getAlpha());
                    icon.draw(canvas);
                }
            }
        }
    }

    // Number of sections last set.
    private int sectionCount;

    private int getTrackHeight() {
        // The track is the measured text plus spacing, capped at the view height.
        return Math.min(recyclerView.getHeight(), textHeight + spacingHeight);
    }

    private int getTrackTop() {
        // Centers the track vertically; for example, height 1000 and track 684 give top 158.
        return (recyclerView.getHeight() - getTrackHeight()) / 2;
    }

    private boolean isInThumb(int x, int y) {
        int h = getTrackHeight();
        int top = getTrackTop();
        // Covers the full track height at the thumb column, then loses hitInset on the left and
        // right.
        textBounds.set(position.x, top, position.x + thumbWidth,
                top + h);
        textBounds.inset(hitInset, 0);
        return textBounds.contains(x, y);
    }
}
