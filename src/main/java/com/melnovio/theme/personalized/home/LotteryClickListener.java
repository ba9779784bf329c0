/*
 * Routes to the lottery activity with intent_source set to 3 in the extras, then hides the
 * greeting half a second later through HideFragmentTask rather than at once. The value 3 passes
 * unchanged to the routed activity.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;
import android.view.View;

final class LotteryClickListener implements View.OnClickListener {
    private final GreetingView greetingView;

    @Override
    public void onClick(View v) {
        GreetingView greetingView = this.greetingView;
        Bundle bundle = new Bundle();
        bundle.putInt("intent_source", 3);
        RouteRequest request = Router.getInstance().route("/horoscope/LotteryActivity");
        request.extras = bundle;
        request.go();
        ThreadUtils.postDelayed(new HideFragmentTask(greetingView), 500);
    }

    LotteryClickListener(GreetingView greetingView) {
        this.greetingView = greetingView;
    }
}
