package app.iptv.support;

import com.brivetor.pan.MainActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import r6.t_2;
import r6.v_2;
import r6.x_2;

/**
 * Fetches a page, extracts the manifest URL, then fetches the manifest. Any exception is only
 * printed, and no source is set.
 */
public final class HlsUrlResolver implements Runnable {
    public final String url;

    public HlsUrlResolver(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            t_2 client = new t_2();
            v_2.a_2 builder = new v_2.a_2();
            builder.e(this.url);
            v_2 request = new v_2(builder);
            x_2 response = client.a(request).f();
            if (response.t) {
                String html = response.l.i();
                // Only the first match is used. The non-greedy group stops at the next quote, and
                // the captured text is used without unescaping.
                Pattern pattern = Pattern.compile("\"hlsManifestUrl\":\"(.*?)\"");
                Matcher matcher = pattern.matcher(html);
                if (matcher.find()) {
                    String manifestUrl = matcher.group(1);
                    t_2 client2 = new t_2();
                    v_2.a_2 builder2 = new v_2.a_2();
                    builder2.e(manifestUrl);
                    v_2 request2 = new v_2(builder2);
                    x_2 response2 = client2.a(request2).f();
                    if (response2.t) {
                        // The last line of the manifest is used as the stream URL
                        String[] lines = response2.l.i().trim().split("\n");
                        // trim() drops trailing newlines, so this last element is not an empty
                        // string.
                        String lastLine = lines[lines.length - 1];
                        // Posted to the UI thread because it changes the video view.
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
