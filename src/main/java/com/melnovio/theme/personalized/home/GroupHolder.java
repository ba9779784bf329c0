/*
 * Pairs a view group with a public, mutable position index.
 */
package com.melnovio.theme.personalized.home;

import android.view.ViewGroup;

public final class GroupHolder {
    public int position;
    private final ViewGroup group;

    public GroupHolder(ViewGroup viewGroup) {
        this.group = viewGroup;
    }
}
