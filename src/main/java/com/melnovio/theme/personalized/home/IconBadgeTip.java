/*
 * Guide tip that shows the launcher's notification badge hint when badges are enabled on a desktop
 * launcher host. Unlike the delayed tips, show reports the tip finished right after acting,
 * whether or not the hint was shown.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.GuideManager.GuideType;
import com.melnovio.theme.personalized.home.GuideManager.ShowDecision;
import com.melnovio.theme.personalized.home.GuideManager.TipRequest;

public final class IconBadgeTip extends BaseTipHandler {

    @Override
    public GuideType getGuideType() {
        return GuideType.ICON_BADGE;
    }

    @Override
    public ShowDecision getDisplayMode(TipRequest request) {
        if (accepts(request)) {
            if (request.isRepeatable()) {
                return ShowDecision.SHOW_AFTER_CURRENT;
            }
            // Outside the repeatable case, only a request whose count is exactly 30 shows, and
            // only when the update.user flag is unset; a count of 29 or 31 returns NOT_SHOW.
            if (request.count == 30) {
                boolean updateUser = PrefsManager.getInstance(AppContext.context)
                        .getBoolean("update.user", false);
                if (!updateUser) {
                    return ShowDecision.SHOW;
                }
            }
        }
        return ShowDecision.NOT_SHOW;
    }

    @Override
    public void show(TipRequest request) {
        if (accepts(request)) {
            final DesktopLauncher session = DesktopLauncher.getLauncher(request.context);
            // A destroyed launcher gets neither the hint nor the event.
            if (!session.isDestroyed()) {
                session.showBadgeHint();
                Analytics.logEvent("notificaiton_badge_bind");
            }
        }
        GuideManager.getInstance().onTipFinished();
    }

    @Override
    public boolean accepts(TipRequest request) {
        return super.accepts(request) && request.context != null && request.context instanceof DesktopLauncher && LauncherSettings.badgeEnabled;
    }

}
