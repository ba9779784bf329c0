/*
 * Wraps another Drawable so that its auto-mirroring flag is read and written directly on the
 * wrapped drawable, while the rest of the wrapping comes from WrapperDrawable. createState returns
 * a MirroredConstantState, and its newDrawable builds a fresh MirroredDrawable from that state, so
 * copies made through the constant state keep this mirroring behavior instead of falling back to
 * the plain wrapper.
 */
package com.melnovio.theme.personalized.home;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

class MirroredDrawable extends WrapperDrawable
{
    static final class MirroredConstantState extends WrapperDrawable.WrapperConstantState
    {

        public final android.graphics.drawable.Drawable newDrawable(Resources resources)
        {
            return new MirroredDrawable(this, resources);
        }

        MirroredConstantState(WrapperDrawable.WrapperConstantState wrapperconstantstate)
        {
            super(wrapperconstantstate);
        }
    }


    public void setAutoMirrored(boolean flag)
    {
        drawable.setAutoMirrored(flag);
    }

    public boolean isAutoMirrored()
    {
        return drawable.isAutoMirrored();
    }

    @Override
    WrapperDrawable.WrapperConstantState createState()
    {
        return new MirroredConstantState(state);
    }

    MirroredDrawable(Drawable drawable)
    {
        super(drawable);
    }

    MirroredDrawable(WrapperDrawable.WrapperConstantState wrapperconstantstate, Resources resources)
    {
        super(wrapperconstantstate, resources);
    }
}
