package com.melnovio.theme.personalized.home;

/**
 * Page state values 1, 2 and 3.
 */
public final class PageState
{

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    /** A wallpaper set from the one-tap wallpaper view. */
    public static final int ONE_TAP = STATE_THREE;
    private static final int STATES[] = {
        1, 2, 3
    };

    protected PageState()
    {
    }

}
