/*
 * Abstract base exposing three public mutable int fields, zero until set.
 */
package com.melnovio.theme.personalized.home;

public abstract class MetricsHolder {

    public int offsetX;

    public int offsetY;

    public int offsetZ;
}
