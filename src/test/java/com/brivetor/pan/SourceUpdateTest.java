/*
 * Robolectric tests cover importing a playlist from a URL. A MockWebServer on the loopback
 * interface with a free port serves one queued response. The update helper types the server's
 * playlist URL into the source field, clicks the update row of the local manage pane and waits for
 * the snackbar reporting the result. On success the imported channels are stored under a category
 * named after the playlist file. On a failed fetch the stored channels and categories stay as they
 * were.
 */
package com.brivetor.pan;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.brivetor.pan.database.greenDao.DaoSession;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SourceUpdateTest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and server.url later builds the address from
        // it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stop() throws IOException {
        // The activity is torn down before the server stops. controller stays null when a test
        // fails before update starts it.
        if (controller != null) controller.pause().stop().destroy();
        server.shutdown();
    }

    // Starts the app, waits for its own start-up downloads, then types the address and presses 更新.
    private MainActivity update(String expectedSnackbar) {
        controller = TestSupport.start();
        MainActivity activity = controller.get();
        TestSupport.settle();
        ((EditText) activity.findViewById(R.id.source)).setText(server.url("/lists/地方台.m3u").toString());
        ((ViewGroup) activity.findViewById(R.id.localManage)).getChildAt(1).performClick();
        // The wait ends only when the snackbar shows exactly the expected text.
        TestSupport.waitFor(() -> expectedSnackbar.equals(TestSupport.snackbar(activity)));
        return activity;
    }

    @Test
    public void updateImportsPlaylistIntoCategoryList() {
        // The body has two name,address lines and no header, so 2 channels are expected.
        server.enqueue(new MockResponse().setBody("湖南卫视,http://127.0.0.1:1/h.m3u8\n东方卫视,http://127.0.0.1:1/d.m3u8"));
        MainActivity activity = update("更新成功！");
        assertEquals(2, activity.daoSession.getChannelDao().count());
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // The category list fills only after the centre key, so the test waits for one row. That
        // row is named from the file name 地方台.m3u without its extension.
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.classify)).getChildCount() == 1);
        RecyclerView classify = activity.findViewById(R.id.classify);
        assertEquals("地方台", ((TextView) classify.getChildAt(0).findViewById(R.id.classifyName)).getText().toString());
    }

    @Test
    public void failedFetchKeepsStoredChannels() {
        DaoSession session = TestSupport.database();
        TestSupport.channel(session, TestSupport.classify(session, "央视"), "CCTV-1", "http://127.0.0.1:1/a.m3u8");
        // The 404 response has a body that could be parsed as a channel, so keeping the single
        // stored channel and its category shows the update goes by the status code.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("坏的,http://127.0.0.1:1/x.m3u8"));
        MainActivity activity = update("更新失败！");
        assertEquals(1, activity.daoSession.getChannelDao().count());
        assertEquals("CCTV-1", activity.daoSession.getChannelDao().loadAll().get(0).getName());
        assertEquals("央视", activity.daoSession.getClassifyDao().loadAll().get(0).getName());
    }
}
