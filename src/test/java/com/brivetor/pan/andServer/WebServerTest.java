package com.brivetor.pan.andServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivetor.pan.MainActivity;
import com.brivetor.pan.TestSupport;
import com.brivetor.pan.database.Channel;
import com.brivetor.pan.database.Source;
import com.brivetor.pan.database.greenDao.ChannelDao;
import com.brivetor.pan.database.greenDao.DaoSession;
import com.brivetor.pan.database.greenDao.SourceDao;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebServerTest {
    private static final String BASE = "http://127.0.0.1:8080";
    /**
     * The playlist has one option line and three channel lines, with CCTV-2 listed first; the two
     * CCTV-1 lines should merge into one channel with sources a and c.
     */
    private static final String PLAYLIST = "UserAgent=test-agent\nCCTV-2,http://127.0.0.1:1/b.m3u8\n"
            + "CCTV-1,http://127.0.0.1:1/a.m3u8\nCCTV-1,http://127.0.0.1:1/c.m3u8";
    private final OkHttpClient client = new OkHttpClient();
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() {
        controller = TestSupport.start();
        // Requests sent before the address is set could reach a server that is not yet listening.
        TestSupport.waitFor(() -> controller.get().address != null);
    }

    @After
    public void stopServer() {
        // Runs the destroy callbacks after every test, so each test starts from a new activity.
        controller.pause().stop().destroy();
    }

    private String call(String path, String json) throws IOException {
        Request.Builder builder = new Request.Builder().url(BASE + path);
        // A null body makes the request a GET; otherwise it is a POST with a UTF-8 JSON body.
        if (json != null) builder.post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")));
        // try-with-resources closes the response after its body has been read in full.
        try (Response response = client.newCall(builder.build()).execute()) {
            return response.body().string();
        }
    }

    private JSONObject save(String name, String data) throws IOException {
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("data", data);
        return JSON.parseObject(call("/api/saveChannels", body.toJSONString()));
    }

    @Test
    public void savedPlaylistIsListedServedAndStored() throws IOException {
        // The status checked is the code field inside the JSON reply, not the HTTP status.
        assertEquals(200, save("央视", PLAYLIST).getIntValue("code"));
        JSONObject classify = JSON.parseObject(call("/api/getClassifys", null)).getJSONArray("data").getJSONObject(0);
        assertEquals("央视", classify.getString("name"));
        // The first classify stored in the fresh database gets id 1, which is why the next call
        // asks for cid=1.
        assertEquals(1L, classify.getLongValue("id"));
        // getChannels must return the saved text unchanged, including the option line and the
        // original line order.
        assertEquals(PLAYLIST, JSON.parseObject(call("/api/getChannels?cid=1", null)).getJSONObject("data").getString("data"));

        DaoSession session = MainActivity.instance.daoSession;
        List<Channel> channels = session.getChannelDao().queryBuilder()
                .where(ChannelDao.Properties.Cid.eq(1L)).orderAsc(ChannelDao.Properties.Name).list();
        // Three channel lines give two channels, because the repeated name CCTV-1 is stored once.
        assertEquals(2, channels.size());
        assertEquals("CCTV-1", channels.get(0).getName());
        List<Source> sources = session.getSourceDao().queryBuilder()
                .where(SourceDao.Properties.Pid.eq(channels.get(0).getId())).list();
        assertEquals(2, sources.size());
        assertEquals("http://127.0.0.1:1/a.m3u8", sources.get(0).getUrl());
        assertEquals(true, sources.get(0).getActive());
        assertEquals(false, sources.get(1).getActive());
        // The UserAgent option line reaches the config of the second source too, under the key
        // user_agent, so it is not limited to the first source.
        assertEquals("test-agent", JSON.parseObject(sources.get(1).getConfig()).getString("user_agent"));

        assertTrue(call("/", null).contains("<title>频道管理</title>"));
    }

    @Test
    public void spacedOptionIsReadAndAPlaylistThatFailsToParseKeepsTheStore() throws IOException {
        // The key is written with a space before the equals sign, and it must still be recognised.
        save("卫视", "UserAgent =spaced-agent\n湖南卫视,http://127.0.0.1:1/h.m3u8");
        DaoSession session = MainActivity.instance.daoSession;
        // Only one source exists at this point, so loadAll().get(0) is the 湖南卫视 source.
        assertEquals("spaced-agent", JSON.parseObject(session.getSourceDao().loadAll().get(0).getConfig()).getString("user_agent"));

        JSONObject body = new JSONObject();
        body.put("name", "央视");
        // The value x for Decoder is what makes this save fail.
        body.put("data", "Decoder=x\nCCTV-1,http://127.0.0.1:1/a.m3u8");
        // The test checks only that 完成 is absent from the reply; the store checks below show that
        // the failed save wrote nothing.
        assertFalse(call("/api/saveChannels", body.toJSONString()).contains("完成"));
        // 央视 was not added, and the earlier 卫视 classify with its channel are still there.
        assertEquals(1, session.getClassifyDao().count());
        assertEquals("卫视", session.getClassifyDao().loadAll().get(0).getName());
        assertEquals("湖南卫视", session.getChannelDao().loadAll().get(0).getName());
    }

    @Test
    public void badRequestsAreRefusedAndDeleteAndClearAllEmptyTheStore() throws IOException {
        // A request without cid is answered with an error text rather than channel data.
        assertTrue(call("/api/getChannels", null).contains("Missing param [cid]"));
        // A name that contains a path is refused with this message.
        assertEquals("文件名无效！", save("../escape", PLAYLIST).getString("msg"));

        save("央视", PLAYLIST);
        save("卫视", "湖南卫视,http://127.0.0.1:1/h.m3u8");
        // Deleting 央视 removes its two channels; the single channel of 卫视 remains, so the channel
        // count is 1.
        call("/api/deleteClassify?name=央视", null);
        DaoSession session = MainActivity.instance.daoSession;
        assertEquals(1, session.getClassifyDao().count());
        assertEquals("卫视", session.getClassifyDao().loadAll().get(0).getName());
        assertEquals(1, session.getChannelDao().count());

        call("/api/clearAll", null);
        // clearAll empties all three tables, classifies, channels and sources.
        assertEquals(0, session.getClassifyDao().count() + session.getChannelDao().count() + session.getSourceDao().count());
        // After clearAll the next classify id starts at 1 again, so ids do not continue from the
        // deleted rows.
        assertEquals(1L, TestSupport.classify(session, "新闻"));
    }
}
