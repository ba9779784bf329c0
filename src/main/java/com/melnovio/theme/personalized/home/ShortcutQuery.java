package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

import java.util.ArrayList;
import java.util.List;

/** Collects the icons of one package on the pages, the hotseat and in folders. */
public final class ShortcutQuery implements ViewVisitor {
    private final String packageName;
    public final List<BubbleTextView> results = new ArrayList<>();

    public ShortcutQuery(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int flags() {
        return 1 | 2 | 4;
    }

    @Override
    public boolean visit(View view) {
        if (view instanceof BubbleTextView && ((BubbleTextView) view).getShortcutInfo() != null
                && packageName.equals(((BubbleTextView) view).getShortcutInfo().getPackageName())) {
            results.add((BubbleTextView) view);
        }
        return false;
    }
}
