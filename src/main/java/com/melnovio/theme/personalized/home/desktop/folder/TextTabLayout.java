/*
 * Draws a horizontal strip of titles, one pre-rendered bitmap per index. The selected title is
 * drawn at full size and opacity, and the others are shrunk and faded. Titles live in TabCache,
 * keyed by index; setTabTitle and refresh render their bitmaps. onDraw works out each tab's rect
 * from its bitmap, selectedIndex and scrollOffset, and lays the tabs out left to right or right to
 * left. Those rects are then used to hit-test taps and long presses, which go to TabListener. A
 * fling selects the previous or next tab, and gestures are handled only while scrollOffset is
 * zero.
 */
package com.melnovio.theme.personalized.home.desktop.folder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.FontManager;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ColorUtils;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.Refreshable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TextTabLayout extends View implements View.OnTouchListener, Refreshable {
    /**
     * Index of the tab drawn at full size; this class reads it but never assigns it after
     * initialization.
     */
    int selectedIndex = 0;
    /**
     * Treated as the fraction of the move from the selected tab to the next: at 0 the selected tab
     * is full size, and at 1 the next one is.
     */
    float scrollOffset = 0;
    /**
     * Pixels trimmed from every side of a tab rect before hit-testing, so taps near a tab's edge
     * do not count.
     */
    int touchInset;
    private DesktopLauncher launcher;
    private boolean isRtl;
    private int tabSpacing;
    private int tabPadding;
    /**
     * Fraction by which an unselected title shrinks. With a full size of 48px and a minimum of
     * 36px it is 1 - 36/48 = 0.25, so unselected bitmaps are drawn at 75%.
     */
    private float scaleRatio;
    /**
     * Static because the static createTitleBitmap reads it; each new instance overwrites it.
     */
    private static float tabTextSize;
    TabCache tabCache = new TabCache();
    private Paint bitmapPaint;
    private GestureDetector gestureDetector;
    TabListener tabListener;
    private int viewWidth;
    private int viewHeight;

    /**
     * Its map size is the tab count. Entries can also be added by getTabRect for any index it is
     * asked about.
     */
    static final class TabCache {
        @SuppressLint("UseSparseArrays") Map<Integer, TabEntry> tabs = new HashMap<>(16);

        private TabCache() {
        }

        /**
         * Returns null both for an unknown index and for an entry that getTabRect created with
         * only a rect.
         */
        final Bitmap getBitmap(int index) {
            TabEntry tabEntry = tabs.get(index);
            return tabEntry != null ? tabEntry.bitmap : null;
        }
    }

    /**
     * Holds a title, the color its bitmap was rendered in, the bitmap, and the rect last laid out
     * by onDraw in view coordinates.
     */
    static final class TabEntry {
        String title;
        int color;
        Rect rect;
        Bitmap bitmap;

        TabEntry() {
            this(null, 0);
        }

        TabEntry(String title, int color) {
            this.title = title;
            this.color = color;
        }

        /**
         * Compares only title and color, so setTabTitle can skip re-rendering an unchanged title;
         * a null or non-entry argument falls back to Object identity.
         */
        @Override
        public final boolean equals(Object obj) {
            if (obj instanceof TabEntry) {
                TabEntry tab = (TabEntry) obj;
                return TextUtils.equals(title, tab.title) && color == tab.color;
            }
            return super.equals(obj);
        }
    }

    /**
     * Throws IllegalArgumentException unless the context is a DesktopLauncher, then reads all
     * sizes from dimension resources.
     */
    public TextTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(context instanceof DesktopLauncher)) {
            throw new IllegalArgumentException("The context used to initiate a TextTabLayout must be the Launcher activity.");
        }
        this.launcher = DesktopLauncher.getLauncher(context);
        this.isRtl = DisplayUtils2.isRtl();
        setOnTouchListener(this);
        gestureDetector = new GestureDetector(context, new TabGestureListener());

        Resources resources = launcher.getResources();
        float minTabTextSize = resources.getDimensionPixelSize(R.dimen.jr);
        TextTabLayout.tabTextSize = resources.getDimensionPixelSize(R.dimen.jq);
        tabSpacing = resources.getDimensionPixelSize(R.dimen.js);
        tabPadding = resources.getDimensionPixelSize(R.dimen.jp);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        bitmapPaint.setColor(0xFFFFFFFF);
        scaleRatio = 1.0f - minTabTextSize * 1.0f / tabTextSize;
        touchInset = context.getResources().getDimensionPixelSize(R.dimen.jt);
    }

    /**
     * Caches the size: width is the right-to-left starting edge and left-to-right cutoff, and
     * height places the tabs vertically.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (oldw != w || oldh != h) {
            viewWidth = w;
            viewHeight = h;
            invalidate();
        }
    }

    public void setTextTabListener(TabListener listener) {
        tabListener = listener;
    }

    /**
     * Throws for a null or empty title. A bitmap is rendered in the current readable font color
     * only when the title or color differs from the cached entry, and any existing rect is kept.
     */
    public final void setTabTitle(int index, CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            String titleStr = title.toString();
            int color = ColorUtils.getReadableFontColor();
            // A missing entry counts as changed, because equals returns false for null.
            boolean needRedraw = !new TabEntry(titleStr, color).equals(tabCache.tabs.get(index));
            if (needRedraw) {
                Bitmap bitmap = createTitleBitmap(titleStr, color);
                TabEntry entry = tabCache.tabs.get(index);
                if (entry != null) {
                    entry.bitmap = bitmap;
                    entry.color = color;
                } else {
                    entry = new TabEntry();
                    entry.bitmap = bitmap;
                    entry.color = color;
                    tabCache.tabs.put(index, entry);
                }
                entry.title = titleStr;
                invalidate();
            }
        } else {
            throw new IllegalArgumentException("Folder title cannot be empty.");
        }
    }

    /**
     * Returns null when selectedIndex has no entry, or only a rect-only entry.
     */
    public String getCurrentFolderTitle() {
        TabEntry tab = tabCache.tabs.get(selectedIndex);
        return tab != null ? tab.title : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getTabCount() != 0) {
            int right;
            float distModifier = isRtl ? -1 : 1;
            // 0.4 × 255 = 102 is the alpha for every tab that is neither the selected one nor the
            // next.
            bitmapPaint.setAlpha((int) (0.4 * 255));
            scaleTabRect(selectedIndex);
            // The first tab gets half the padding so it sits closer to the edge; the other half
            // goes into slideOffset. With padding 20 at index 0, offsetX and slideOffset are both
            // 10; otherwise they are 20 and 0.
            int offsetX = selectedIndex == 0 ? (int) (0.5f * tabPadding) : tabPadding;
            int slideOffset = tabPadding - offsetX;
            // The selected tab slides toward the start edge by its width plus spacing, minus
            // slideOffset, times scrollOffset. Width 100, spacing 16 and offset 0.5 move it 58px;
            // in right-to-left layout distModifier flips the direction.
            int nextStartX = (int) ((isRtl ? viewWidth - offsetX : offsetX)
                    - distModifier * (getTabRect(selectedIndex).width() + tabSpacing - slideOffset) * scrollOffset);
            // Only the immediately previous tab is drawn, at minimum size, just before the
            // selected one. Earlier tabs get empty rects so findTabAt cannot hit them.
            if (selectedIndex != 0) {
                int leftIndex = selectedIndex - 1;
                resetTabRect(leftIndex);
                right = isRtl ? nextStartX : nextStartX - (getTabRect(leftIndex).width() + tabSpacing);
                drawTabBitmap(canvas, leftIndex, right);
                for (int i = 0, count = leftIndex; i < count; i++) {
                    getTabRect(i).setEmpty();
                }
            }
            int currentRight = selectedIndex;
            while (currentRight < getTabCount()) {
                if (currentRight == selectedIndex) {
                    int alpha = 255;
                    // Fades from 255 at offset 0 to 102 at offset 1; at 0.5 this gives 178.
                    bitmapPaint.setAlpha((int) (scrollOffset * 102 + alpha * (1 - scrollOffset)));
                    scaleTabRect(currentRight);
                } else if (currentRight == selectedIndex + 1) {
                    // The reverse of the selected tab's fade: 102 at offset 0 rising to 255 at
                    // offset 1.
                    bitmapPaint.setAlpha((int) ((1 - scrollOffset) * 102 + 0xFF * scrollOffset));
                    Rect rect = getTabRect(currentRight);
                    Bitmap bitmap = tabCache.getBitmap(currentRight);
                    int heightBase = bitmap == null ? 0 : bitmap.getHeight();
                    int widthBase = bitmap == null ? 0 : bitmap.getWidth();
                    // The next tab grows from minimum to full size. For a 200×50 bitmap with
                    // scaleRatio 0.25 at offset 0.5, the width is 150 + 25 = 175 and the height
                    // 37.5 + 6.25 truncates to 43.
                    int height = (int) (heightBase * (1 - scaleRatio) + 0 + heightBase * scaleRatio * scrollOffset);
                    int width = (int) ((widthBase * scaleRatio * scrollOffset) + (widthBase * (1 - scaleRatio)));
                    rect.set(0, 0, width, height);
                } else {
                    bitmapPaint.setAlpha((int) (0.4 * 255));
                    resetTabRect(currentRight);
                }
                // In right-to-left layout tabs extend leftwards, so the cursor moves before
                // drawing. Once a tab lies wholly past the left edge, drawing stops and every
                // later rect is emptied.
                if (isRtl) {
                    nextStartX -= getTabRect(currentRight).width() + tabSpacing;
                    if (nextStartX < -getTabRect(currentRight).width()) {
                        for (int i = currentRight + 1; i < getTabCount(); i++) {
                            getTabRect(i).setEmpty();
                        }
                        return;
                    }
                }
                drawTabBitmap(canvas, currentRight, nextStartX);
                // In left-to-right layout the cursor advances after drawing; once it passes the
                // view width, the rest are emptied and not drawn.
                if (!isRtl) {
                    nextStartX += getTabRect(currentRight).width() + tabSpacing;
                    if (nextStartX > viewWidth) {
                        for (int i = currentRight + 1; i < getTabCount(); i++) {
                            getTabRect(i).setEmpty();
                        }
                        return;
                    }
                }
                currentRight++;
            }
        }
    }

    /**
     * Shrinks the selected tab from full bitmap size at offset 0 to (1 - scaleRatio) at offset 1.
     * The rect sits at the origin until drawTabBitmap moves it, and a missing bitmap gives an
     * empty rect.
     */
    private void scaleTabRect(int idx) {
        Rect rect = getTabRect(idx);
        Bitmap bitmap = tabCache.getBitmap(idx);
        int heightBase = bitmap == null ? 0 : bitmap.getHeight();
        int widthBase = bitmap == null ? 0 : bitmap.getWidth();
        int height = (int) (heightBase - heightBase * scaleRatio * scrollOffset);
        int width = (int) (widthBase - widthBase * scaleRatio * scrollOffset);
        rect.set(0, 0, width, height);
    }

    /**
     * Sets the rect to the fixed minimum size, (1 - scaleRatio) of the bitmap, at the origin.
     */
    private void resetTabRect(int idx) {
        Rect rect = getTabRect(idx);
        Bitmap bitmap = tabCache.getBitmap(idx);
        int heightBase = bitmap == null ? 0 : bitmap.getHeight();
        int widthBase = bitmap == null ? 0 : bitmap.getWidth();
        int height = (int) (heightBase * (1 - scaleRatio));
        int width = (int) (widthBase * (1 - scaleRatio));
        rect.set(0, 0, width, height);
    }

    /**
     * Offsets the stored rect in place, which is why every draw path resizes it at the origin
     * first. The point 80% down the rect lands at 80% of the view height: view height 100 and rect
     * height 40 give a top of 48 and a bottom of 88.
     */
    private void drawTabBitmap(Canvas canvas, int i, float startX) {
        Bitmap bitmap = tabCache.getBitmap(i);
        if (bitmap != null) {
            Rect rc = getTabRect(i);
            int dy = (int) (0.8f * rc.height());
            rc.offset((int) startX, (int) (viewHeight * 0.8f - dy));
            canvas.drawBitmap(bitmap, (Rect) null, rc, bitmapPaint);
        }
    }

    final class TabGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true from onDown keeps GestureDetector reporting the rest of the gesture.
         */
        @Override
        public final boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Hit-tests the tap against the rects from the last onDraw and reports the index;
         * tabListener must be set before any tap.
         */
        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            Locale loc = Locale.US;
            String format = "onSingleTap: %.0f, %.0f";
            Object[] args = new Object[2];
            args[0] = e.getX();
            args[1] = e.getY();
            String.format(loc, format, args);
            int tab = findTabAt(e.getX(), e.getY());
            if (tab >= 0) {
                TextTabLayout.this.tabListener.onTabSelected(tab);
            }
            return true;
        }

        /**
         * Returns the first index, in order, whose inset rect contains the point, or -1; emptied
         * rects cannot match.
         */
        private int findTabAt(float x, float y) {
            for (int i = 0; i < getTabCount(); i++) {
                Rect r = new Rect(getTabRect(i));
                r.inset(touchInset, touchInset);
                if (r.contains((int) x, (int) y)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            Locale loc = Locale.US;
            String format = "onLongPress: %.0f, %.0f";
            Object[] args = new Object[2];
            args[0] = e.getX();
            args[1] = e.getY();
            String.format(loc, format, args);
            int tab = findTabAt(e.getX(), e.getY());
            if (tab >= 0) {
                TextTabLayout.this.tabListener.onTabLongPressed(tab);
            }
        }

        /**
         * Any positive horizontal velocity selects the previous tab, clamped at 0; anything else
         * selects the next, clamped at the last index. The direction is the same in right-to-left
         * layout.
         */
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, final float velocityY) {
            if (velocityX > 0.0f) {
                int prevTabIdx = Math.max(TextTabLayout.this.selectedIndex - 1, 0);
                tabListener.onTabSelected(prevTabIdx);
                return true;
            } else {
                int nextTabIdx = Math.min(TextTabLayout.this.selectedIndex + 1, getTabCount() - 1);
                tabListener.onTabSelected(nextTabIdx);
                return true;
            }
        }
    }

    /**
     * The bitmap is exactly as wide as the measured text and as tall as ascent plus descent. A
     * non-positive size throws IllegalStateException with the measurements in the message.
     */
    private static Bitmap createTitleBitmap(String title, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TextTabLayout.tabTextSize);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_REGULAR));
        float ascent = -paint.ascent();
        int width = (int) paint.measureText(title);
        int height = (int) (paint.descent() + ascent);
        if (width <= 0 || height <= 0) {
            IllegalStateException error = new IllegalStateException("Folder title drawing buffer size error: width " + width + ", height " + height + ", text " + title + ", paint a/s " + paint.ascent() + "/" + paint.descent());

            throw error;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        // A baseline at the ascent puts the text's top at the bitmap's top, plus the language
        // shift from getTextClippedFixPx.
        new Canvas(bitmap).drawText(title, 0.0f, getTextClippedFixPx() + ascent, paint);
        return bitmap;
    }

    /**
     * Returns 1.7dp in pixels when the language code contains "zh" or equals "ja" or "ko", and 0
     * otherwise.
     */
    private static int getTextClippedFixPx() {
        String lang = DisplayUtils2.getLocale(AppContext.getAppContext()).getLanguage();
        return (lang.contains("zh") || lang.equals("ja") || lang.equals("ko")) ? DisplayUtils2.dpToPx(1.7f) : 0;
    }

    /**
     * While the strip is mid-scroll the event is not consumed, so the view's own touch handling
     * runs instead of the gesture detector.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (DisplayUtils.floatsEqual(scrollOffset, 0)) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return false;
    }

    /**
     * Also counts entries that getTabRect created with no title or bitmap.
     */
    private int getTabCount() {
        return tabCache.tabs.size();
    }

    /**
     * Creates the rect, and the entry if needed, on first use. The same Rect instance is returned
     * each time, so callers change the stored rect.
     */
    private Rect getTabRect(int idx) {
        TabEntry entry = tabCache.tabs.get(idx);
        Rect rect = entry != null ? entry.rect : null;
        if (rect == null) {
            rect = new Rect();
            if (entry != null) {
                entry.rect = rect;
            } else {
                TabEntry created = new TabEntry();
                created.rect = rect;
                tabCache.tabs.put(idx, created);
            }
        }
        return rect;
    }

    /**
     * Re-renders only titled entries whose color differs from the current readable font color,
     * then always redraws.
     */
    @Override
    public final void refresh() {
        int color = ColorUtils.getReadableFontColor();
        for (TabEntry entry : tabCache.tabs.values()) {
            if (entry.title != null && color != entry.color) {
                entry.bitmap = createTitleBitmap(entry.title, color);
                entry.color = color;
            }
        }
        invalidate();
    }

    /**
     * Receives the indices found by taps and long presses and those chosen by flings.
     */
    public interface TabListener {
        void onTabSelected(int i);
        void onTabLongPressed(int i);
    }
}
