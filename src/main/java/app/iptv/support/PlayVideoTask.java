/*
 * Runs on the UI thread and starts the activity's video view on the return_uri from the fetched
 * JSON, using the given request headers.
 */
package app.iptv.support;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.media.ViewVideo;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

public final class PlayVideoTask implements Runnable {
    public final JSONObject settings;
    public final Map headers;

    public PlayVideoTask(JSONObject settings, HashMap headers) {
        this.settings = settings;
        this.headers = headers;
    }

    @Override
    public void run() {
        ViewVideo videoView = MainActivity.instance.videoView;
        String returnUri = this.settings.getString("return_uri");
        // Headers are assigned before the source is set, so they are in place when it is.
        videoView.dataHeaders = this.headers;
        videoView.setDataSource(returnUri);
    }
}
