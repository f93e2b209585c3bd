/*
 * Robolectric tests cover playback in MainActivity: switching sources, load errors and load times,
 * channel up and down within the shown category, storing and listing EPG data, catch-up addresses
 * for past programmes, the info panel timeout, the clock and the speed overlay. Tests store
 * channels and AppConfig preferences before start, drive the activity with keys and clicks,
 * advance the main looper for timed steps and read the requested stream from
 * activity.videoView.url. Some tests call the app's helpers directly: EpgDownloadCallback gets a
 * built gzip response, and SpeedMonitor gets preset counters.
 */
package com.brivetor.pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.pan.database.EPG;
import com.brivetor.pan.database.Source;
import com.brivetor.pan.database.greenDao.DaoSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import app.iptv.support.SpeedMonitor;
import app.playback.EpgDownloadCallback;
import com.alibaba.fastjson.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * A and B serve either as the two sources of one channel or as the addresses of two channels.
     */
    static final String A = "http://127.0.0.1:1/a.m3u8";
    static final String B = "http://127.0.0.1:1/b.m3u8";

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // A programme of today that ended a minute ago: {start, stop}.
    static long[] pastProgramme() {
        // The current time is cut to whole seconds because the feed and playseek formats have no
        // milliseconds. The start is the later of two hours ago and the first value of
        // getEpgTimeRange(7). For example, if that value is 30 minutes before now, the programme
        // runs from it to one minute before now.
        long now = System.currentTimeMillis() / 1000 * 1000;
        long todayStart = (Long) MainActivity.getEpgTimeRange(7).get(0);
        return new long[] {Math.max(todayStart, now - 7200000), now - 60000};
    }

    /**
     * Builds a 200 response whose body is the gzip-compressed text, typed application/gzip. This
     * is what epgFeedIsStoredOnceAndListedForToday passes to EpgDownloadCallback.onResponse. The
     * request is set only because Response.Builder refuses to build without one.
     */
    static Response gzipResponse(String body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before toByteArray so the gzip trailer is written and the body is
        // complete.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/epg.xml.gz").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(bytes.toByteArray(), MediaType.get("application/gzip"))).build();
    }

    @Test
    public void selectListSwitchesToSecondSource() {
        DaoSession session = TestSupport.database();
        long cid = TestSupport.classify(session, "央视");
        // One channel is stored with two addresses, so the panel starts at 线路 1/2, playing A.
        TestSupport.putLong("activeChannel", TestSupport.channel(session, cid, "CCTV-1", A, B));

        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        assertEquals(A, activity.videoView.url);
        assertEquals("线路 1/2", text(activity, R.id.channelSourcePanel));
        ChannelListTest.press(activity, KeyEvent.KEYCODE_MENU);
        ((ViewGroup) activity.findViewById(R.id.config)).getChildAt(0).performClick();
        // The first config row opens the select list with one 线路 row per source. Clicking the
        // second row must switch playback to B and the panel to 线路 2/2.
        ViewGroup select = activity.findViewById(R.id.select);
        assertEquals(Arrays.asList("线路 1", "线路 2"), ChannelListTest.texts(select, R.id.optionName));
        select.getChildAt(1).performClick();
        assertEquals(B, activity.videoView.url);
        assertEquals("线路 2/2", text(activity, R.id.channelSourcePanel));
        controller.pause().stop().destroy();
    }

    @Test
    public void preparedStreamShowsLoadTimeAndInfoAndRefusedOneShowsError() {
        DaoSession session = TestSupport.database();
        long cid = TestSupport.classify(session, "央视");
        TestSupport.putLong("activeChannel", TestSupport.channel(session, cid, "CCTV-1", A));
        TestSupport.channel(session, cid, "CCTV-2", B);
        // loadSpeed turns on the load time display. ShadowMediaPlayer is set to throw an
        // IOException when A is set as the data source, so the first channel never prepares.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .edit().putBoolean("loadSpeed", true).commit();
        ShadowMediaPlayer.addException(DataSource.toDataSource(A), new IOException("refused"));

        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        // One second after start, the refused stream shows 播放失败，请切换线路 and the loading text stays
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("播放失败，请切换线路", text(activity, R.id.loadingText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingText).getVisibility());

        // Channel up moves to the second channel, B, which prepares. The loading views hide, and
        // loadTime shows the measured time as a whole number of milliseconds.
        ChannelListTest.press(activity, KeyEvent.KEYCODE_CHANNEL_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingText).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadTime).getVisibility());
        assertTrue(text(activity, R.id.loadTime), text(activity, R.id.loadTime).matches("加载耗时：\\d+ ms"));
        // The first row of the video info list holds the label 地址： and the address now playing.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.info_video)).getChildAt(0);
        assertEquals("地址：", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals(B, ((TextView) row.getChildAt(1)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void channelUpWrapsFromLastToFirst() {
        DaoSession session = TestSupport.database();
        long cid = TestSupport.classify(session, "央视");
        long first = TestSupport.channel(session, cid, "CCTV-1", A);
        TestSupport.channel(session, cid, "CCTV-2", B);
        TestSupport.putLong("activeChannel", first);

        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        // The first press moves from the first of two channels to the second. The next press wraps
        // back to the first, and the panel number returns to its id.
        ChannelListTest.press(activity, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals(B, activity.videoView.url);
        ChannelListTest.press(activity, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals(A, activity.videoView.url);
        assertEquals(String.valueOf(first), text(activity, R.id.channelNumberPanel));
        controller.pause().stop().destroy();
    }

    @Test
    public void channelKeysUseTheShownClassEvenWhenShorterOrEmpty() {
        // 卫视 has one channel, 央视 has three with the first one active, and 空 has none, so each
        // later case tests a different list length.
        DaoSession session = TestSupport.database();
        long satellite = TestSupport.classify(session, "卫视");
        long cctv = TestSupport.classify(session, "央视");
        TestSupport.classify(session, "空");
        TestSupport.channel(session, satellite, "湖南卫视", B);
        TestSupport.putLong("activeChannel", TestSupport.channel(session, cctv, "CCTV-1", A));
        TestSupport.channel(session, cctv, "CCTV-2", "http://127.0.0.1:1/c2.m3u8");
        TestSupport.channel(session, cctv, "CCTV-3", "http://127.0.0.1:1/c3.m3u8");

        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        // Two channel-up presses move from index 0 to index 2 in 央视.
        ChannelListTest.press(activity, KeyEvent.KEYCODE_CHANNEL_UP);
        ChannelListTest.press(activity, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals("http://127.0.0.1:1/c3.m3u8", activity.videoView.url);
        ViewGroup classify = activity.findViewById(R.id.classify);
        // The third channel's index, 2, is past the end of 卫视's one-channel list.
        ChannelListTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Clicking 卫视 makes it the shown category. After back, channel up must play its only
        // channel, B, and not index 2, which that list does not have.
        classify.getChildAt(0).performClick();
        ChannelListTest.press(activity, KeyEvent.KEYCODE_BACK);
        ChannelListTest.press(activity, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals(B, activity.videoView.url);
        // 空 has no channels.
        ChannelListTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Clicking the third category, 空, shows an empty list. Channel down then must leave
        // playback on B.
        classify.getChildAt(2).performClick();
        ChannelListTest.press(activity, KeyEvent.KEYCODE_BACK);
        ChannelListTest.press(activity, KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals(B, activity.videoView.url);
        controller.pause().stop().destroy();
    }

    @Test
    public void epgFeedIsStoredOnceAndListedForToday() throws IOException {
        DaoSession session = TestSupport.database();
        long cid = TestSupport.classify(session, "央视");
        TestSupport.putLong("activeChannel", TestSupport.channel(session, cid, "CCTV-1", A));
        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        TestSupport.settle();

        long[] past = pastProgramme();
        // Feed times use yyyyMMddHHmmss plus a zone offset, so they mean the same instant whatever
        // the default time zone is.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z");
        // The feed's channel display name matches the stored channel's name and has two
        // programmes, one ending a minute ago and the next starting then and lasting an hour.
        String feed = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><tv>"
                + "<channel id=\"X\"><display-name>CCTV-1</display-name></channel>"
                + "<programme channel=\"X\" start=\"" + format.format(past[0]) + "\" stop=\"" + format.format(past[1])
                + "\"><title>朝闻天下</title></programme>"
                + "<programme channel=\"X\" start=\"" + format.format(past[1]) + "\" stop=\"" + format.format(past[1] + 3600000)
                + "\"><title>新闻30分</title></programme></tv>";
        // onResponse is called with a null call. The first response must store both programmes and
        // report 更新了 2条 EPG 数据！.
        EpgDownloadCallback callback = new EpgDownloadCallback(activity);
        callback.onResponse(null, gzipResponse(feed));
        TestSupport.waitFor(() -> "更新了 2条 EPG 数据！".equals(TestSupport.snackbar(activity)));
        // Delivering the same feed a second time must not add rows, so the EPG table still holds
        // exactly 2.
        callback.onResponse(null, gzipResponse(feed));
        assertEquals(2, activity.daoSession.getEPGDao().count());

        ChannelListTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // refreshEpg runs after the panel opens, and the rows are expected in start order.
        activity.refreshEpg();
        assertEquals(Arrays.asList("朝闻天下", "新闻30分"),
                ChannelListTest.texts(activity.findViewById(R.id.EPG_Program), R.id.program));
        controller.pause().stop().destroy();
    }

    @Test
    public void pastProgrammeOfPltvSourcePlaysTvodWithPlayseek() {
        // Because the stream path contains PLTV, clicking a past programme must give a catch-up
        // address. PLTV becomes TVOD, and a playseek of start-stop in local yyyyMMddHHmmss is
        // added, followed by an _t parameter whose value is not checked.
        DaoSession session = TestSupport.database();
        long cid = TestSupport.classify(session, "央视");
        TestSupport.putLong("activeChannel", TestSupport.channel(session, cid, "CCTV-1", "http://127.0.0.1:1/PLTV/88/index.m3u8"));
        long[] past = pastProgramme();
        session.getEPGDao().insert(new EPG(null, "CCTV-1", past[0], past[1], "朝闻天下"));

        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        ChannelListTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ((ViewGroup) activity.findViewById(R.id.EPG_Program)).getChildAt(0).performClick();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String expected = "http://127.0.0.1:1/TVOD/88/index.m3u8?playseek=" + format.format(past[0]) + "-" + format.format(past[1]) + "&_t=";
        assertTrue(activity.videoView.url, activity.videoView.url.startsWith(expected));
        controller.pause().stop().destroy();
    }

    @Test
    public void programmeClickWithoutActiveSourcePlaysNothing() {
        // The only stored source row is set inactive before start, so clicking the past programme
        // must leave videoView.url null.
        DaoSession session = TestSupport.database();
        long cid = TestSupport.classify(session, "央视");
        TestSupport.putLong("activeChannel", TestSupport.channel(session, cid, "CCTV-1", A));
        Source source = session.getSourceDao().loadAll().get(0);
        source.setActive(false);
        session.getSourceDao().update(source);
        long[] past = pastProgramme();
        session.getEPGDao().insert(new EPG(null, "CCTV-1", past[0], past[1], "朝闻天下"));

        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        ChannelListTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ((ViewGroup) activity.findViewById(R.id.EPG_Program)).getChildAt(0).performClick();
        assertEquals(null, activity.videoView.url);
        controller.pause().stop().destroy();
    }

    @Test
    public void infoPanelShownByBottomTouchHidesAfterFiveSeconds() {
        DaoSession session = TestSupport.database();
        long cid = TestSupport.classify(session, "央视");
        TestSupport.putLong("activeChannel", TestSupport.channel(session, cid, "CCTV-1", A));
        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        View panel = activity.findViewById(R.id.PanelLayout);
        // A touch on the last pixel row, screenHeight - 1, shows the info panel with the time
        // filled in.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, activity.screenHeight - 1, 0));
        // The panel is still visible at 4 s and gone at 6 s, so it hides at some point after 4 s
        // and by 6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotEquals("", text(activity, R.id.panelTime));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, panel.getVisibility());
        controller.pause().stop().destroy();
    }

    /**
     * Sends a key-down and then a key-up through dispatchKeyEvent, the path a real key takes,
     * unlike ChannelListTest.press, which calls onKeyDown alone. A frame runs afterwards.
     */
    static void key(MainActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        TestSupport.frame();
    }

    @Test
    public void channelSwitchOnTvKeepsLiveAddressUntilSeekBarIsChosen() throws IOException {
        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        // Once activity.address is set, a JSON body with name and data is posted synchronously to
        // the saveChannels endpoint, and the response is closed without being read.
        TestSupport.waitFor(() -> activity.address != null);
        JSONObject body = new JSONObject();
        body.put("name", "卫视");
        // The first data line is a PlaySeek template with {start|…} and {end|…} placeholders in
        // yyyyMMddHHmmss; each following line is name,address.
        body.put("data", "PlaySeek=[playseek={start|yyyyMMddHHmmss}-{end|yyyyMMddHHmmss}]\n"
                + "湖南卫视,http://127.0.0.1:9/hn.m3u8\n浙江卫视,http://127.0.0.1:9/zj.m3u8");
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8080/api/saveChannels")
                .post(RequestBody.create(body.toJSONString(), MediaType.get("application/json"))).build()).execute().close();

        // The test opens the list, clicks the first channel, waits 500 ms, closes the list and
        // then types 2 to choose the second channel by number.
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ((ViewGroup) activity.findViewById(R.id.channel)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        key(activity, KeyEvent.KEYCODE_BACK);
        key(activity, KeyEvent.KEYCODE_2);
        // Three seconds after typing, the second channel plays its live address, and two more
        // seconds later still no playseek has been added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("http://127.0.0.1:9/zj.m3u8", activity.videoView.url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("http://127.0.0.1:9/zj.m3u8", activity.videoView.url);

        // The left key puts focus on the seek bar. Only after another second does the address gain
        // a playseek query built from the template.
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(activity.findViewById(R.id.seekBar).isFocused());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.videoView.url, activity.videoView.url.startsWith("http://127.0.0.1:9/zj.m3u8?playseek="));
        controller.pause().stop().destroy();
    }

    @Test
    public void clockOverlayShownAtChosenCorner() {
        // Clock setting 2 must show the clock with both ALIGN_PARENT_RIGHT and ALIGN_PARENT_TOP
        // set and text made of HH:mm:ss digits. A rule counts as set when its entry is non-zero.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .edit().putInt("clock", 2).commit();
        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView clock = activity.findViewById(R.id.clock);
        assertEquals(View.VISIBLE, clock.getVisibility());
        assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        int[] rules = ((RelativeLayout.LayoutParams) clock.getLayoutParams()).getRules();
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 && rules[RelativeLayout.ALIGN_PARENT_TOP] != 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void speedOverlayShowsKbPerSecondWithOneDecimal() {
        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        // The monitor's last values are set 5 KB and 3000 ms back. 5 / 3 = 1.666…, and the
        // expected 1.6 means the value is cut to one decimal rather than rounded to 1.7.
        SpeedMonitor monitor = new SpeedMonitor(activity);
        // 5 KB received in the last 3 s.
        monitor.lastRxBytes = monitor.getTotalRxKb() - 5;
        monitor.lastTime = System.currentTimeMillis() - 3000;
        // task.run is called directly, then the main looper is idled before the speed view is
        // read.
        monitor.task.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.6 kb/s", text(activity, R.id.speed));
        controller.pause().stop().destroy();
    }
}
