/*
 * Checks the default uncaught-exception handler that is in place once MainActivity starts. After a
 * crash it must leave exactly one crash log in the external cache directory, then fail with
 * SecurityException at the exit step.
 */
package app.iptv.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.TestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashWritesLogThenExits() throws Exception {
        ActivityController<MainActivity> controller = TestSupport.start();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The log assertions run after this throw, so the file must be fully written before the
        // exit step throws.
        assertThrows(SecurityException.class, () -> handler.uncaughtException(Thread.currentThread(), new RuntimeException("boom")));
        File[] logs = RuntimeEnvironment.getApplication().getExternalCacheDir()
                .listFiles((dir, name) -> name.startsWith("crash-") && name.endsWith(".log"));
        // Exactly one file may match crash-*.log, so one crash writes one log.
        assertEquals(1, logs.length);
        String text = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(text.contains("versionName="));
        assertTrue(text.contains("java.lang.RuntimeException: boom"));
        controller.pause().stop().destroy();
    }
}
