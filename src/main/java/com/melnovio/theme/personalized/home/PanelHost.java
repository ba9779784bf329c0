package com.melnovio.theme.personalized.home;

import android.view.ViewGroup;

/**
 * A screen whose content panel PanelControllerImpl moves.
 */
public interface PanelHost {
    ViewGroup getRootView();
}
