/*
 * Weather guide tip that starts a hint animation instead of showing a view of its own.
 */
package com.melnovio.theme.personalized.home;

/**
 * Weather Tip
 */
public final class WeatherGuideTip extends BaseTipHandler {

    @Override
    public GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.WEATHER_GUIDE;
    }

    @Override
    public GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest tipRequest) {
        // Stays hidden before the fourth request, or when the guide is disabled, a weather widget
        // exists or the weather detail was visited. Otherwise it shows now or queues after the
        // current tip. Example: count 3 gives NOT_SHOW.
        return tipRequest.count < 4 || AppIconLoader.isWeatherGuideDisabled() || WeatherClockManager.getInstance().hasWeatherWidget()
                || PrefsManager.getInstance(AppContext.WEATHER_PREFS).getBoolean("weather.detail.visited", false) ?
                GuideManager.ShowDecision.NOT_SHOW : !tipRequest.isShowing() ? GuideManager.ShowDecision.SHOW : GuideManager.ShowDecision.SHOW_AFTER_CURRENT;
    }

    @Override
    public void show(GuideManager.TipRequest tipRequest) {
        EventBus.post("command_start_hint_animation");
        // Reports itself finished at once, since it holds no view to dismiss later.
        GuideManager.getInstance().onTipFinished();
    }
}
