/*
 * Final HTTP error carrying a response code and a reason, both handed to HttpErrorBase.
 */
package com.melnovio.theme.personalized.home;

public final class HttpError extends HttpErrorBase {
    public HttpError(int httpResponseCode, String reason) {
        super(httpResponseCode, reason);
    }

}
