/*
 * Runs on the UI thread and points the activity's video view at the URL that HlsUrlResolver posts.
 */
package app.iptv.support;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.media.ViewVideo;

public final class SetSourceTask implements Runnable {
    public final String url;

    public SetSourceTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        ViewVideo videoView = MainActivity.instance.videoView;
        videoView.setDataSource(this.url);
    }
}
