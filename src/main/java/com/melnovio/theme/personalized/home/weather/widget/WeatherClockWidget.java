/*
 * Returns a fixed string resource, looked up through the application-wide context on every call to
 * getText.
 */
package com.melnovio.theme.personalized.home.weather.widget;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.TextSource;

public class WeatherClockWidget implements TextSource {

    @Override
    public final String getText() {
        return AppContext.getAppContext().getResources().getString(R.string.aan);
    }
}
