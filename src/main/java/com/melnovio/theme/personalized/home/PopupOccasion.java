/*
 * Candidate popup that OccasionManager filters by isValid, ranks by getPriority and displays with
 * show.
 */
package com.melnovio.theme.personalized.home;

@SuppressWarnings("SameReturnValue")
public interface PopupOccasion {

    // 场景是否有效
    boolean isValid();

    // 显示场景
    boolean show();

    // 场景优先级,越小优先级越高
    int getPriority();
}
