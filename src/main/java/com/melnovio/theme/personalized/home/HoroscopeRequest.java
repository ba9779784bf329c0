/*
 * Asks the service for the horoscope of one sign on one date and hands the parsed HoroscopeData to
 * a HoroscopeListener. The request body and the cache key both come from the sign and the date
 * formatted as yyyyMMdd, so repeated asks for the same sign and day share one call and one cached
 * result.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.HoroscopeData.ZodiacSign;

import java.util.Date;

import org.json.JSONObject;

public final class HoroscopeRequest extends ApiRequest {

    public HoroscopeListener listener;
    private final ZodiacSign sign;
    private final Date date;

    public HoroscopeRequest(ZodiacSign zodiacSign, Date date, HoroscopeListener listener) {
        this.sign = zodiacSign;
        this.date = date;
        this.listener = listener;
    }

    @Override
    public final String getUrl() {
        // The shipped config points this at the loopback stand-in (stubs/localserver/WeatherServer).
        return ConfigReader.getString("https://service.api.example/horoscope/api/daily",
                "Application", "HoroscopeURL");
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject requestParams = new JSONObject();
        try {
            // A null date or sign omits that parameter instead of failing the body.
            if (date != null) {
                requestParams.put("date", HoroscopeData.dateFormat.format(date));
            }
            if (sign != null) {
                requestParams.put("horo", sign.index);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return requestParams;
    }

    @Override
    protected final ApiResult parseResponse(JSONObject responseObject) {
        // Receives only the reply's "data" object; the sign and date come from this request, not
        // the reply.
        return new HoroscopeData(sign, date, responseObject);
    }

    @Override
    protected final void onSuccess(ApiResult result) {
        if (listener != null) {
            listener.onHoroscope((HoroscopeData) result);
        }
    }

    @Override
    protected final void onError(AcbError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    protected final String getCacheKey() {
        String dateStr = HoroscopeData.dateFormat.format(date);
        // Joins the sign name and date with no separator, so LEO gives "horoscope/LEO" followed by
        // the eight date digits.
        return "horoscope/" + sign + dateStr;
    }

    public interface HoroscopeListener {
        void onHoroscope(HoroscopeData horoscope);

        void onError(AcbError error);
    }
}
