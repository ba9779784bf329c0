/*
 * Wraps another Drawable and forwards drawing, sizing, state, level and visibility calls to it,
 * adding a tint on top as a color filter built from a ColorStateList and a PorterDuff mode. The
 * tint settings and the wrapped drawable's ConstantState are kept in a WrapperConstantState, so
 * getConstantState and newDrawable can rebuild an equal wrapper around a fresh copy of the inner
 * drawable. setDrawable makes the wrapper the inner drawable's callback, so the inner drawable's
 * invalidation and scheduling requests are relayed through the wrapper's own callback. mutate
 * gives the wrapper its own state copy before mutating the inner drawable, so later tint changes
 * do not reach other wrappers that share the old state.
 */
package com.melnovio.theme.personalized.home;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

class BaseDrawableWrapper extends Drawable implements Drawable.Callback, TintAwareDrawable, DrawableWrapper {
	
    /**
     * Tint mode that every new WrapperConstantState starts with, unless it is copied from another
     * state.
     */
    static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;
    /**
     * Color, mode and flag of the filter last applied by updateTint, kept so the same filter is
     * not applied twice.
     */
    private int tintColor;
    Drawable drawable;
    WrapperConstantState state;
    private PorterDuff.Mode tintMode;
    /**
     * Set by the first effective mutate call, so a wrapper's state is copied at most once.
     */
    private boolean mutated;
    private boolean hasTint;
    
    /**
     * Used by WrapperStateImpl.newDrawable to rebuild a wrapper from saved state. When the state
     * or its drawableState is null, no inner drawable is created until setDrawable is called.
     */
    BaseDrawableWrapper(WrapperConstantState state, Resources resources) {
        this.state = state;
        if (this.state != null && this.state.drawableState != null) {
            setDrawable(this.state.drawableState.newDrawable(resources));
        }
    }

    /**
     * createState runs while this.state is still null, so the new state has the defaults: no tint
     * list and SRC_IN mode.
     */
    BaseDrawableWrapper(Drawable drawable) {
        this.state = createState();
        setDrawable(drawable);
    }

    @Override
    public void jumpToCurrentState() {
        this.drawable.jumpToCurrentState();
    }

    @Override
    public void draw(Canvas canvas) {
        this.drawable.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The drawable can be null after the state-based constructor, so bounds are only passed on
        // when an inner drawable exists.
        if (this.drawable != null) {
            this.drawable.setBounds(bounds);
        }
    }

    @Override
    public void setChangingConfigurations(int configs) {
        this.drawable.setChangingConfigurations(configs);
    }

    @Override
    public int getChangingConfigurations() {
        // Combines the wrapper's own flags, the saved state's flags (which include the saved inner
        // state's) and the live inner drawable's flags.
        int stateConfigs;
        int superConfigs = super.getChangingConfigurations();
        if (this.state != null) {
            stateConfigs = this.state.getChangingConfigurations();
        } else {
            stateConfigs = 0;
        }
        return (superConfigs | stateConfigs) | this.drawable.getChangingConfigurations();
    }

    @Override
    public void setDither(boolean dither) {
        this.drawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        this.drawable.setFilterBitmap(filter);
    }

    @Override
    public void setAlpha(int alpha) {
        this.drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.drawable.setColorFilter(colorFilter);
    }

    @Override
    public boolean isStateful() {
        ColorStateList colorStateList;
        WrapperConstantState wrapperConstantState = this.state;
        // A tint list only counts while canApplyTint allows tinting. A state-dependent tint list
        // makes the wrapper stateful even when the inner drawable is not, so the framework keeps
        // calling setState and the tint can follow state changes.
        if (!canApplyTint() || wrapperConstantState == null) {
            colorStateList = null;
        } else {
            colorStateList = wrapperConstantState.tintList;
        }
        boolean z;
        if (colorStateList != null && colorStateList.isStateful() || this.drawable.isStateful()) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public boolean setState(int[] stateSet) {
        boolean stateChanged;
        // The inner drawable gets the state first. updateTint is placed first in the return
        // expression, so it runs on every call and the result is true if either the inner drawable
        // or the tint changed.
        if (this.drawable.setState(stateSet)) {
            stateChanged = true;
        } else {
            stateChanged = false;
        }
        return updateTint(stateSet) || stateChanged;
    }

    @Override
    public int[] getState() {
        return this.drawable.getState();
    }

    @Override
    public Drawable getCurrent() {
        return this.drawable.getCurrent();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean z;
        if (super.setVisible(visible, restart) || this.drawable.setVisible(visible, restart)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public int getOpacity() {
        return this.drawable.getOpacity();
    }

    @Override
    public Region getTransparentRegion() {
        return this.drawable.getTransparentRegion();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return this.drawable.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return this.drawable.getMinimumHeight();
    }

    @Override
    public boolean getPadding(Rect rect) {
        return this.drawable.getPadding(rect);
    }

    @Override
    public ConstantState getConstantState() {
        // Without the inner drawable's constant state the wrapper cannot be rebuilt, so null is
        // returned. Otherwise changingConfigs is refreshed before the shared state is handed out.
        if (this.state == null || this.state.drawableState == null) {
            return null;
        }
        this.state.changingConfigs = getChangingConfigurations();
        return this.state;
    }

    @Override
    public Drawable mutate() {
        // Drawable.mutate returns this, so the body runs once. The state is copied first, the
        // inner drawable is then mutated, and only then is its constant state stored, so the copy
        // points at the mutated inner drawable's own state.
        if (!this.mutated && super.mutate() == this) {
            this.state = createState();
            if (this.drawable != null) {
                this.drawable.mutate();
            }
            if (this.state != null) {
                WrapperConstantState wrapperConstantState = this.state;
                wrapperConstantState.drawableState = this.drawable != null ? this.drawable.getConstantState() : null;
            }
            this.mutated = true;
        }
        return this;
    }

    /**
     * Copies the current state, or gives defaults when it is null. Subclasses can override it to
     * supply their own state type.
     */
    WrapperConstantState createState() {
        return new WrapperStateImpl(this.state);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // The three callback methods pass the inner drawable's requests on as the wrapper's own,
        // so whoever holds the wrapper sees them.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        scheduleSelf(runnable, when);
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        unscheduleSelf(runnable);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // The result tells Drawable.setLevel whether the wrapper needs to redraw.
        return this.drawable.setLevel(level);
    }

    @Override
    public void setTint(int tintColor) {
        // A single color becomes a ColorStateList that gives that color for every state.
        setTintList(ColorStateList.valueOf(tintColor));
    }

    @Override
    public void setTintList(ColorStateList tint) {
        // Both tint setters store the value in the shared state and at once reapply the tint for
        // the current state set.
        this.state.tintList = tint;
        updateTint(getState());
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        this.state.tintMode = tintMode;
        updateTint(getState());
    }

    /**
     * Picks the tint list's color for the given state set, falling back to its default color. For
     * example, a list with pressed→red and default→blue gives red for a pressed state set. If the
     * same color and mode are already applied it returns false and changes nothing.
     * Drawable.setColorFilter(int, Mode) builds a PorterDuff filter and routes it through the
     * overridden setColorFilter to the inner drawable. If the list or the mode is null, the filter
     * is cleared and false is returned.
     */
    private boolean updateTint(int[] state) {
        if (!canApplyTint()) {
            return false;
        }
        WrapperConstantState wrapperConstantState = this.state;
        ColorStateList tintList = wrapperConstantState.tintList;
        PorterDuff.Mode tintMode = wrapperConstantState.tintMode;
        if (tintList != null && tintMode != null) {
            int color = tintList.getColorForState(state, tintList.getDefaultColor());
            if (this.hasTint && color == this.tintColor && tintMode == this.tintMode) {
                return false;
            }
            setColorFilter(color, tintMode);
            this.tintColor = color;
            this.tintMode = tintMode;
            this.hasTint = true;
            return true;
        } else {
            this.hasTint = false;
            clearColorFilter();
            return false;
        }
    }

    /**
     * Hook for subclasses: returning false turns off tinting, and isStateful then ignores the tint
     * list.
     */
    protected boolean canApplyTint() {
        return true;
    }

    @Override
    public final Drawable getDrawable() {
        return this.drawable;
    }

    /**
     * Saved form of a wrapper. The copy constructor takes all four fields from the source, and a
     * null source leaves the defaults.
     */
    public abstract static class WrapperConstantState extends ConstantState {
        ColorStateList tintList = null;
        PorterDuff.Mode tintMode = BaseDrawableWrapper.DEFAULT_TINT_MODE;
        int changingConfigs;
        ConstantState drawableState;

        WrapperConstantState(WrapperConstantState constantState) {
            if (constantState != null) {
                this.changingConfigs = constantState.changingConfigs;
                this.drawableState = constantState.drawableState;
                this.tintList = constantState.tintList;
                this.tintMode = constantState.tintMode;
            }
        }

        @Override
        public Drawable newDrawable() {
            // The no-argument form rebuilds the wrapper with null resources.
            return newDrawable(null);
        }

        @Override
        public abstract Drawable newDrawable(Resources resources);

        /**
         * Includes the saved inner drawable's changing configurations when one is present.
         */
        @Override
        public int getChangingConfigurations() {
            int i = this.changingConfigs;
            if (this.drawableState != null) {
                i |= this.drawableState.getChangingConfigurations();
            }
            return i;
        }
    }

    /**
     * Default state type. It rebuilds a plain BaseDrawableWrapper from this state.
     */
    static final class WrapperStateImpl extends WrapperConstantState {
        WrapperStateImpl(WrapperConstantState constantState) {
            super(constantState);
        }

        @Override
        public final Drawable newDrawable(Resources resources) {
            return new BaseDrawableWrapper(this, resources);
        }
    }
    
    @Override
    public final void setDrawable(Drawable drawable) {
        // The old drawable is detached first so it stops invalidating this wrapper.
        if (this.drawable != null) {
            this.drawable.setCallback(null);
        }
        this.drawable = drawable;
        if (drawable != null) {
            // The wrapper takes on the new drawable's visibility, state, level and bounds. These
            // setters forward back into the inner drawable and apply the tint for its state. Its
            // constant state is then recorded so getConstantState can rebuild it.
            drawable.setCallback(this);
            setVisible(drawable.isVisible(), true);
            setState(drawable.getState());
            setLevel(drawable.getLevel());
            setBounds(drawable.getBounds());
            if (this.state != null) {
                this.state.drawableState = drawable.getConstantState();
            }
        }
        invalidateSelf();
    }
}
