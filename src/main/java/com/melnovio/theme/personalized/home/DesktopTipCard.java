package com.melnovio.theme.personalized.home;

import android.view.View;
import android.view.ViewGroup;

public abstract class DesktopTipCard {
    protected TipPanel cardView;
    protected ViewGroup container;
    protected DesktopTipsController presenter;
    protected int position;

    public abstract void bind(TipPanel tipPanel, TipCardCallback tipCardCallback);

    public abstract ContentTipsManager.ContentType getType();

    public abstract void show(TipCardCallback tipCardCallback, Runnable runnable);

    public DesktopTipCard(DesktopTipsController controller) {
        this.presenter = controller;
        // Starts at -1, which getPosition returns until a subclass sets a position.
        this.position = -1;
    }

    /**
     * Returns the container, not cardView.
     */
    protected final View getView() {
        return this.container;
    }

    protected final int getPosition() {
        return this.position;
    }
}
