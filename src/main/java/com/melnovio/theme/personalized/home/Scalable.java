package com.melnovio.theme.personalized.home;

/** A view of a call theme that resizes itself with the preview's scale (1 = full screen). */
public interface Scalable {
    void applyScale(float scale);
}
