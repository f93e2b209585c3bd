/*
 * Runnable that shows one download percentage both as text, such as "42%", and on the progress
 * bar; it holds a single value, so each update needs its own instance.
 */
package app.download;

public final class ProgressUpdater implements Runnable {
    public final ApkInstaller installer;
    public final int progress;

    public ProgressUpdater(ApkInstaller installer, int progress) {
        this.installer = installer;
        this.progress = progress;
    }

    public void run() {
        installer.downloader.progressText.setText(progress + "%");
        installer.downloader.progressBar.setProgress(progress);
    }
}
