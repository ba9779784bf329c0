package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Collects the icons of the given apps, which carry their unread badges. */
public final class BadgeFinder<T extends View> implements ViewVisitor {

    private final int flags;
    private final List<ComponentName> components;
    public final List<BubbleTextView> views = new ArrayList<>();

    public BadgeFinder(List<ComponentName> components) {
        this(1 | 2 | 4, components);
    }

    public BadgeFinder(int flags, ComponentName component) {
        this(flags, Collections.singletonList(component));
    }

    private BadgeFinder(int flags, List<ComponentName> components) {
        this.flags = flags;
        this.components = components;
    }

    @Override
    public int flags() {
        return flags;
    }

    @Override
    public boolean visit(View view) {
        if (view instanceof BubbleTextView && ((BubbleTextView) view).getShortcutInfo() != null) {
            ComponentName target = ((BubbleTextView) view).getShortcutInfo().getTargetComponent();
            // a count from notifications names the package only (class "*"): any icon of it matches
            for (ComponentName component : components) {
                if (ComponentUtils.componentMatches(component, target)) {
                    views.add((BubbleTextView) view);
                    break;
                }
            }
        }
        return false;
    }
}
