package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.resultpage.ResultEmptyView;

/**
 * Shows the suggestion cards of a ResultEmptyView: one card fills the big card, two share the
 * split panel (the first on the left, the second on the right); none hides the view.
 */
public final class RefreshTask implements Runnable {
    private final ResultEmptyView view;

    public RefreshTask(ResultEmptyView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int count = view.items.size();
        view.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        view.cardView.setVisibility(count == 1 ? View.VISIBLE : View.GONE);
        view.panelView.setVisibility(count == 2 ? View.VISIBLE : View.GONE);
        if (count == 1) {
            ResultEmptyView.ResultItem item = view.items.get(0);
            view.iconView.setImageResource(item.iconRes);
            view.subtitleView.setText(item.titleRes);
            view.headlineView.setText(item.text);
            view.bindClick(view.contentView, item.type, true);
        } else if (count == 2) {
            ResultEmptyView.ResultItem first = view.items.get(0);
            view.leftIconView.setImageResource(first.iconRes);
            view.bodyView.setText(first.text);
            view.captionView.setText(first.subtext);
            view.detailView.setText(first.titleRes);
            view.bindClick(view.actionView, first.type, true);
            ResultEmptyView.ResultItem second = view.items.get(1);
            view.rightIconView.setImageResource(second.iconRes);
            view.hintView.setText(second.text);
            view.linkView.setText(second.subtext);
            view.footerView.setText(second.titleRes);
            view.bindClick(view.footerView, second.type, false);
        }
    }
}
