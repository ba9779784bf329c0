/*
 * Horizontal color picker: a ColorStripView track of colors with a LaunchIndicatorView that
 * follows the finger and shows the color under it. Touch events move the indicator, map its
 * position to a track cell, and notify the OnColorPickListener only when the cell's color changes.
 * A drag past the touch slop or a long press launches the indicator, and release lands it. The
 * owner sets the palette on colorTrack and the initial color with setPickColor before layout;
 * onLayout then places the indicator over that color's cell.
 */
package com.melnovio.theme.personalized.home.settings.icon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.melnovio.theme.personalized.home.ColorStripView;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.LaunchIndicatorView;
import com.melnovio.theme.personalized.home.LongPressHelper;

public class RainbowPickerView extends ViewGroup {
    private static final int TRACK_HEIGHT = DisplayUtils2.dpToPx(19);
    private static final int INDICATOR_INSET = DisplayUtils2.dpToPx(15);
    /**
     * Color the indicator is placed on during layout. Only setPickColor changes it; touches do
     * not.
     */
    private int pickColor;
    private OnColorPickListener colorPickListener;
    private LaunchIndicatorView indicator;
    private LongPressHelper longPressDetector;
    /**
     * X of the last down or move event, not only of the down event.
     */
    private float touchDownX;
    private int touchSlop;
    ColorStripView colorTrack;

    public RainbowPickerView(Context context) {
        this(context, null);
    }

    public RainbowPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainbowPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorTrack = new ColorStripView(context);
        indicator = new LaunchIndicatorView(context);
        addView(colorTrack);
        addView(indicator);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A long press launches the indicator unless a drag already has; returning true consumes
        // the long click.
        longPressDetector = new LongPressHelper(this, new OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                if (RainbowPickerView.this.indicator.getState() != LaunchIndicatorView.LaunchState.LAUNCH) {
                    RainbowPickerView.this.indicator.launch();
                }
                return true;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = b - t;
        // The fixed-height track is centred vertically. The indicator spans the full height,
        // extended by INSET_Y and pulled in by INDICATOR_INSET at each end.
        int tappedHeight = (h - TRACK_HEIGHT) / 2;
        colorTrack.layout(0, tappedHeight, r - l, tappedHeight + TRACK_HEIGHT);
        // Positioning waits until the track reports a cell width, since both the indicator width
        // and the cell centres derive from it.
        if (colorTrack.getFrameWidth() > 0) {
            int indicatorWidth = (int) (LaunchIndicatorView.INSET_X * 2 + colorTrack.getFrameWidth() * 2.5f);
            indicator.layout(-indicatorWidth / 2, -LaunchIndicatorView.INSET_Y + INDICATOR_INSET,
                    indicatorWidth / 2, h + LaunchIndicatorView.INSET_Y - INDICATOR_INSET);
            // Centre of the cell holding the picked color, or NaN if the color is not on the track
            float posX = Float.NaN;
            if (colorTrack.colors != null) {
                for (int i = 0; i < colorTrack.colors.length; i++) {
                    if (pickColor == colorTrack.colors[i]) {
                        float startX = ColorStripView.INSET + ColorStripView.BORDER_WIDTH + ColorStripView.INNER_BORDER;
                        // Cell centre: with frameWidth 20, index 3 lands at 60 + startX + 10.
                        posX = i * colorTrack.frameWidth + startX + colorTrack.frameWidth / 2.0F;
                        break;
                    }
                }
            }
            // A color that is not on the track leaves the indicator where it was.
            if (!Float.isNaN(posX)) {
                indicator.setX(posX - indicator.getWidth() / 2);
                indicator.setColor(pickColor);
            }
        }
    }

    public void setOnColorPickListener(OnColorPickListener listener) {
        colorPickListener = listener;
    }

    public void setPickColor(int color) {
        pickColor = color;
    }

    /**
     * Clamps the position so the indicator's centre stays between 0 and the view width, then
     * converts that centre to a cell index clamped to the palette. It uses -1 when no palette is
     * set.
     */
    private void moveIndicator(float touchedX) {
        float pos = touchedX - indicator.getWidth() / 2;
        if (pos < -indicator.getWidth() / 2) {
            pos = -indicator.getWidth() / 2;
        } else if (pos > getWidth() - indicator.getWidth() / 2) {
            pos = getWidth() - indicator.getWidth() / 2;
        }
        float trackX = pos + indicator.getWidth() / 2;
        int color;
        if (colorTrack.colors == null) {
            color = -1;
        } else {
            // The cast truncates toward zero, so points slightly left of the first cell also give
            // index 0; the clamps cover points past either end.
            int index = (int) ((trackX - ColorStripView.INSET - ColorStripView.BORDER_WIDTH - ColorStripView.INNER_BORDER) / colorTrack.frameWidth);
            if (index >= colorTrack.colors.length) {
                index = colorTrack.colors.length - 1;
            } else if (index < 0) {
                index = 0;
            }
            color = colorTrack.colors[index];
        }
        // The listener fires only on a color change, so dragging within one cell reports nothing
        // new.
        if (color != indicator.getColor()) {
            indicator.setColor(color);
            if (colorPickListener != null) {
                colorPickListener.onColorPicked(color);
            }
        }
        indicator.setX(pos);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns true for every event so the view keeps receiving the move and up events of the
        // gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressDetector.start();
                touchDownX = ev.getX();
                moveIndicator(touchDownX);
                break;
            case MotionEvent.ACTION_MOVE:
                // Because touchDownX is updated on every move, the slop test compares against the
                // previous event, not the down position.
                float xDiff = ev.getX() - touchDownX;
                if (indicator.getState() != LaunchIndicatorView.LaunchState.LAUNCH) {
                    if (Math.abs(xDiff) > touchSlop) {
                        indicator.launch();
                        longPressDetector.cancel();
                    }
                }
                touchDownX = ev.getX();
                moveIndicator(touchDownX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lands the indicator by setting its state and starting landAnimator directly,
                // after stopping any running animations.
                if (indicator.getState() != LaunchIndicatorView.LaunchState.LAND) {
                    indicator.state = LaunchIndicatorView.LaunchState.LAND;
                    indicator.cancelAnimations();
                    indicator.landAnimator.start();
                }
                longPressDetector.cancel();
                break;
        }
        return true;
    }

    public interface OnColorPickListener {
        void onColorPicked(int color);
    }
}
