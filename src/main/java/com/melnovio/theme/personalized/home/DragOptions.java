package com.melnovio.theme.personalized.home;

/** How a drag is started: the extra drop target it brings (the long-press action sheet's). */
public class DragOptions {
    public DragLayer2 deleteDropTarget;
}
