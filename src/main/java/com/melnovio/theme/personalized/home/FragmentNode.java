/*
 * Plain tree node holding fragments, child FragmentNodes and HomeItem2 items, kept as the exact
 * list references the constructor receives.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.app.Fragment;

import java.util.List;

public final class FragmentNode {
    final List<Fragment> fragments;
    final List<FragmentNode> children;
    final List<HomeItem2> items;

    FragmentNode(List<Fragment> fragments, List<FragmentNode> children, List<HomeItem2> items) {
        this.fragments = fragments;
        this.children = children;
        this.items = items;
    }
}
