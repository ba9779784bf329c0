/*
 * Adapts subclasses' buildResult output to the Apache HttpResponse form: toHttpResponse calls
 * buildResult once, then copies its status code, headers and optional body stream into a
 * BasicHttpResponse. Subclasses implement only buildResult, since the conversion is final.
 */
package com.melnovio.theme.personalized.home;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * An abstract implementation of {@link HttpExecutor} which turns the result of
 * {@link #buildResult(NetworkRequest, Map)} into an Apache {@link org.apache.http.HttpResponse}.
 */
public abstract class ResponseAdapter implements HttpExecutor {
    @Override
    @Deprecated
    public final HttpResponse toHttpResponse(NetworkRequest<?> request, Map<String, String> additionalHeaders) {
        HttpResult result = buildResult(request, additionalHeaders);

        // The protocol is always reported as HTTP/1.1, and the reason phrase is left empty.
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        BasicStatusLine responseStatus = new BasicStatusLine(protocolVersion, result.statusCode, "");
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);

        List<Header> responseHeaders = new ArrayList<>();
        // Each header becomes a new BasicHeader in its original order, and setHeaders replaces
        // whatever headers the response had with this array.
        for (HttpHeader header : Collections.unmodifiableList(result.headers)) {
            responseHeaders.add(new BasicHeader(header.name, header.value));
        }
        response.setHeaders(responseHeaders.toArray(new Header[responseHeaders.size()]));

        InputStream contentStream = result.content;
        // When content is null the response gets no entity, so callers must handle getEntity()
        // returning null.
        if (contentStream != null) {
            BasicHttpEntity responseEntity = new BasicHttpEntity();
            responseEntity.setContent(contentStream);
            // The length is taken from result.contentLength as given and is not checked against
            // the stream.
            responseEntity.setContentLength(result.contentLength);

            response.setEntity(responseEntity);
        }

        return response;
    }

    /**
     * Must return the status code, headers, content stream and length that toHttpResponse
     * converts; a null stream means no body.
     */
    public abstract HttpResult buildResult(NetworkRequest<?> request, Map<String, String> additionalHeaders);
}
