/*
 * Fetches a URL with the given headers on the calling thread and Base64-decodes the body with
 * CodecUtils. It then parses the JSON and passes it to PlayVideoTask on the UI thread, along with
 * the headers from its return_header field. Any exception is printed and nothing is played.
 */
package app.iptv.support;

import com.brivetor.pan.MainActivity;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderFetcher implements Runnable {
    public final String url;
    public final Headers headers;

    public HeaderFetcher(String url, Headers headers) {
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void run() {
        try {
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(this.url);
            Headers headers = this.headers;
            // Null check before the headers are copied into the builder
            Intrinsics.checkNotNullParameter(headers, "headers");
            builder.headers(headers);
            Request request = builder.build();
            // execute() blocks, so run() belongs on a worker thread. A non-success response is
            // closed and ignored.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // The body is Base64-encoded JSON
                String body = response.body().string();
                byte[] bytes = CodecUtils.decode(body);
                String decoded = new String(bytes);
                JSONObject json = JSON.parseObject(decoded);

                Object returnHeader = json.getInnerMap().get("return_header");

                JSONObject headerSettings;
                // return_header may arrive as a JSON object, a plain Map, a JSON string that is
                // parsed again, or another value converted by JSON.toJSON.
                if (!(returnHeader instanceof JSONObject)) {
                    if (returnHeader instanceof Map) {
                        headerSettings = new JSONObject((Map) returnHeader);
                    } else if (returnHeader instanceof String) {
                        headerSettings = JSON.parseObject((String) returnHeader);
                    } else {
                        headerSettings = (JSONObject) JSON.toJSON(returnHeader);
                    }
                } else {
                    headerSettings = (JSONObject) returnHeader;
                }

                HashMap headerMap = new HashMap();
                // Each header value must be a string. Any other type throws ClassCastException,
                // which is caught below, and nothing is played.
                for (Map.Entry<String, Object> entry : headerSettings.entrySet()) {
                    headerMap.put((String) entry.getKey(), (String) entry.getValue());
                }
                // The whole decoded JSON is passed along, because PlayVideoTask reads return_uri
                // from it.
                MainActivity.instance.runOnUiThread(new PlayVideoTask(json, headerMap));
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
