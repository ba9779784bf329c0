/*
 * Shows a row of page markers where at most a configured number are attached at once, sliding that
 * window so the active marker stays near its middle. addMarkers inflates a marker for each
 * drawable pair and appends it to the markers list, and setActiveMarker records the active index.
 * Both end in updateSelection, which recomputes the window, detaches markers outside it, attaches
 * those inside in list order and switches each marker between its selected and normal look. The
 * markers list holds every marker, while the view's children are only the visible slice, so the
 * two differ whenever there are more markers than fit.
 */
package com.melnovio.theme.personalized.home.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.Styleables;

import java.util.ArrayList;

public class PageIndicator extends LinearLayout {
    /**
     * Every marker in page order, attached or not; the child views are only the slice from
     * visibleRange[0] up to but excluding visibleRange[1].
     */
    public ArrayList<PageIndicatorMarker> markers;
    public int activeIndex;
    /**
     * The window from the previous updateSelection, as first included and first excluded list
     * index, compared against to decide whether markers snap or animate.
     */
    private int[] visibleRange;
    private LayoutInflater inflater;
    private int visibleCount;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        markers = new ArrayList<>();

        this.visibleRange = new int[]{0, 0};
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleables.StyleableIds.PageIndicator, defStyleAttr, 0);
        // Maximum number of markers attached at once, read from the first styled attribute, 15
        // when unset.
        this.visibleCount = typedArray.getInteger(0, 15);

        this.visibleRange[0] = 0;
        this.visibleRange[1] = 0;

        this.inflater = LayoutInflater.from(context);

        typedArray.recycle();

        // A transition exists only if the layout was given one; adding and removing markers as the
        // window slides then animates over 175 ms, matching the marker fades.
        final LayoutTransition transition = getLayoutTransition();

        if (transition != null) {
            transition.setDuration(175);
        }
    }

    public final void updateSelection(int index) {
        int i;
        boolean rangeChanged;
        int start;
        if (index < 0) {
            ErrorLogger.log(new Throwable());
        }
        
        // The window is centred on index and then clamped to the list end: with 20 markers, 15
        // visible and index 18, start is 11, last is min(20, 26) = 20 and first is 20 - 15 = 5;
        // with index 2, start is 0 and the window is 0 to 15.
        int visible = Math.min(this.markers.size(), this.visibleCount);
        start = Math.max(0, index - visible / 2);

        int last = Math.min(this.markers.size(), start + this.visibleCount);
        int first = last - Math.min(this.markers.size(), visible);
        
        this.markers.size();

        rangeChanged = (first != this.visibleRange[0] || last != this.visibleRange[1]) ? true : false;
        
        // Walks children from the end so that removing one does not shift the positions still to
        // be visited.
        for (i = getChildCount() - 1; i >= 0; i--) {
            final PageIndicatorMarker marker = (PageIndicatorMarker) getChildAt(i);
            final int indexInMarkers = markers.indexOf(marker);

            if (indexInMarkers < first || indexInMarkers >= last) {
                removeView(marker);
            }
        }

        for (i = 0; i < this.markers.size(); i++) {
            final PageIndicatorMarker marker = this.markers.get(i);

            // Markers outside the window are reset to normal instantly, since they are not on
            // screen to animate.
            if (first > i || i >= last) {
                marker.updateState(true);
            } else {
                if (indexOfChild(marker) < 0) {
                    // Ascending order means every earlier visible marker is already attached, so i
                    // - first is this marker's position in the row.
                    addView(marker, i - first);
                }

                // selected or normal
                if (i == index) {
                    // When the window moved, markers now sit in new places, so the selected look
                    // is set at once instead of animated.
                    if (rangeChanged) {
                        marker.selectedImage.animate().cancel();
                        marker.selectedImage.setAlpha(1.0f);
                        marker.selectedImage.setScaleX(1.0f);
                        marker.selectedImage.setScaleY(1.0f);
                        marker.normalImage.animate().cancel();
                        marker.normalImage.setAlpha(0.0f);
                    } else {
                        marker.selectedImage.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(175).start();
                        marker.normalImage.animate().alpha(0.0f).setDuration(175).start();
                    }

                    marker.selected = true;
                } else {
                    marker.updateState(rangeChanged);
                }
            }
        }

        this.visibleRange[0] = first;
        this.visibleRange[1] = last;
    }

    public final void addMarkers(ArrayList<MarkerDrawables> drawablesArrayList) {
        for (int i = 0; i < drawablesArrayList.size(); i++) {
            MarkerDrawables markerDrawables = drawablesArrayList.get(i);

            // This is the current size, so each new marker is appended at the end.
            int insertIndex = Math.max(0, Math.min(Integer.MAX_VALUE, this.markers.size()));

            // Inflated without attaching; updateSelection attaches it only if it falls inside the
            // window, and it is rerun per marker so the row stays in step after each addition.
            PageIndicatorMarker pageIndicatorMarker = (PageIndicatorMarker) this.inflater.inflate(R.layout.pk, this, false);
            int selectedDrawable = markerDrawables.selectedDrawable;
            int normalDrawable = markerDrawables.normalDrawable;

            pageIndicatorMarker.selectedImage.setImageDrawable(ContextCompat.getDrawable(pageIndicatorMarker.getContext(), selectedDrawable));
            pageIndicatorMarker.normalImage.setImageDrawable(ContextCompat.getDrawable(pageIndicatorMarker.getContext(), normalDrawable));
            
            this.markers.add(insertIndex, pageIndicatorMarker);

            updateSelection(this.activeIndex);
        }
    }

    public void setActiveMarker(int index) {
        this.activeIndex = index;
        updateSelection(this.activeIndex);
    }

    /**
     * Pair of drawable resources for a marker's two states; each constructor chooses a different
     * fixed pair.
     */
    public final static class MarkerDrawables {
        int normalDrawable;
        int selectedDrawable;

        public MarkerDrawables() {
            this.selectedDrawable = R.drawable.oz;
            this.normalDrawable = R.drawable.p0;
        }

        public MarkerDrawables(byte unused) {
            this.selectedDrawable = R.drawable.apn;
            this.normalDrawable = R.drawable.apo;
        }
    }
}
