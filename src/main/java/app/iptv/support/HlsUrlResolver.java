/*
 * Resolves a page URL to a stream URL with two blocking GETs. It finds the first quoted
 * hlsManifestUrl value in the page, fetches that manifest and posts its last line to SetSourceTask
 * on the UI thread. A missing match, a failed response or an exception ends the run without
 * setting a source.
 */
package app.iptv.support;

import com.brivetor.pan.MainActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HlsUrlResolver implements Runnable {
    public final String url;

    public HlsUrlResolver(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(this.url);
            Request request = builder.build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String html = response.body().string();
                // The lazy group stops at the first double quote after the key.
                Pattern pattern = Pattern.compile("\"hlsManifestUrl\":\"(.*?)\"");
                Matcher matcher = pattern.matcher(html);
                if (matcher.find()) {
                    String manifestUrl = matcher.group(1);
                    OkHttpClient client2 = new OkHttpClient();
                    Request.Builder builder2 = new Request.Builder();
                    builder2.url(manifestUrl);
                    Request request2 = builder2.build();
                    Response response2 = client2.newCall(request2).execute();
                    if (response2.isSuccessful()) {
                        // The last line of the manifest is used as the stream URL
                        String[] lines = response2.body().string().trim().split("\n");
                        String lastLine = lines[lines.length - 1];
                        MainActivity.instance.runOnUiThread(new SetSourceTask(lastLine));
                    }

                    response2.close();
                }
            }

            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
