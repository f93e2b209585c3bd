/*
 * Keeps MainActivity alive under Robolectric so a person can watch it and read its output; it
 * asserts nothing. TestSupport.start builds the activity with the MediaPlayer stub in place, and
 * the activity's address is printed before any waiting. The loop then alternates idling the main
 * looper with real sleeps, so that work finishing on other threads can post back to the main
 * thread. Afterwards print walks the window's view tree depth first, and the activity is torn
 * down.
 */
package com.brivetor.pan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program the way the device would: MainActivity through Robolectric with the real
 * classes. The main looper runs for -Dseconds (default 10), while the web server answers on
 * http://127.0.0.1:8080, then the visible text of the screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws InterruptedException {
        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        System.out.println("管理地址: " + activity.address);
        // Integer.getInteger reads a JVM system property, so -Dseconds=30 runs for 30 s; a missing
        // or non-numeric value gives the default of 10.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 10);
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper clock on by 50 ms and runs what falls due; the real sleep
            // below gives other threads wall-clock time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        System.out.println("屏幕内容:");
        print(activity.getWindow().getDecorView(), "");
        controller.pause().stop().destroy();
    }

    private static void print(View view, String indent) {
        // A hidden or gone view hides its whole subtree, so the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields are TextViews too, so their labels are printed; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
