/*
 * Runnable that writes a failure message in red to the progress text of the installer's
 * UpdateChecker; it touches a view, so it belongs on the UI thread.
 */
package app.download;

import android.graphics.Color;

public final class DownloadFailedUpdater implements Runnable {
    public final ApkInstaller installer;

    public DownloadFailedUpdater(ApkInstaller installer) {
        this.installer = installer;
    }

    public void run() {
        installer.downloader.progressText.setText("下载失败！");
        installer.downloader.progressText.setTextColor(Color.parseColor("#F56C6C"));
    }
}
