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

    public abstract void slideOut(TipCardCallback tipCardCallback, Runnable runnable);

    public DesktopTipCard(DesktopTipsController controller) {
        this.presenter = controller;
        // The card's click count: -1 until the user first answers or plays on it (TipPanel
        // weighs the card's type by it when the card is dismissed).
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
