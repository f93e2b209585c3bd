/*
 * Implements UpdateDialogState.UpdateDialogListener and keeps the UpdateChecker it was built with.
 */
package app.download;

public final class ListenerHolder implements UpdateDialogState.UpdateDialogListener {
    public final UpdateChecker downloader;

    public ListenerHolder(UpdateChecker downloader) {
        this.downloader = downloader;
    }
}
