/*
 * Draws a row of page markers (circles, rounded squares and plus signs) plus a highlight blob that
 * sits on the current circle page and stretches toward a neighbour while the pager is dragged. The
 * marker list and per-shape visibility drive both measuring and drawing. onDraw walks the visible
 * markers left to right, or right to left in RTL, at a fixed pitch of one dot diameter plus
 * spacing. setIndex snaps the highlight to a page. onPageScrolled takes a page and a drag
 * fraction, reshapes the blob's two circles, and scales and fades the square and plus markers
 * being left or entered. Hidden markers take no slot, so positions are computed from visible
 * ordinals.
 */
package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.IndicatorStyle;
import com.melnovio.theme.personalized.home.Styleables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvancedPageIndicator extends View {

    private static final String TAG = AdvancedPageIndicator.class.getSimpleName();
    private float horizontalPadding;
    private float topPadding;
    /**
     * Scratch rectangles reused by onDraw for marker bounds and the three bars of a plus sign, so
     * no objects are created per frame.
     */
    private RectF markerRect;
    private RectF plusBarFull;
    private RectF plusBarVertical;
    private RectF plusBarBottom;
    private float spacing;
    private float dotRadius;
    /**
     * Radius of the highlight; it sets the view height and is the size square and plus markers
     * grow to when their page is current.
     */
    private float maxRadius;
    /**
     * Smallest radius the blob's circles shrink to during a drag.
     */
    private float minRadius;
    /**
     * Half-size of square markers, shared by every square just as plusColor and plusRadius are
     * shared by every plus; both rest at dotRadius and reach maxRadius when their page is current.
     */
    private float rectSize;
    private int normalColor;
    private int indicatorColor;
    private int rectColor;
    private int plusColor;
    private Paint paint;
    private Path connectorPath;
    /**
     * Start and end circles of the highlight blob; while both radii are 0 onDraw skips it, which
     * is how square and plus pages hide it.
     */
    private IndicatorStyle connector;
    private boolean isRtl;
    /**
     * Page the highlight is on; removeMarker shifts it, and the marker setters re-apply it through
     * setIndex.
     */
    private int currentIndex;
    private float plusRadius;
    /**
     * Visibility is kept per shape, not per marker: hiding a shape removes every marker of that
     * shape from the width, the drawing and the ordinal counts.
     */
    private Map<IndicatorStyle.IndicatorShape, Boolean> markerVisibility;
    /**
     * Width used to mirror positions in RTL; refreshed by onMeasure and setIndex.
     */
    private int measuredWidth;

    /**
     * Shape of each page's marker, in page order.
     */
    public List<IndicatorStyle.IndicatorShape> markers;

    public AdvancedPageIndicator(Context context) {
        this(context, null);
    }

    public AdvancedPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.connectorPath = new Path();
        this.init(context, attrs);
    }

    /**
     * Copies the shapes into the existing list, then redraws and re-measures because the width
     * depends on the count; the blob keeps its old geometry until the next setIndex or scroll.
     */
    public final void setMarkers(List<IndicatorStyle.IndicatorShape> markers) {
        this.markers.clear();
        this.markers.addAll(markers);
        this.invalidate();
        this.requestLayout();
    }

    public void setActiveMarker(int index) {
    }

    /**
     * With no markers left, nothing is visible and onDraw paints nothing.
     */
    public final void clearMarkers() {
        this.markers.clear();
        this.invalidate();
    }

    /**
     * When updateCurrentMarker is set and a page at or before the current one is removed, the
     * index steps back one; removing page 1 while on page 3 leaves the index at 2. If the index
     * becomes -1, setIndex ignores it and the highlight does not move.
     */
    public final void removeMarker(int markerIndex, boolean updateCurrentMarker) {
        if (this.isValidIndex(markerIndex, false)) {
            if (updateCurrentMarker && markerIndex <= this.currentIndex) {
                --this.currentIndex;
            }

            this.markers.remove(markerIndex);
            this.invalidate();
            this.requestLayout();
            this.setIndex(this.currentIndex);
        }
    }

    /**
     * Replaces the marker in place, then re-applies the current index so a change to or from a
     * square or plus updates sizes and the blob; List.set throws for an index outside the list.
     */
    public final void setMarker(int index, IndicatorStyle.IndicatorShape marker) {
        this.markers.set(index, marker);
        this.invalidate();
        this.requestLayout();
        this.setIndex(this.currentIndex);
    }

    /**
     * With indexOutOfBoundsPermitted, size itself also passes, as an insert position would; only
     * the upper bound is tested.
     */
    public final boolean isValidIndex(int index, boolean indexOutOfBoundsPermitted) {
        return indexOutOfBoundsPermitted ? index <= this.markers.size() : index < this.markers.size();
    }

    /**
     * Re-measures because markers of a hidden shape take no width.
     */
    public final void setMarkerVisibility(IndicatorStyle.IndicatorShape shape, boolean visible) {
        this.markerVisibility.put(shape, visible);
        this.invalidate();
        this.requestLayout();
        this.setIndex(this.currentIndex);
    }

    private void init(Context context, AttributeSet attrs) {
        isRtl = DisplayUtils2.isRtl();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs,
                        Styleables.StyleableIds.AdvancedPageIndicator);
        // Attribute indices: 0 min radius, 1 dot radius, 2 max radius, 3 normal color, 4 indicator
        // color, 5 spacing, 6 top padding, 7 horizontal padding. Max radius falls back to the dot
        // radius, so by default the highlight is dot-sized.
        spacing =
                typedArray.getDimension(5, DisplayUtils2.dpToPx(5.0F));
        minRadius =
                typedArray.getDimension(0, DisplayUtils2.dpToPx(0.01F));
        dotRadius =
                typedArray.getDimension(1, DisplayUtils2.dpToPx(2.33F));
        maxRadius =
                typedArray.getDimension(2, dotRadius);
        topPadding =
                typedArray.getDimension(6, DisplayUtils2.dpToPx(1.0F));
        horizontalPadding =
                typedArray.getDimension(7, DisplayUtils2.dpToPx(1.0F));
        normalColor = typedArray.getColor(3, 1728053247);
        indicatorColor = typedArray.getColor(4, Color.WHITE);
        typedArray.recycle();
        this.markerRect = new RectF();
        this.plusBarFull = new RectF();
        this.plusBarVertical = new RectF();
        this.plusBarBottom = new RectF();
        this.markers = new ArrayList<>();
        this.markerVisibility = new HashMap<>();
        IndicatorStyle.IndicatorShape[] shapes = IndicatorStyle.IndicatorShape.values();

        // Every shape gets an entry, so the lookups in the counting loops never hit a missing key.
        for (IndicatorStyle.IndicatorShape shape : shapes) {
            this.markerVisibility.put(shape, true);
        }

        // Both blob circles start at the first slot's centre (maxRadius plus the paddings), the
        // start circle at minRadius and the end circle at maxRadius; setIndex and onPageScrolled
        // later move and resize them.
        this.connector =
                new IndicatorStyle(new IndicatorStyle.Circle(IndicatorStyle.IndicatorShape.CIRCLE,
                        this.maxRadius + this.horizontalPadding, this.maxRadius + this.topPadding,
                        this.minRadius), new IndicatorStyle.Circle(IndicatorStyle.IndicatorShape.CIRCLE,
                        this.maxRadius + this.horizontalPadding, this.maxRadius + this.topPadding, this.maxRadius),
                        this.indicatorColor);
        // Square and plus markers start idle, in the normal color at dot size.
        this.plusColor = this.normalColor;
        this.plusRadius = this.dotRadius;
        this.rectColor = this.normalColor;
        this.rectSize = this.dotRadius;
    }

    public void setIndicatorColor(int color) {
        // Keeps the alpha byte of the normal color and takes the RGB bytes from the new color:
        // normal 0x80FFFFFF with color 0xFF00FF00 gives 0x8000FF00.
        this.normalColor = this.normalColor & -16777216 | 16777215 & color;
        this.rectColor = this.normalColor;
        this.indicatorColor = color;
        this.invalidate();
    }

    /**
     * The parent's specs are not consulted; the size comes only from markers, radii and paddings.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measuredWidth = this.getDefaultWidth();
        this.setMeasuredDimension(this.measuredWidth, this.getDefaultHeight());
    }

    public int getDefaultWidth() {
        // Width = visible dots times diameter + gaps between them + extra room for the larger
        // highlight + both horizontal paddings. With 3 visible, dotRadius 2, spacing 5, maxRadius
        // 3 and padding 1: 12 + 10 + 2 + 2 = 26. The fifth slot stays 0.
        int visibleMarkerCount = this.getVisibleMarkerCount();
        float totalDotDiameter = 2.0F * this.dotRadius * (float) visibleMarkerCount;
        float[] parts = new float[5];
        parts[0] = totalDotDiameter;
        parts[1] = this.spacing * (float) (visibleMarkerCount - 1);
        parts[2] = (this.maxRadius - this.dotRadius) * 2.0F;
        parts[3] = this.horizontalPadding * 2.0F;
        float res = 0.0F;

        for (float part : parts) {
            res += part;
        }

        return (int) Math.ceil(res);
    }

    public int getDefaultHeight() {
        // Room for the full-size highlight circle plus padding above and below.
        return (int) Math.ceil(2.0F * this.maxRadius + 2.0F * this.topPadding);
    }

    private int getVisibleMarkerCount() {
        int count = 0;

        for (IndicatorStyle.IndicatorShape marker : this.markers) {
            count += this.markerVisibility.get(marker) ? 1 : 0;
        }

        return count;
    }

    /**
     * Counts visible markers up to and including markerIndex, starting from -1, giving the
     * marker's slot among visible ones. A hidden marker gets the slot of the nearest visible one
     * before it, or -1 if there is none; out-of-range indices give 0.
     */
    private int getVisibleOrdinal(int markerIndex) {
        if (markerIndex >= 0 && markerIndex < this.markers.size()) {
            int count = -1;

            for (int i = 0; i <= markerIndex; ++i) {
                count += this.markerVisibility.get(this.markers.get(i)) ? 1 : 0;
            }

            return count;
        } else {
            return 0;
        }
    }

    /**
     * Falls back to 0 when nothing is visible; onDraw calls this only after checking that at least
     * one marker is visible.
     */
    private int getFirstVisibleIndex() {
        for (int i = 0; i < this.markers.size(); ++i) {
            if (this.markerVisibility.get(this.markers.get(i))) {
                return i;
            }
        }

        return 0;
    }

    protected void onDraw(Canvas canvas) {
        float cursor = 0.0F;
        if (this.getVisibleMarkerCount() > 0) {
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
            // The first visible marker may be an enlarged square or plus, so its own half-size is
            // used to place it; its centre stays maxRadius + horizontalPadding from the edge
            // whatever its current size.
            float initialRadius = this.dotRadius;
            if (this.markers.get(this.getFirstVisibleIndex()) ==
                    IndicatorStyle.IndicatorShape.RECT) {
                initialRadius = this.rectSize;
            }

            if (this.markers.get(this.getFirstVisibleIndex()) ==
                    IndicatorStyle.IndicatorShape.PLUS_SIGN) {
                initialRadius = this.plusRadius;
            }

            // The cursor is always a marker's left edge; in RTL it starts one full marker width
            // inside the right-hand offset and then steps leftwards.
            if (this.isRtl) {
                cursor =
                        (float) this.measuredWidth - (this.maxRadius - initialRadius) - 2.0F * initialRadius -
                                this.horizontalPadding;
            } else {
                cursor = this.maxRadius - initialRadius + this.horizontalPadding;
            }

            for (IndicatorStyle.IndicatorShape marker : this.markers) {
                if (this.markerVisibility.get(marker)) {
                    float smallOffset;
                    float largeOffset;
                    if (marker == IndicatorStyle.IndicatorShape.PLUS_SIGN) {
                        // The plus is three rounded bars in a square of side 2 * plusRadius: a
                        // full-width horizontal bar one third thick, plus vertical pieces above
                        // and below it, so no bars overlap. With side 6: thickness 2, horizontal
                        // bar y 2..4, upper piece 0..2, lower piece 4..6, vertical pieces x 2..4.
                        this.markerRect.set(cursor, this.maxRadius - this.plusRadius +
                                        this.topPadding,
                                cursor + 2.0F * this.plusRadius,
                                this.maxRadius + this.plusRadius + this.topPadding);
                        smallOffset = this.markerRect.width() / 3.0F;
                        largeOffset = this.markerRect.height() / 2.0F - smallOffset / 2.0F;
                        this.plusBarFull.set(this.markerRect.left, this.markerRect.top +
                                largeOffset, this.markerRect.right,
                                this.markerRect.bottom - largeOffset);
                        this.plusBarVertical.set(this.markerRect.left + largeOffset,
                                this.markerRect.top, this.markerRect.right -
                                        largeOffset,
                                this.markerRect.bottom - largeOffset - smallOffset);
                        this.plusBarBottom.set(this.markerRect.left + largeOffset,
                                this.markerRect.top + largeOffset +
                                        smallOffset,
                                this.markerRect.right -
                                        largeOffset,
                                this.markerRect.bottom);
                        this.paint.setColor(this.plusColor);
                        canvas.drawRoundRect(this.plusBarFull, 1.0F, 1.0F, this.paint);
                        canvas.drawRoundRect(this.plusBarVertical, 1.0F, 1.0F, this.paint);
                        canvas.drawRoundRect(this.plusBarBottom, 1.0F, 1.0F, this.paint);
                    } else if (marker == IndicatorStyle.IndicatorShape.RECT) {
                        smallOffset = cursor;
                        // Centred vertically on the same line as the dots, maxRadius + topPadding
                        // from the top.
                        largeOffset = this.maxRadius - this.rectSize + this.topPadding;
                        this.markerRect.set(smallOffset, largeOffset, cursor +
                                2.0F * this.rectSize, this.maxRadius +
                                this.rectSize +
                                this.topPadding);
                        this.paint.setColor(this.rectColor);
                        canvas.drawRoundRect(this.markerRect, 1.0F, 1.0F, this.paint);
                    } else {
                        // Circles are drawn at dot size in the normal color; the highlight is
                        // painted over them by the blob below.
                        this.paint.setColor(this.normalColor);
                        canvas.drawCircle(cursor + this.dotRadius, this.maxRadius +
                                this.topPadding, this.dotRadius, this.paint);
                    }

                    // Each visible marker advances the cursor by one diameter plus spacing,
                    // whatever size it was drawn at; hidden markers do not advance it.
                    cursor +=
                            (float) (this.isRtl ? -1 : 1) * (this.dotRadius * 2.0F +
                                    this.spacing);
                }
            }

            if (this.connector.start.radius != 0.0F || this.connector.end.radius != 0.0F) {
                this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
                this.paint.setStrokeWidth(1.0F);
                this.paint.setColor(this.indicatorColor);
                IndicatorStyle connectionOption = this.connector;
                Path path = this.connectorPath;
                // The blob joins the two circles. angle is the slope between the centres, and each
                // circle contributes the two points where the perpendicular through its centre
                // meets it. Quadratic curves through the midpoint then pinch the sides. With both
                // centres at the same height, angle is 0 and the points lie straight above and
                // below each centre.
                double angle =
                        Math.atan((connectionOption.end.centerY - connectionOption.start.centerY) / (connectionOption.end.centerX -
                                connectionOption.start.centerX));
                float rOffsetX1 = (float) ((double) connectionOption.start.radius * Math.sin(
                        angle));
                float rOffsetY1 = (float) ((double) connectionOption.start.radius * Math.cos(
                        angle));
                float rOffsetX2 =
                        (float) ((double) connectionOption.end.radius * Math.sin(angle));
                float rOffsetY2 =
                        (float) ((double) connectionOption.end.radius * Math.cos(angle));
                float x1 = connectionOption.start.centerX - rOffsetX1;
                float y1 = connectionOption.start.centerY + rOffsetY1;
                float x2 = connectionOption.start.centerX + rOffsetX1;
                float y2 = connectionOption.start.centerY - rOffsetY1;
                float x3 = connectionOption.end.centerX - rOffsetX2;
                float y3 = connectionOption.end.centerY + rOffsetY2;
                float x4 = connectionOption.end.centerX + rOffsetX2;
                float y4 = connectionOption.end.centerY - rOffsetY2;
                float mx = (connectionOption.end.centerX + connectionOption.start.centerX) / 2.0F;
                float my =
                        (connectionOption.start.centerY + connectionOption.end.centerY) / 2.0F;
                path.reset();
                path.moveTo(x1, y1);
                path.quadTo(mx, my, x3, y3);
                path.lineTo(x4, y4);
                path.quadTo(mx, my, x2, y2);
                path.lineTo(x1, y1);
                canvas.drawPath(this.connectorPath, this.paint);
                canvas.drawCircle(this.connector.start.centerX + this.horizontalPadding, this.connector.start.centerY,
                        this.connector.start.radius, this.paint);
                canvas.drawCircle(this.connector.end.centerX + this.horizontalPadding, this.connector.end.centerY,
                        this.connector.end.radius, this.paint);
            }
        }

    }

    /**
     * Resets squares and plus signs to idle, then either enlarges the page's own square or plus
     * and hides the blob, or, for a circle page, puts both blob circles at full size on that
     * page's slot. Out-of-range pages are ignored.
     */
    public void setIndex(int pageIdx) {
        if (pageIdx >= 0 && pageIdx < this.markers.size()) {
            this.measuredWidth = this.getDefaultWidth();
            this.plusColor = this.normalColor;
            this.plusRadius = this.dotRadius;
            this.rectColor = this.normalColor;
            this.rectSize = this.dotRadius;
            float startX;
            if (this.markers.get(pageIdx) == IndicatorStyle.IndicatorShape.PLUS_SIGN) {
                this.plusColor = this.indicatorColor;
                this.plusRadius = this.maxRadius;
                this.connector.start.radius = 0.0F;
                this.connector.end.radius = 0.0F;
            } else if (this.markers.get(pageIdx) == IndicatorStyle.IndicatorShape.RECT) {
                this.rectColor = this.indicatorColor;
                this.rectSize = this.maxRadius;
                this.connector.start.radius = 0.0F;
                this.connector.end.radius = 0.0F;
            } else {
                // Slot centre = maxRadius + visible ordinal * (2 * dotRadius + spacing), mirrored
                // from the right edge in RTL; with maxRadius 3, dotRadius 2, spacing 5 and ordinal
                // 2: 3 + 2 * 9 = 21.
                if (this.isRtl) {
                    startX = (float) this.measuredWidth - this.maxRadius -
                            (float) this.getVisibleOrdinal(pageIdx) *
                                    (this.dotRadius * 2.0F +
                                            this.spacing);
                } else {
                    startX = this.maxRadius + (float) this.getVisibleOrdinal(pageIdx) *
                            (2.0F * this.dotRadius +
                                    this.spacing);
                }

                this.connector.start.centerX = startX;
                this.connector.end.centerX = startX;
                this.connector.start.radius = this.maxRadius;
                this.connector.end.radius = this.maxRadius;
            }

            this.invalidate();
            this.currentIndex = pageIdx;
        }

    }

    /**
     * Takes a page index and a signed drag fraction; non-finite fractions are ignored. A negative
     * or zero fraction on a page after the first becomes forward progress from the previous page,
     * so -0.25 on page 3 becomes page 2 with progress 0.75.
     */
    public final void onPageScrolled(int filteredPage, float dragRate) {
        if (!Float.isInfinite(dragRate) && !Float.isNaN(dragRate)) {
            float progress;
            if (filteredPage > 0 && dragRate <= 0.0F) {
                progress = 1.0F + dragRate;
                --filteredPage;
            } else {
                progress = dragRate;
            }

            // Radii move between minRadius and maxRadius. Dragging forward, the leading start
            // circle stays at minRadius for the first quarter, then grows, while the trailing end
            // circle shrinks linearly; dragging back mirrors this. With delta 2 and minRadius 1 at
            // progress 0.5 forward, start = (0.25 / 0.75) * 2 + 1 ≈ 1.67 and end = 0.5 * 2 + 1 =
            // 2.
            float delta = this.maxRadius - this.minRadius;
            if (dragRate > 0.0F) {
                if (progress < 0.25F) {
                    this.connector.start.radius = this.minRadius;
                } else {
                    this.connector.start.radius =
                            (progress - 0.25F) / 0.75F * delta + this.minRadius;
                }

                this.connector.end.radius = (1.0F - progress) * delta + this.minRadius;
            } else if (dragRate < 0.0F) {
                this.connector.start.radius = progress * delta + this.minRadius;
                if (progress < 0.75F) {
                    this.connector.end.radius =
                            (0.75F - progress) / 0.75F * delta + this.minRadius;
                } else {
                    this.connector.end.radius = this.minRadius;
                }
            }

            float startX;
            if (this.isRtl) {
                startX =
                        (float) this.measuredWidth - this.maxRadius -
                                (float) this.getVisibleOrdinal(filteredPage) *
                                        (2.0F * this.dotRadius +
                                                this.spacing);
            } else {
                startX =
                        this.maxRadius + (float) this.getVisibleOrdinal(filteredPage) *
                                (2.0F * this.dotRadius +
                                        this.spacing);
            }

            // Arctangent easing normalised to run from 0 to 1: the start circle reaches the next
            // slot during the first half of the drag and the end circle follows during the second
            // half, stretching the path between them. At progress 0.25 the start shift is (atan(0)
            // + atan(0.5)) / (2 * atan(0.5)) = 0.5.
            float shift = progress < 0.5F ? (float) ((Math.atan(progress / 0.5F * 0.5F * 2.0F - 0.5F) + Math.atan(0.5D)) / (2.0D * Math.atan(0.5D))) : 1.0F;
            this.connector.start.centerX =
                    startX + shift * (float) (this.isRtl ? -1 : 1) * (2.0F * this.dotRadius + this.spacing);
            shift =
                    progress > 0.5F ? (float) ((Math.atan((progress - 0.5F) / 0.5F * 0.5F * 2.0F - 0.5F) + Math.atan(0.5D)) / (2.0D * Math.atan(0.5D))) : 0.0F;
            this.connector.end.centerX =
                    startX + shift * (float) (this.isRtl ? -1 : 1) * (2.0F * this.dotRadius + this.spacing);
            // Top bytes of the two colors, used to fade squares and plus signs between idle and
            // highlighted.
            int startAlpha = this.normalColor >>> 24;
            int endAlpha = this.indicatorColor >>> 24;
            // With dotRadius 2 and spacing 5 this is 0.5 * 7 / 9 ≈ 0.39; past it, a plus on the
            // page being entered starts to grow.
            float threshold =
                    0.5F * (this.dotRadius + this.spacing) / (2.0F * this.dotRadius + this.spacing);
            // ceil(page + progress): any progress above 0 points at the following page.
            int nextPage = (int) Math.ceil(filteredPage + progress);
            if (nextPage >= 0 && nextPage < this.markers.size() && this.markers.get(nextPage) ==
                    IndicatorStyle.IndicatorShape.PLUS_SIGN && progress > threshold) {
                // While entering a plus page, the start circle is frozen at its radius for the
                // threshold progress and parked dotRadius + spacing past the current slot. The
                // plus instead fades and grows over the rest of the drag: alphas 100 to 255 with
                // threshold 0.4 at progress 0.7 give 155 * 0.3 / 0.6 + 100 = 177.
                this.connector.start.radius =
                        delta * ((threshold - 0.25F) / 0.75F) + this.minRadius;
                if (this.isRtl) {
                    this.connector.start.centerX =
                            (float) this.measuredWidth - this.maxRadius -
                                    (float) this.getVisibleOrdinal(filteredPage) *
                                            (2.0F * this.dotRadius +
                                                    this.spacing) - this.dotRadius -
                                    this.spacing;
                } else {
                    this.connector.start.centerX =
                            this.maxRadius + (float) this.getVisibleOrdinal(filteredPage) *
                                    (2.0F * this.dotRadius +
                                            this.spacing) + this.dotRadius +
                                    this.spacing;
                }

                int alpha =
                        (int) ((float) (endAlpha - startAlpha) * (progress - threshold) / (1.0F - threshold)) + startAlpha;
                this.plusColor = (alpha << 24) | (this.normalColor & 16777215);
                this.plusRadius = this.dotRadius + (this.maxRadius - this.dotRadius) *
                        (progress - threshold) / (1.0F - threshold);
            } else {
                this.plusColor = this.normalColor;
                this.plusRadius = this.dotRadius;
            }

            // Leaving a square page mirrors this over the first half of the drag: at progress 0
            // the square has full highlight alpha and size maxRadius, and it is idle again by 0.5.
            if (filteredPage >= 0 && filteredPage < this.markers.size() && this.markers.get(filteredPage) ==
                    IndicatorStyle.IndicatorShape.RECT && progress < 0.5F) {
                int alpha = (int) ((float) (endAlpha - startAlpha) * (0.5F - progress) / 0.5F) + startAlpha;
                this.rectColor = (alpha << 24) | (this.normalColor & 16777215);
                this.rectSize = this.dotRadius + (this.maxRadius - this.dotRadius) *
                        (0.5F - progress) / 0.5F;
            } else {
                this.rectColor = this.normalColor;
                this.rectSize = this.dotRadius;
            }

            this.currentIndex = filteredPage;
            // Progress of exactly 1 means the drag has landed on the next page, so the index
            // advances and setIndex snaps everything there.
            if (progress == 1.0F) {
                ++this.currentIndex;
                this.setIndex(this.currentIndex);
            }

            this.invalidate();
        }
    }
}
