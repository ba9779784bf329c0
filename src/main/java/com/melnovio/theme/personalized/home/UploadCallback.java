package com.melnovio.theme.personalized.home;

import java.util.List;
import java.util.Map;

/**
 * Passes a request result on to the uploader.
 */
final class UploadCallback implements UploadListener
{
    private final MeasurementApp app;

    UploadCallback(MeasurementApp source)
    {
        app = source;
    }

    /**
     * @param target    The request target.
     * @param errorCode The HTTP response code returned by the server
     * @param error     The failure, or null.
     * @param body      The response payload.
     * @param header    The HTTP response headers
     */
    @Override
    public final void onUploadResult(String target, int errorCode, Throwable error, byte[] body, Map<String, List<String>> header)
    {
         // Passes everything through, including target and headers, unlike the app-id callback. No
         // app id is attached.
         app.handleFetchResponse(target, errorCode, error, body, header);
    }
}
