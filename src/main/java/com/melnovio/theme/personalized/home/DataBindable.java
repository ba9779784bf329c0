/*
 * Contract for views that fill themselves from an OverlayWindowManager container.
 */
package com.melnovio.theme.personalized.home;

public interface DataBindable {
    public void bindData(OverlayWindowManager container);
}
