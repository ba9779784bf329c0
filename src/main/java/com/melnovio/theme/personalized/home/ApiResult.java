package com.melnovio.theme.personalized.home;

/**
 * API网络请求返回结果接口。
 *
 * @see {@link HoroscopeData}, {@link IpCountryLocator.IpCountryResult}
 */
interface ApiResult {

}
