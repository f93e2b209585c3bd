/*
 * Thread that shows a crash notice as a Toast using the CrashHandler's context.
 */
package app.iptv.support;

import android.os.Looper;
import android.widget.Toast;

/**
 * Started by CrashHandler on a crash: shows the crash message on its own looper while the log is
 * written.
 */
public final class SurfaceRenderView extends Thread {
    public final CrashHandler handler;

    public SurfaceRenderView(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Toast needs a Looper on the calling thread; loop() then keeps this thread running and
        // processing messages so the toast can appear, and it does not return here.
        Looper.prepare();
        Toast.makeText(this.handler.context, "很抱歉，程序出现异常，即将退出。", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
