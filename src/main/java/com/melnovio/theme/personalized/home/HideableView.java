package com.melnovio.theme.personalized.home;

import android.graphics.Rect;

/** A view that makes room for the system bars: it is told the window insets. */
public interface HideableView {
    void setInsets(Rect insets);
}
