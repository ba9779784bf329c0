/*
 * Immutable triple of an API call, an integer index and the handle it belongs to.
 */
package com.melnovio.theme.personalized.home;

public final class ApiRegistration {
    public final ApiCall method;
    public final int index;
    public final ApiHandle<?> client;

    public ApiRegistration(ApiCall apiCall, int i, ApiHandle<?> apiHandle) {
        this.method = apiCall;
        this.index = i;
        this.client = apiHandle;
    }
}
