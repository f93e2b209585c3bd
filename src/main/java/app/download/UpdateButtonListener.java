/*
 * Starts the update once the user confirms the dialog. It swaps the button for the progress layout
 * and hands the dialog and its progress views to the UpdateChecker held in
 * UpdateDialogState.listener. It then requests that checker's versionUrl and passes the reply to a
 * PageScanCallback. It relies on UpdateDialogRunnable having filled UpdateDialogState first.
 */
package app.download;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivetor.pan.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class UpdateButtonListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        view.setVisibility(View.GONE);
        UpdateDialogState.progressLayout.setVisibility(View.VISIBLE);

        UpdateDialogState.UpdateDialogListener listener = UpdateDialogState.listener;
        if (listener != null) {
            AlertDialog dialog = UpdateDialogState.dialog;

            // The cast needs the listener to be a ListenerHolder, which is what
            // UpdateDialogRunnable stores; any other implementation throws ClassCastException.
            ListenerHolder listenerHolder = (ListenerHolder) listener;
            UpdateChecker updateChecker = listenerHolder.downloader;

            updateChecker.dialog = dialog;

            updateChecker.progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
            updateChecker.progressText = (TextView) updateChecker.dialog.findViewById(R.id.progressText);

            OkHttpClient client = new OkHttpClient();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(updateChecker.versionUrl);
            Request request = requestBuilder.build();
            client.newCall(request).enqueue(new PageScanCallback(updateChecker));
        }

    }
}
