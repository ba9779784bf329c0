/*
 * Abstract fragment contract for a view that receives HoroscopeData through setListener and a
 * click handler through setOnClickListener.
 */
package com.melnovio.theme.personalized.home;

import android.app.Fragment;
import android.view.View;

public abstract class ActionFragment extends Fragment {
    public abstract void setListener(HoroscopeData data);

    public abstract void setOnClickListener(View.OnClickListener clickListener);
}
