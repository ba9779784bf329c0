package com.melnovio.theme.personalized.home.welcome;

/**
 * The set-as-default page's states (LayoutState, numbered from 1) as the welcome's switches number
 * them: the page's own switches name TRY_PAGE, OK_PAGE, DISMISSED and CLOSED first, then
 * SUCCEED_PAGE, HIDDEN and INITIAL follow.
 */
final class CommonSetAsDefaultLayout$7 {
    static final int[] stateMap = {7, 1, 5, 2, 6, 3, 4};

    private CommonSetAsDefaultLayout$7() {
    }
}
