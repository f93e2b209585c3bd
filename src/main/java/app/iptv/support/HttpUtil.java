/*
 * Sends asynchronous GET requests through one shared OkHttpClient. enqueue returns at once, and
 * OkHttp calls the callback later on its own thread, not the UI thread.
 */
package app.iptv.support;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HttpUtil {
    public static final OkHttpClient client = new OkHttpClient();

    public static void sendGet(String url, Callback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("GET", null);
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(callback);
    }
}
