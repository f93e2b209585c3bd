/*
 * Robolectric tests drive MainActivity with key presses and row clicks, then check the category
 * and channel lists, typed channel numbers and the manage tabs. Each test stores categories,
 * channels and the activeChannel id through TestSupport before starting the activity, then acts on
 * its views, and ends by calling pause, stop and destroy on the controller. MainActivityTest and
 * PlaybackTest also call the static helpers press and texts, so changing how these wait for a
 * frame changes all three classes.
 */
package com.brivetor.pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivetor.pan.database.greenDao.DaoSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {

    /**
     * Calls onKeyDown directly with only a key-down event and no key-up, bypassing
     * dispatchKeyEvent, then runs TestSupport.frame so the next check sees the views after the
     * key. PlaybackTest.key is the variant that goes through dispatchKeyEvent.
     */
    static void press(MainActivity activity, int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        TestSupport.frame();
    }

    /**
     * Returns, in child order, the text of the TextView with the given id in each child of the
     * list. TestSupport.frame runs first so newly bound rows are counted. Only children present at
     * that moment are read, and a child without that id throws a NullPointerException.
     */
    static List<String> texts(ViewGroup list, int id) {
        TestSupport.frame();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    // Lets the start-up downloads end first, so a late failure snackbar cannot replace the one checked.
    @Test
    public void categoryClickListsItsChannels() {
        // 央视 is stored before 卫视, and the active channel belongs to 央视, so that is the category
        // the channel list is expected to open on.
        DaoSession session = TestSupport.database();
        long cctv = TestSupport.classify(session, "央视");
        long satellite = TestSupport.classify(session, "卫视");
        TestSupport.putLong("activeChannel", TestSupport.channel(session, cctv, "CCTV-1", "http://127.0.0.1:1/1.m3u8"));
        TestSupport.channel(session, satellite, "湖南卫视", "http://127.0.0.1:1/2.m3u8");
        TestSupport.channel(session, satellite, "浙江卫视", "http://127.0.0.1:1/3.m3u8");

        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LeftLayout).getVisibility());
        ViewGroup classify = activity.findViewById(R.id.classify);
        ViewGroup channel = activity.findViewById(R.id.channel);
        // The categories come out as 卫视 then 央视, not in insertion order, and the channel list
        // holds only the active channel's category.
        assertEquals(Arrays.asList("卫视", "央视"), texts(classify, R.id.classifyName));
        assertEquals(Arrays.asList("CCTV-1"), texts(channel, R.id.channelName));
        // Focus on the first channel row is checked only after 100 ms of main-looper time, so the
        // focus is expected some time after the panel opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(channel.getChildAt(0).isFocused());
        // Clicking the first category row, 卫视, replaces the channel rows with its two channels in
        // stored order.
        classify.getChildAt(0).performClick();
        assertEquals(Arrays.asList("湖南卫视", "浙江卫视"), texts(channel, R.id.channelName));
        // A second press before the list is laid out again finds the row without a position.
        channel.getChildAt(1).performClick();
        channel.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1:1/3.m3u8", activity.videoView.url);
        controller.pause().stop().destroy();
    }

    @Test
    public void listsOpenAfterTheActiveChannelIsDeleted() {
        // The second channel is made active and is then deleted through the activity's own DAO
        // between two openings of the panel, so on the second opening the stored id matches no
        // channel.
        DaoSession session = TestSupport.database();
        long cid = TestSupport.classify(session, "央视");
        TestSupport.channel(session, cid, "CCTV-1", "http://127.0.0.1:1/1.m3u8");
        long second = TestSupport.channel(session, cid, "CCTV-2", "http://127.0.0.1:1/2.m3u8");
        TestSupport.putLong("activeChannel", second);

        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        press(activity, KeyEvent.KEYCODE_BACK);
        activity.daoSession.getChannelDao().deleteByKey(second);
        // Opening the panel again must still show it, listing only the remaining channel.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LeftLayout).getVisibility());
        assertEquals(Arrays.asList("CCTV-1"), texts(activity.findViewById(R.id.channel), R.id.channelName));
        controller.pause().stop().destroy();
    }

    @Test
    public void numberEntryPlaysTypedChannelOrReportsMissingOne() {
        DaoSession session = TestSupport.database();
        long cid = TestSupport.classify(session, "央视");
        TestSupport.putLong("activeChannel", TestSupport.channel(session, cid, "CCTV-1", "http://127.0.0.1:1/1.m3u8"));
        long second = TestSupport.channel(session, cid, "CCTV-2", "http://127.0.0.1:1/2.m3u8");

        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        TestSupport.settle();
        TextView number = activity.findViewById(R.id.number);
        // The digit key is KEYCODE_0 plus the second channel's id. For example, id 2 presses
        // KEYCODE_2 and the field shows "2", which works only while that id is one digit.
        press(activity, KeyEvent.KEYCODE_0 + (int) second);
        assertEquals(String.valueOf(second), number.getText().toString());
        // After 3 s of looper time with no further digit, the typed channel plays and the number
        // field is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("http://127.0.0.1:1/2.m3u8", activity.videoView.url);
        assertEquals(View.GONE, number.getVisibility());

        // Typing 99 and confirming asks for an id that was never stored, so the test waits for
        // 频道不存在！ and expects playback to stay on the second channel.
        press(activity, KeyEvent.KEYCODE_9);
        press(activity, KeyEvent.KEYCODE_9);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.waitFor(() -> "频道不存在！".equals(TestSupport.snackbar(activity)));
        assertEquals("http://127.0.0.1:1/2.m3u8", activity.videoView.url);
        controller.pause().stop().destroy();
    }

    @Test
    public void manageTabsSwitchBetweenLocalAndNetworkPanes() {
        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        // The menu key opens the right panel, and the fifth config row opens the manage layout.
        // Its tab strip has the local pane at index 0 and the network pane at index 1.
        press(activity, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.RightLayout).getVisibility());
        ((ViewGroup) activity.findViewById(R.id.config)).getChildAt(4).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ManageLayout).getVisibility());
        ViewGroup tabs = activity.findViewById(R.id.tabLayout);
        tabs.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.networkManage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.localManage).getVisibility());
        tabs.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.localManage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.networkManage).getVisibility());
        controller.pause().stop().destroy();
    }
}
