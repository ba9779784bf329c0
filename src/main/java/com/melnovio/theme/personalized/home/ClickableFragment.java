/*
 * Abstract fragment contract that reports whether it is active and accepts separate primary and
 * secondary click listeners from its host.
 */
package com.melnovio.theme.personalized.home;

import android.app.Fragment;
import android.view.View;

public abstract class ClickableFragment extends Fragment {
    public abstract boolean isActive();

    public abstract void setOnClickListener(View.OnClickListener clickListener);

    public abstract void setSecondaryClickListener(View.OnClickListener clickListener);
}
