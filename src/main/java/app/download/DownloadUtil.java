/*
 * Downloads a file with one shared OkHttp client. download builds a GET request with fixed
 * browser-style headers and queues it, handing the response, target path and installer to a
 * DownloadResponseHandler.
 */
package app.download;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class DownloadUtil {

    /**
     * Null until UpdateChecker.startDownload first creates it; later downloads reuse the same
     * client.
     */
    public static DownloadUtil instance;
    public final OkHttpClient client;

    public DownloadUtil() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        this.client = clientBuilder.build();
    }

    public final void download(String url, String saveDir, ApkInstaller listener) {
        Log.d("下载", "DownloadUtil download start");
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/535.1 (KHTML, like Gecko) Chrome/14.0.835.163 Safari/535.1");
        requestBuilder.addHeader("Accept-Encoding", "gzip, deflate, lzma, sdch");
        requestBuilder.addHeader("Accept-Language", "zh-CN,zh;q=0.8");
        requestBuilder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
        Request request = requestBuilder.build();
        Log.d("下载", "DownloadUtil request:" + request);
        // enqueue returns at once and the call runs on an OkHttp thread, so network failures reach
        // the handler, not the caller.
        this.client.newCall(request).enqueue(new DownloadResponseHandler(listener, saveDir));
    }

    public interface DownloadListener {
        void onDownloadSuccess();
    }
}
