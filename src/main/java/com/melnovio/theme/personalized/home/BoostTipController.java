/*
 * Runs the boost tip, whose request must carry a BoostInfo and a Boolean in args. show switches
 * the cleaner icon with those values and schedules the guide's current tip to close after 5000 ms.
 * dismiss cancels that pending close and switches the icon back off. The handler runs on the main
 * looper, so the scheduled close happens on the UI thread.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

public final class BoostTipController extends BaseTipHandler {

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override public GuideManager.GuideType getGuideType() {
		return GuideManager.GuideType.NEED_BOOST_TIP;
	}

	@Override public GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest request) {
		// A tip already on screen is not replaced; this one is queued behind it.
		return request.isShowing() ? GuideManager.ShowDecision.SHOW_AFTER_CURRENT : GuideManager.ShowDecision.SHOW;
	}

	@Override public boolean accepts(GuideManager.TipRequest request) {
		// These checks guard the casts of args[0] and args[1] in show and dismiss.
		return super.accepts(request)
				&& request.args != null
				&& request.args.length >= 2
				&& request.args[0] instanceof BoostInfo
				&& request.args[1] instanceof Boolean;
	}

	@Override public void show(GuideManager.TipRequest request) {
		// A request that fails accepts keeps delay at 0, so the close is posted to run at once.
		long delay = 0;
		if (accepts(request)) {
			CleanerManager.getInstance().switchIcon((BoostInfo) request.args[0], (Boolean) request.args[1]);
			delay = 5000L;
		}
		handler.postDelayed(new Runnable() {
			@Override public void run() {
				GuideManager.getInstance().dismissCurrent();
			}
		}, delay);
	}

	@Override public void dismiss() {
		// Clears the pending close so it cannot later call dismissCurrent on whatever tip is
		// current by then.
		handler.removeCallbacksAndMessages(null);
		GuideManager.TipRequest req = GuideManager.getInstance().getCurrentRequest();
		if (accepts(req)) {
			BoostInfo info = (BoostInfo) req.args[0];
			CleanerManager.getInstance().switchIcon(info, false);
		}
	}
}
