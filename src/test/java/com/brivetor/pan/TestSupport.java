/*
 * Holds helpers shared by the Robolectric tests. The static block runs once, when the class is
 * first loaded. It installs a JVM security manager so that a System.exit reached from the app's
 * crash handler throws instead of ending the test run. database, classify, channel and putLong
 * write to the same database file and preference file the app uses, so they must run before start
 * for the app to see the rows when it starts. frame, waitFor and settle drive the main looper from
 * the test thread, which lets callbacks posted by background threads run.
 */
package com.brivetor.pan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.brivetor.pan.database.Channel;
import com.brivetor.pan.database.Classify;
import com.brivetor.pan.database.Source;
import com.brivetor.pan.database.greenDao.DaoMaster;
import com.brivetor.pan.database.greenDao.DaoSession;

import app.iptv.support.HttpUtil;

import java.security.Permission;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Shared steps of the tests: stores rows in the app's own database before the app starts, starts
 * MainActivity, and waits for work that arrives from other threads.
 */
public final class TestSupport {

    static {
        // The crash handler ends the process; within the tests an exit becomes an exception.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so installing this manager refuses nothing
            // else, including a later replacement of the manager.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The check looks for the handler anywhere on the calling stack, so an exit from
                // any other code still goes ahead. An exit reached from the handler throws a
                // SecurityException out of System.exit to its caller.
                for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                    if (element.getClassName().equals("app.iptv.support.CrashHandler")) {
                        throw new SecurityException("exit " + status);
                    }
                }
            }
        });
    }

    public static DaoSession database() {
        Context context = RuntimeEnvironment.getApplication();
        // Each call opens a new helper and a new session on iptv.db of the Robolectric
        // application; a caller keeps one session and reuses it.
        return new DaoMaster(new DaoMaster.DevOpenHelper(context, "iptv.db").getWritableDatabase()).newSession();
    }

    public static long classify(DaoSession session, String name) {
        Classify classify = new Classify();
        classify.setName(name);
        // insert returns the new row id. In an empty table that id is 1, which the server test
        // checks after clearAll.
        return session.getClassifyDao().insert(classify);
    }

    /**
     * Stores a channel with one source per address; the first source is the active one.
     */
    public static long channel(DaoSession session, long cid, String name, String... urls) {
        Channel channel = new Channel();
        channel.setCid(cid);
        channel.setName(name);
        // The channel's row id becomes the pid that ties each source to its channel; cid is copied
        // onto every source as well.
        long pid = session.getChannelDao().insert(channel);
        for (int i = 0; i < urls.length; i++) {
            Source source = new Source();
            source.setCid(cid);
            source.setPid(pid);
            source.setUrl(urls[i]);
            source.setConfig("{\"decoder\":2}");
            // For example, channel(s, 1, "CCTV-1", a, b) stores a as the active source and b as
            // inactive, both with the same decoder config.
            source.setActive(i == 0);
            session.getSourceDao().insert(source);
        }
        return pid;
    }

    public static void putLong(String key, long value) {
        // commit writes synchronously, so the value is stored before start runs and the app reads
        // it at launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .edit().putLong(key, value).commit();
    }

    /**
     * Starts MainActivity. Robolectric's MediaPlayer prepares every address after 200 ms, as a
     * device's decoder would, unless a test refuses one with ShadowMediaPlayer.addException.
     */
    public static ActivityController<MainActivity> start() {
        // Every address reports a duration of 86400000 ms, which is 24 h, so playback never
        // reaches its end within a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86400000, 200));
        // setup takes the activity through create, start, postCreate, resume and visible in a
        // single call.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Runs the main looper through the next frame, where the lists bind their rows.
     */
    public static void frame() {
        // Moving the clock on by one frame delay lets the Choreographer's frame callback run, and
        // layout happens in that callback.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds, for at most 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time rather than looper time, so a condition that waits on
        // a network thread still times out.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            frame();
            if (condition.getAsBoolean()) return;
            // fail throws an AssertionError, which is the only way out of the loop besides the
            // condition holding.
            if (System.currentTimeMillis() > end) fail("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Waits until the start's own calls to outside addresses (the EPG feed and the update check)
     * have failed, and their snackbars are gone, so they cannot replace one a test looks for.
     */
    public static void settle() {
        // Both conditions must hold at the same moment: no call is still running on the app's
        // shared OkHttp client, and the Update tag has logged a line that starts with onFailure.
        waitFor(() -> HttpUtil.client.dispatcher().runningCallsCount() == 0
                && ShadowLog.getLogsForTag("Update").stream().anyMatch(log -> log.msg.startsWith("onFailure")));
        // Three seconds of looper time outlast the 2750 ms that a LENGTH_LONG snackbar stays up,
        // so the failure snackbars have been removed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /**
     * The text of the snackbar on the screen, or null when none is shown.
     */
    public static String snackbar(MainActivity activity) {
        // Returns the first snackbar_text in the tree; the Snackbar stub keeps at most one bar on
        // screen.
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
