/*
 * A 3×3 unlock-pattern view: nine child dot views are laid out in a square grid, touches select
 * dots (adding any dot lying directly between two chosen ones), and the chosen indices build up a
 * digit string. When the finger lifts, the string is prefixed with HideAppsPrefs.salt and hashed
 * by DisplayUtils.hashPattern. With no password set, the hash goes to the listener for enrollment;
 * otherwise it is compared with the stored password and the listener gets the result. A shared
 * state field (IDLE, WRONG, CORRECT, LOCKED) picks the line paint and decides whether touches
 * count, and the delayed resetTask and clearTask runnables clear the grid. onDraw also drives the
 * dot pop scaling and a scripted replay through animDots.
 */
package com.melnovio.theme.personalized.home.desktop.hideapps;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.HideAppsPrefs;
import com.melnovio.theme.personalized.home.Styleables;

import java.util.ArrayList;
import java.util.List;

public class UnlockPatternView extends ViewGroup {
    private static final String simpleName = UnlockPatternView.class.getSimpleName();
    /**
     * Current PatternState value; onTouchEvent reads it to gate input and onDraw reads it to
     * choose the line paint.
     */
    private int state;
    private Paint pathPaint;
    private Paint errorPaint;
    private Drawable defaultDrawable;
    private Drawable selectedDrawable;
    private Drawable errorDrawable;
    private PatternResultListener resultListener;
    private String password;

    private ViewPagerInterceptListener interceptListener;
    /**
     * Clears the selection and returns state to IDLE unless it is LOCKED, so a lock survives later
     * resets. It is posted after each verification and when a touch arrives in WRONG or CORRECT.
     */
    private Runnable resetTask;
    private Rect bounds;
    /**
     * Sets LOCKED, then clears the selection; posted 500 ms after the scripted replay finishes.
     */
    private Runnable clearTask;

    /**
     * Input states of the pattern view.
     */
    final static class PatternState {
        public final static int IDLE = 1;
        public final static int WRONG = 2;
        public final static int CORRECT = 3;
        public final static int LOCKED = 4;

        /**
         * values() hands out a clone so callers cannot change this shared array.
         */
        private static final int[] ALL_VALUES = {
                IDLE,
                WRONG,
                CORRECT,
                LOCKED
        };

        public static int[] values() {
            return ALL_VALUES.clone();
        }

        protected PatternState() {
        }
    }

    private long animStartTime;

    /**
     * Selected dot indices as digits 0–8 in selection order, e.g. "0148"; this string, salted, is
     * what gets hashed.
     */
    private StringBuilder pattern;
    /**
     * X of the last ACTION_DOWN, compared with the current X to detect a sideways swipe before any
     * dot is hit.
     */
    private float downX;
    private float spacing;
    private float margin;
    private int dotSize;
    /**
     * Last dot joined to the path, or null while nothing is selected; each new connection starts
     * here.
     */
    private PatternDot currentDot;
    /**
     * touchX and lastY hold the latest pointer position, the free end of the rubber-band line
     * drawn in onDraw.
     */
    private float touchX;
    private float lastY;
    /**
     * Cleared when the gesture ends, is cancelled or is given up to a sideways swipe; MOVE events
     * are then ignored until the next DOWN.
     */
    private boolean touchActive = true;

    /* pattern animation */
    private PatternDot[] animDots;
    /**
     * While true, onDraw walks the pointer along animDots at 200 ms per segment and all touches
     * are swallowed.
     */
    private boolean animating = false;
    /**
     * Each pair is one drawn segment between two selected dots, in selection order; resetState
     * empties it.
     */
    private List<Pair<PatternDot, PatternDot>> connections = new ArrayList<Pair<PatternDot, PatternDot>>();
    private boolean showBounds = false;
    private Paint boundsPaint;
    public DecayingSineInterpolator interpolator;

    public UnlockPatternView(Context context) {
        this(context, null);
    }

    public UnlockPatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockPatternView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public UnlockPatternView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);

        /* member initialization */
        bounds = new Rect();
        resetTask = new Runnable() {
            @Override
            public final void run() {
                if (PatternState.LOCKED != state) {
                    state = PatternState.IDLE;
                }
                resetState();
            }
        };
        clearTask = new Runnable() {
            @Override
            public final void run() {
                state = PatternState.LOCKED;
                resetState();
            }
        };
        animStartTime = 0;
        pattern = new StringBuilder();
        interpolator = new DecayingSineInterpolator();
        // Must run after the fields above are set, because it builds the paints and the child dots
        // that onMeasure, onLayout and onDraw rely on.
        initAttributes(attrs, defStyle);
    }

    public void setResultListener(PatternResultListener listener) {
        resultListener = listener;
    }

    public void setViewPagerRequestDisallowInterceptTouchEventListener(ViewPagerInterceptListener listener) {
        this.interceptListener = listener;
    }


    /**
     * Compared against the string from DisplayUtils.hashPattern of salt plus digits, so it must be
     * in that hashed form. A null or empty value switches verifyPattern to enrollment.
     */
    public void setPasswordToVerify(String password) {
        this.password = password;
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleables.StyleableIds.UnlockPatternView, defStyleAttr, 0);
        // Styleable slots 1–3 are the idle, selected and error dot backgrounds; 4 and 5 are the
        // line colors, defaulting to fully transparent; 0 is the stroke width; 6 and 7 are margin
        // and spacing.
        defaultDrawable = typedArray.getDrawable(1);
        selectedDrawable = typedArray.getDrawable(2);
        errorDrawable = typedArray.getDrawable(3);
        int lineColor = typedArray.getColor(4, Color.argb(0, 0, 0, 0));
        int lineColorError = typedArray.getColor(5, Color.argb(0, 0, 0, 0));
        float lineWidth = typedArray.getDimension(0, 0);
        // onMeasure replaces these two values with ones derived from the view size.
        margin = typedArray.getDimension(6, 0);
        spacing = typedArray.getDimension(7, 0);
        typedArray.recycle();
        pathPaint = new Paint(Paint.DITHER_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(lineWidth);
        pathPaint.setColor(lineColor);
        pathPaint.setAntiAlias(true);

        errorPaint = new Paint(Paint.DITHER_FLAG);
        errorPaint.setStyle(Paint.Style.STROKE);
        errorPaint.setStrokeWidth(lineWidth);
        errorPaint.setColor(lineColorError);
        errorPaint.setAntiAlias(true);

        // Children are added in row-major order, so child position equals dot index; getChildAt(i)
        // serves as a lookup by index everywhere.
        for (int idx = 0; idx < 9; ++idx) {
            PatternDot dot = new PatternDot(getContext(), idx);
            addView(dot);
        }
        // A ViewGroup skips onDraw by default; without this call the lines and the scaling would
        // never be drawn.
        setWillNotDraw(false);
        state = PatternState.IDLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is made square by using the width spec for both dimensions.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Dots take 15% of the width and the rest splits into four equal gaps, so margin equals
        // spacing. For 1000 px: dotSize 150, margin (1000−450)/4 = 137.5 and spacing
        // (1000−450−275)/2 = 137.5.
        this.dotSize = (int) (size * 0.15f);
        margin = (size - 3 * dotSize) / 4.0f;
        spacing = (size - 3 * dotSize - 2 * margin) / 2.0f;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            for (int idx = 0; idx < 9; ++idx) {
                PatternDot dot = (PatternDot) getChildAt(idx);

                // Example: index 5 is row 1, column 2. With the sizes above, its left is
                // (int)(2·287.5+137.5) = 712 and its top is (int)(287.5+137.5) = 425.
                int row = idx / 3;
                int col = idx % 3;

                int prevHorizontal = (int) (col * (dotSize + spacing) + margin);
                int prevVertical = (int) (row * (dotSize + spacing) + margin);
                dot.layout(prevHorizontal, prevVertical, dotSize + prevHorizontal, dotSize + prevVertical);

            }

            // bounds is inset 42 dp horizontally and 24 dp vertically from each edge. It is only
            // drawn, when showBounds is set, and plays no part in hit testing.
            final int MARGIN_HORIZONTAL = DisplayUtils2.dpToPx(42.0f);
            final int MARGIN_VERTICAL = DisplayUtils2.dpToPx(24.0f);
            bounds.set(MARGIN_HORIZONTAL, MARGIN_VERTICAL, r - l - MARGIN_HORIZONTAL, b - t - MARGIN_VERTICAL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After a result, a new touch queues resetTask and the event still goes through the
        // switch. In LOCKED, or during the scripted replay, every event is consumed and ignored.
        if (PatternState.WRONG == state || PatternState.CORRECT == state) {
            post(resetTask);
        } else if (PatternState.LOCKED == state || animating) {
            return true;
        }

        switch (event.getAction()) {
            // DOWN falls through into MOVE so the dot under the first touch is selected at once.
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                downX = event.getX();
            case MotionEvent.ACTION_MOVE:
                if (touchActive) {
                    updateSelection(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                verifyPattern();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without verification by running the reset right
                // away.
                touchActive = false;
                resetTask.run();
                break;
        }
        return true;
    }

    /**
     * Hit-tests the point against the nine dot rectangles (left and top inclusive, right and
     * bottom exclusive). The first hit starts a pattern and later hits extend it, recording
     * connections and appending digits. onDraw also calls this with synthetic points during the
     * scripted replay.
     */
    private void updateSelection(float eventX, float eventY) {
        this.touchX = eventX;
        this.lastY = eventY;

        float maxX = touchX;
        float maxY = lastY;
        PatternDot nextActiveDot = null;
        for (int idx = 0; idx < getChildCount(); ++idx) {
            PatternDot child = (PatternDot) getChildAt(idx);
            if (maxX >= child.getLeft() && maxX < child.getRight() && maxY >= child.getTop() && maxY < child.getBottom()) {
                nextActiveDot = child;
                break;
            }
        }

        if (null == currentDot) {
            if (nextActiveDot != null) {
                currentDot = nextActiveDot;
                currentDot.setState(PatternDot.STATE_ACTIVE);

                // Dots reached by the scripted replay do not get the pop scaling.
                if (!animating) {
                    currentDot.scaling = true;
                    currentDot.startTime = System.currentTimeMillis();
                }

                invalidate();
                pattern.append(currentDot.index);
            } else {
                // No dot hit yet: if a swipe listener is set and the finger has moved sideways
                // more than one spacing from DOWN, tracking stops so the swipe is not turned into
                // a pattern.
                if (interceptListener != null && Math.abs(downX - touchX) > spacing) {
                    touchActive = false;
                }
            }
        } else {
            // A dot already in the active state is not selected again.
            if (nextActiveDot != null && !nextActiveDot.isActive()) {
                // A new dot was reached; find a dot lying between it and
                // the current one.
                PatternDot virtualDot = null;
                // Finds the middle dot for the 16 ordered pairs that are two steps apart along a
                // row, column or diagonal. For example, going from 0 to 8 inserts 4, giving the
                // digits "048".
                switch (currentDot.index) {
                    case 0:
                        switch (nextActiveDot.index) {
                            case 2:
                                virtualDot = (PatternDot) getChildAt(1);
                                break;
                            case 6:
                                virtualDot = (PatternDot) getChildAt(3);
                                break;
                            case 8:
                                virtualDot = (PatternDot) getChildAt(4);
                                break;
                        }
                        break;
                    case 1:
                        switch (nextActiveDot.index) {
                            case 7:
                                virtualDot = (PatternDot) getChildAt(4);
                                break;
                        }
                        break;
                    case 2:
                        switch (nextActiveDot.index) {
                            case 0:
                                virtualDot = (PatternDot) getChildAt(1);
                                break;
                            case 6:
                                virtualDot = (PatternDot) getChildAt(4);
                                break;
                            case 8:
                                virtualDot = (PatternDot) getChildAt(5);
                                break;
                        }
                        break;
                    case 3:
                        switch (nextActiveDot.index) {
                            case 5:
                                virtualDot = (PatternDot) getChildAt(4);
                                break;
                        }
                        break;
                    case 5:
                        switch (nextActiveDot.index) {
                            case 3:
                                virtualDot = (PatternDot) getChildAt(4);
                                break;
                        }
                        break;
                    case 6:
                        switch (nextActiveDot.index) {
                            case 0:
                                virtualDot = (PatternDot) getChildAt(3);
                                break;
                            case 2:
                                virtualDot = (PatternDot) getChildAt(4);
                                break;
                            case 8:
                                virtualDot = (PatternDot) getChildAt(7);
                                break;
                        }
                        break;
                    case 7:
                        switch (nextActiveDot.index) {
                            case 1:
                                virtualDot = (PatternDot) getChildAt(4);
                                break;
                        }
                        break;
                    case 8:
                        switch (nextActiveDot.index) {
                            case 0:
                                virtualDot = (PatternDot) getChildAt(4);
                                break;
                            case 2:
                                virtualDot = (PatternDot) getChildAt(5);
                                break;
                            case 6:
                                virtualDot = (PatternDot) getChildAt(7);
                                break;
                        }
                        break;
                }

                // An in-between dot that is already selected is skipped;
                // otherwise it is selected and joined before the next dot.
                if (null != virtualDot && virtualDot.isActive()) {
                    virtualDot = null;
                }

                // The in-between dot becomes currentDot first, so the following connection starts
                // from it rather than from the original dot.
                if (virtualDot != null) {
                    virtualDot.setState(PatternDot.STATE_ACTIVE);
                    Pair<PatternDot, PatternDot> pair = new Pair<PatternDot, PatternDot>(currentDot, virtualDot);
                    connections.add(pair);
                    currentDot = virtualDot;
                    pattern.append(currentDot.index);
                }

                nextActiveDot.setState(PatternDot.STATE_ACTIVE);
                Pair<PatternDot, PatternDot> pair = new Pair<PatternDot, PatternDot>(currentDot, nextActiveDot);
                connections.add(pair);
                currentDot = nextActiveDot;

                if (!animating) {
                    currentDot.scaling = true;
                    currentDot.startTime = System.currentTimeMillis();
                }

                pattern.append(currentDot.index);
            }

            invalidate();
        }
    }

    /**
     * Called on finger lift and at the end of the scripted replay; an empty pattern does nothing.
     * Whether a password is set picks enrollment or verification.
     */
    private void verifyPattern() {
        touchActive = false;
        if (pattern.length() > 0) {
            // Enrollment: patterns shorter than four digits are rejected and the listener receives
            // null. Longer ones are salted with HideAppsPrefs.salt and hashed, and the hash is
            // passed on.
            if (TextUtils.isEmpty(password)) {
                String patternStr = null;
                if (pattern.length() < 4) {
                    state = PatternState.WRONG;
                    markErrorDots();
                    // WRONG resets after 500 ms and CORRECT after 1000 ms, both through resetTask.
                    postDelayed(resetTask, 500);
                } else {
                    state = PatternState.CORRECT;
                    String saltStr = pattern.toString();
                    saltStr = HideAppsPrefs.salt + saltStr;
                    patternStr = DisplayUtils.hashPattern(saltStr);
                    postDelayed(resetTask, 1000);
                    invalidate();
                }

                if (resultListener != null) {
                  resultListener.onPatternHashed(patternStr);
                }
            } else {
                // Verification: the same salt-and-hash of the digits is compared as a string with
                // the stored value, and the listener gets the boolean result.
                String saltStr = pattern.toString();
                saltStr = HideAppsPrefs.salt + saltStr;
                String passwordStr = DisplayUtils.hashPattern(saltStr);
                boolean equals = passwordStr.equals(password);
                if (!equals) {
                    state = PatternState.WRONG;
                    markErrorDots();
                    postDelayed(resetTask, 500);
                } else {
                    state = PatternState.CORRECT;
                    postDelayed(resetTask, 1000);
                }

                if (resultListener != null) {
                    resultListener.onPatternVerified(equals);
                }
            }
        }
    }

    /**
     * Clears the selection and drops any resetTask still queued. It does not touch the state
     * field, so callers set that first.
     */
    private void resetState() {
        removeCallbacks(resetTask);
        connections.clear();
        currentDot = null;
        pattern.setLength(0);
        for (int idx = 0; idx < getChildCount(); ++idx) {
            ((PatternDot) getChildAt(idx)).setState(PatternDot.STATE_IDLE);
        }

        invalidate();
    }


    private void markErrorDots() {
        // Each character is one digit 0–8 and is parsed back to the child index it came from.
        for (int ic = 0; ic < pattern.length(); ++ic) {
            String charStr = pattern.substring(ic, ic + 1);
            PatternDot dot = (PatternDot) getChildAt(Integer.valueOf(charStr));
            if (dot != null) {
                dot.setState(PatternDot.STATE_ERROR);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pop animation: for 500 ms after selection, a dot's scale follows the decaying sine, with
        // amplitude 0.4 in the first half and 0.25 in the second. At 125 ms the ratio is 0.25,
        // sin(π/2)·e^−0.5 ≈ 0.607 and the scale ≈ 1.24; at 375 ms the value ≈ −0.223 and the scale
        // ≈ 0.94.
        for (int i = 0; i < 9; i++) {
            PatternDot dot = (PatternDot) getChildAt(i);
            if (dot.scaling) {
                long tt = System.currentTimeMillis() - dot.startTime;
                float ratio = 1f * tt / 500;

                // Once 500 ms have passed, the scale snaps to exactly 1 and the timer is cleared.
                if (tt >= 500f) {
                    dot.setScaleX(1f);
                    dot.setScaleY(1f);
                    dot.scaling = false;
                    dot.startTime = -1;
                } else {
                    float value;
                    if (ratio > 0.5) {
                        value = interpolator.getInterpolation(ratio) * 0.25f + 1f;
                    } else {
                        value = interpolator.getInterpolation(ratio) * 0.4f + 1f;
                    }
                    dot.setScaleX(value);
                    dot.setScaleY(value);
                }
            }
        }

        Paint currentPaint = null;
        // Lines use the normal color for IDLE and CORRECT, and the error color for WRONG and
        // LOCKED.
        if (state == PatternState.IDLE || state == PatternState.CORRECT) {
            currentPaint = pathPaint;
        } else if (state == PatternState.LOCKED || state == PatternState.WRONG) {
            currentPaint = errorPaint;
        }

        if (null != currentPaint) {
            for (Pair<PatternDot, PatternDot> pair : connections) {
                canvas.drawLine(pair.first.centerX(), pair.first.centerY(), pair.second.centerX(), pair.second.centerY(), currentPaint);
            }

            if (null != currentDot) {
                // line from the last dot to the touch point
                if (PatternState.IDLE == state) {
                    canvas.drawLine(currentDot.centerX(), currentDot.centerY(), touchX, lastY, currentPaint);
                }
            }
            // Asks for another frame on each pass, which keeps the scaling and the scripted replay
            // moving.
            postInvalidate();

            if (animating) {
                // Each 200 ms segment moves the pointer from animDots[k] toward animDots[k+1]. At
                // 300 ms, k = 1 and fixedInterval = 0.5, so the point is halfway between
                // animDots[1] and animDots[2]. Three segments read four entries.
                long elapsedTime = System.currentTimeMillis() - animStartTime;
                int elapedAnim = (int) (elapsedTime / 200L);
                if (elapsedTime >= 600L || elapedAnim >= 3) {
                    // At 600 ms the final dot is selected and the pattern checked. The view is
                    // then forced to WRONG with error dots, and clearTask locks it 500 ms later.
                    animating = false;
                    updateSelection(animDots[animDots.length - 1].centerX(), animDots[animDots.length - 1].centerY());
                    verifyPattern();
                    state = PatternState.WRONG;
                    markErrorDots();
                    postDelayed(clearTask, 500);
                    return;
                } else {
                    float fixedInterval = elapsedTime * 1f / (200.0f) - elapedAnim;
                    float newX = animDots[elapedAnim].centerX() + (animDots[elapedAnim + 1].centerX() - animDots[elapedAnim].centerX()) * fixedInterval;
                    float deltaY = animDots[elapedAnim].centerY() + fixedInterval * (animDots[elapedAnim + 1].centerY() - animDots[elapedAnim].centerY());
                    updateSelection(newX, deltaY);
                }
            }

            if (showBounds) {
                canvas.drawRect(bounds, boundsPaint);
            }
        }
    }

    /**
     * Both translations start together, since no start offset is set, and their offsets add. One
     * moves left by 0.8 of the view's width, decelerating over 300 ms; the other moves right by
     * 0.8, bouncing over 450 ms.
     */
    public static void shakeView(TextView textView) {
        TranslateAnimation tAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.8f, 0, 0.0f, 0, 0.0f);
        tAnim.setDuration(300);
        tAnim.setInterpolator(new DecelerateInterpolator());

        TranslateAnimation tAnim2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.8f, 0, 0.0f, 0, 0.0f);
        tAnim2.setDuration(450);
        tAnim2.setInterpolator(new BounceInterpolator());

        AnimationSet shakeSet = new AnimationSet(false);
        shakeSet.addAnimation(tAnim);
        shakeSet.addAnimation(tAnim2);

        textView.startAnimation(shakeSet);
    }

    /**
     * Implemented by the host: onPatternVerified fires in verification mode, and onPatternHashed
     * fires in enrollment mode with the hash or null.
     */
    public interface PatternResultListener {
        void onPatternVerified(boolean isVerified);

        void onPatternHashed(String patternStr);
    }

    public interface ViewPagerInterceptListener {
    }

    /**
     * Returns sin(2π·cycles·f)·e^(−2f). With one cycle it is 0 at f = 0, rises in a positive bump
     * up to f = 0.5, dips negative after, and returns to 0 at f = 1.
     */
    public static final class DecayingSineInterpolator implements Interpolator {
        private float cycles;

        public DecayingSineInterpolator() {
            this.cycles = 1.0f;
        }

        @Override
        public final float getInterpolation(float f) {
            return (float) (Math.sin(2.0f * cycles * Math.PI * f) * Math.exp((double) (-2.0f * f)));
        }
    }

    /**
     * One of the nine dots of the pattern grid.
     */
    final class PatternDot extends View {
        public static final int STATE_IDLE = 0;
        public static final int STATE_ACTIVE = 1;
        public static final int STATE_ERROR = 2;
        /**
         * Grid position 0–8; also the digit appended to the pattern.
         */
        int index;
        /**
         * When the pop scaling began, or −1 when not scaling; read and reset by onDraw.
         */
        public long startTime;
        public boolean scaling;
        private int state;

        public PatternDot(Context context, int index) {
            super(context);
            this.index = index;
            this.startTime = -1;
            this.scaling = false;
            setBackgroundDrawable(UnlockPatternView.this.defaultDrawable);
        }

        public final boolean isActive() {
            return STATE_ACTIVE == state;
        }

        /**
         * Stores the state and swaps the background to the matching drawable; any other value
         * changes only the stored state.
         */
        public final void setState(int activeState) {
            this.state = activeState;
            switch (activeState) {
                case STATE_IDLE:
                    setBackgroundDrawable(UnlockPatternView.this.defaultDrawable);
                    break;
                case STATE_ACTIVE:
                    setBackgroundDrawable(UnlockPatternView.this.selectedDrawable);
                    break;
                case STATE_ERROR:
                    setBackgroundDrawable(UnlockPatternView.this.errorDrawable);
                    break;
            }
        }

        /**
         * Center in the parent's coordinates, used for line endpoints and replay targets.
         */
        public final int centerX() {
            return (getLeft() + getRight()) / 2;
        }

        public final int centerY() {
            return (getTop() + getBottom()) / 2;
        }
    }

}
