/*
 * Extends LeakCanary's leak display so that a real leak or a failed analysis is also reported over
 * HTTP, after the usual local handling. The leak summary becomes the text of a single attachment
 * in a JSON message. That message is POSTed asynchronously to a webhook, and responses go to
 * SlackAttachment$1.
 */
package com.melnovio.theme.personalized.home.debug;

import android.os.Handler;
import android.os.Looper;

import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.HttpConstants;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.SlackAttachment;
import com.melnovio.theme.personalized.home.SlackAttachment$1;
import com.squareup.leakcanary.AnalysisResult;
import com.squareup.leakcanary.DisplayLeakService;
import com.squareup.leakcanary.HeapDump;
import com.squareup.leakcanary.LeakCanary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadLeakService extends DisplayLeakService {
    @Override
    protected void afterDefaultHandling(HeapDump heapDump, AnalysisResult result,
                                        String leakInfo) {
        super.afterDefaultHandling(heapDump, result, leakInfo);
        // A result is sent only when it is not marked excluded and either a leak was found or the
        // analysis itself failed, so clean results make no request.
        if (!result.excludedLeak && (result.leakFound || result.failure != null)) {
            // Builds the summary again with the last argument set to true; the result replaces the
            // leakInfo passed in.
            leakInfo = LeakCanary.leakInfo(this, heapDump, result, true);
            SlackAttachment.MessageType type = SlackAttachment.MessageType.LEAK;
            JSONObject message = null;
            try {
                message = new JSONObject();
                JSONArray attachments = new JSONArray();
                JSONObject attachment = new JSONObject();
                attachment.put("title", type.title);
                attachment.put("color", SlackAttachment.MessageType.getColor(type));
                attachment.put("text", leakInfo);
                attachments.put(attachment);
                message.put("attachments", attachments);
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
            String body = message.toString();
            DownloadTask request = new DownloadTask("https://hooks.slack.com/services/WEBHOOK_PLACEHOLDER",
                    HttpConstants.HttpMethod.POST);
            request.setBody(body);
            // Connect and read timeouts are each 60000 ms, one minute.
            request.setConnectTimeout(60000);
            request.setReadTimeout(60000);
            request.setResponseListener(new SlackAttachment$1());
            // Gives executeAsync a handler tied to the main looper rather than to whatever thread
            // runs this callback.
            Handler handler = new Handler(Looper.getMainLooper());
            request.executeAsync(handler);
        }
    }
}
