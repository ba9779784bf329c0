package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;

/**
 * The follow-up card on the result page: counts its impression, expands, collapses and closes it.
 */
public final class ResultCardController {

    public final ResultPageActivity activity;
    private final View card;
    boolean cardShown;
    boolean expanded;

    public ResultCardController(ResultPageActivity activity, View card) {
        this.activity = activity;
        this.card = card;
    }

    /** Called once the card's impression is logged. */
    void markCardShown() {
        cardShown = true;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
        card.findViewById(R.id.result_card_detail).setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /** Removes the card; with closePage the result page goes too. */
    void closeCard(boolean closePage) {
        card.setVisibility(View.GONE);
        if (closePage) {
            activity.closeResultPage();
        }
    }

    void hideFiveStarCard() {
        closeCard(false);
    }
}
