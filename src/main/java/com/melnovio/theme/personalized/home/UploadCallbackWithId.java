package com.melnovio.theme.personalized.home;

import java.util.List;
import java.util.Map;

/**
 * Passes an upload result for a known app id on to the uploader.
 */
final class UploadCallbackWithId implements UploadListener
{
    private final MeasurementApp app;
    private final String appId;

    UploadCallbackWithId(MeasurementApp source, String source1)
    {
        app = source;
        appId = source1;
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
        // Only code, error, body and the stored appId are passed on; the target and headers are
        // not forwarded.
        app.handleUploadResponse(errorCode, error, body, appId);
    }
}
