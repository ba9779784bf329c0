/*
 * Holds the cash center endpoint addresses. Each one is the base URL read from the
 * Application/CashCenterURL config entry with an endpoint path appended. The base is read once,
 * when the class is initialised, and every constant reuses that value. User info, reward, box,
 * game reward and withdraw calls take their URLs from here.
 */
package com.melnovio.theme.personalized.home;

public final class ApiUrls {

    private static final String BASE_URL = ConfigReader.getConfig("", new String[]{"Application", "CashCenterURL"});

    public static final String USER_INFO_URL = ApiUrls.BASE_URL + "/user/info/get";

    public static final String FIRST_REWARD_URL = ApiUrls.BASE_URL + "/reward/first/get";
    public static final String WHEEL_SPIN_URL = ApiUrls.BASE_URL + "/reward/wheel/spin";
    public static final String BOX_QUERY_URL = ApiUrls.BASE_URL + "/reward/box/query";
    public static final String BOX_GET_URL = ApiUrls.BASE_URL + "/reward/box/get";
    public static final String GAME_REWARD_URL = ApiUrls.BASE_URL + "/reward/game/get";

    public static final String WITHDRAW_CONFIG_URL = ApiUrls.BASE_URL + "/withdraw/config/query";
    public static final String WITHDRAW_RECORD_URL = ApiUrls.BASE_URL + "/withdraw/record/query";
    public static final String WITHDRAW_REQUEST_URL = ApiUrls.BASE_URL + "/withdraw/request";

}
