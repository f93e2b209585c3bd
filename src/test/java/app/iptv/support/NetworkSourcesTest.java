package app.iptv.support;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.TestSupport;
import com.brivetor.pan.database.greenDao.DaoSession;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.playback.EpgDownloadCallback;

@RunWith(RobolectricTestRunner.class)
public class NetworkSourcesTest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws IOException {
        // Only tests that started an activity destroy it; sendGetHandsBodyToCallback never starts
        // one.
        if (controller != null) controller.pause().stop().destroy();
        server.shutdown();
    }

    /**
     * Waits until the start's own EPG download and update check have failed and their snackbars are gone.
     */
    private MainActivity startWith(String url) {
        DaoSession session = TestSupport.database();
        // Seeds one category and one channel with the given address and marks that channel active,
        // so the activity plays the address as soon as it starts.
        TestSupport.putLong("activeChannel", TestSupport.channel(session, TestSupport.classify(session, "特殊"), "源", url));
        controller = TestSupport.start();
        return controller.get();
    }

    @Test
    public void sendGetHandsBodyToCallback() throws Exception {
        server.enqueue(new MockResponse().setBody("hello"));
        // Bridges the async callback so the test can block up to 10 s for either the body or the
        // failure.
        CompletableFuture<String> body = new CompletableFuture<>();
        HttpUtil.sendGet(server.url("/a").toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                body.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                body.complete(response.body().string());
            }
        });
        assertEquals("hello", body.get(10, TimeUnit.SECONDS));
        assertEquals("GET", server.takeRequest().getMethod());
    }

    @Test
    public void tvsAddressPlaysReturnUriWithItsHeaders() throws Exception {
        String answer = "{\"return_uri\":\"http://127.0.0.1:1/live.m3u8\",\"return_header\":{\"Referer\":\"http://tv\"}}";
        server.enqueue(new MockResponse().setBody(Base64.getEncoder().encodeToString(answer.getBytes(UTF_8))));
        MainActivity activity = startWith("tvs://" + Base64.getEncoder().encodeToString(server.url("/play").toString().getBytes(UTF_8)));
        // url is set before preparing begins, so this check holds even though nothing serves port
        // 1.
        TestSupport.waitFor(() -> "http://127.0.0.1:1/live.m3u8".equals(activity.videoView.url));
        assertEquals("http://tv", activity.videoView.dataHeaders.get("Referer"));
        // The resolving request must carry the userid header with exactly this value.
        assertEquals("YOUR_USER_ID", server.takeRequest().getHeader("userid"));
    }

    @Test
    public void youtubePagePlaysLastLineOfManifest() {
        // Responses are served in order: first the page holding hlsManifestUrl, then the manifest
        // whose last line is the stream to play.
        server.enqueue(new MockResponse().setBody("<script>{\"hlsManifestUrl\":\"" + server.url("/index.m3u8") + "\",\"x\":1}</script>"));
        server.enqueue(new MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1\nhttp://127.0.0.1:1/best.m3u8\n"));
        // The path makes the loopback address look like a watch page.
        MainActivity activity = startWith(server.url("/www.youtube.com/watch?v=abc").toString());
        TestSupport.waitFor(() -> "http://127.0.0.1:1/best.m3u8".equals(activity.videoView.url));
    }

    @Test
    public void epgDownloadFailureShowsErrorSnackbar() {
        controller = TestSupport.start();
        MainActivity activity = controller.get();
        TestSupport.settle();
        // Checked after settle, so the snackbar awaited below comes only from this download and
        // not from the start.
        assertNull(TestSupport.snackbar(activity));
        HttpUtil.sendGet("http://127.0.0.1:1/pp.xml.gz", new EpgDownloadCallback(activity));
        TestSupport.waitFor(() -> "下载EPG文件失败，请检查链接！".equals(TestSupport.snackbar(activity)));
    }
}
