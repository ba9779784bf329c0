package com.melnovio.theme.personalized.home;

import android.view.View;
import android.view.animation.LinearInterpolator;

final class ClearHistoryClickListener implements View.OnClickListener {

    private final SearchAdapter adapter;

    ClearHistoryClickListener(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // removeCount is the index of the first non-type-10 item after index 0. Example: [hdr, s,
        // s, X] gives 3, the header plus two suggestions. It is the list size if every later item
        // is type 10.
        int removeCount = adapter.items.size();
        int removeIndex = 0;
        for (int i = 1; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).getViewType() != 10) {
                removeCount = i;
                break;
            }
        }

        adapter.removeSectionByType(10);

        HistoryDb.clearHistory();
        adapter.notifyItemRangeRemoved(removeIndex, removeCount);
        // If a header now leads the list, its arrow fades out over 250 ms.
        if (adapter.items.size() > 0 && adapter.items.get(0).getViewType() == 0) {
            View headerView = adapter.layoutManager.findViewByPosition(removeCount);
            if (headerView != null) {
                View arrowView = headerView.findViewById(R.id.bb4);
                if (arrowView != null) {
                    arrowView.animate().setDuration(250).setInterpolator(new LinearInterpolator()).alpha(0f).setListener(new ClearHistoryAnimatorListener(this, arrowView)).start();
                }
            }
        }
        if (adapter.listener != null) {
            adapter.listener.onHistoryCleared();
        }

        Analytics.logEvent("Search_SearchHistory_CleanIcon_Clicked");
    }
}
