/*
 * Runnable that shows a failure prefix followed by the exception's message, in red, on the
 * UpdateChecker's progress text; as view code it is meant for the UI thread.
 */
package app.download;

import android.graphics.Color;

public final class ErrorUpdater implements Runnable {
    public final UpdateChecker downloader;
    public final Exception exception;

    public ErrorUpdater(UpdateChecker downloader, Exception exception) {
        this.downloader = downloader;
        this.exception = exception;
    }

    public void run() {
        downloader.progressText.setText("失败:" + exception.getMessage());
        downloader.progressText.setTextColor(Color.parseColor("#F56C6C"));
    }
}
