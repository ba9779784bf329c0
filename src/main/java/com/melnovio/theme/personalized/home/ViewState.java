/*
 * Mutable holder of seven integer view fields, of which the constructor sets only code.
 */
package com.melnovio.theme.personalized.home;

public final class ViewState {
    public int flags;
    public int count;
    public int level;
    public int code;
    public int index;
    public int mode;
    public int type;

    public ViewState(int code) {
        this.code = code;
    }
}
