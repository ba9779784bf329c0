/*
 * Orders tip types by their configured priority in ascending order, so the smaller number comes
 * first. With the defaults, screen greeting (10) sorts before content (20).
 */
package com.melnovio.theme.personalized.home;

import java.util.Comparator;

public final class TypePriorityComparator implements Comparator {
    private final DesktopTipsController presenter;

    @Override
    public final int compare(Object o1, Object o2) {
        DesktopTipsController controller = presenter;
        return controller.masterState.getPriority((DesktopTipsController.TipType) o1) - controller.masterState.getPriority((DesktopTipsController.TipType) o2);
    }

    public TypePriorityComparator(DesktopTipsController controller) {
        this.presenter = controller;
    }
}
