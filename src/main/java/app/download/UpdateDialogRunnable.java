/*
 * Runs on the UI thread after a successful update check. When the fetched version code is newer,
 * it builds and shows a non-cancelable update dialog from the update_dialog layout. It records the
 * dialog, its view and its progress layout in UpdateDialogState and wires the confirm button to
 * UpdateButtonListener. Otherwise it shows an up-to-date snackbar if the checkForUpdate flag was
 * set.
 */
package app.download;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;

public final class UpdateDialogRunnable implements Runnable {

    public final UpdateChecker.UpdateCheckOwner owner;

    @Override
    public final void run() {
        UpdateChecker.UpdateCheckOwner checkUpdateCallback = this.owner;
        UpdateChecker updateChecker = checkUpdateCallback.checker;
        // Versions newer than this build's version code 2 get the update dialog.
        if (2 < updateChecker.versionCode) {
            MainActivity activity = MainActivity.instance;
            String versionName = updateChecker.versionName;
            String versionDesc = updateChecker.versionDesc;
            UpdateDialogState.dialog = new AlertDialog.Builder(activity).create();
            int width = (int) MainActivity.instance.getResources().getDimension(R.dimen.dp_340);
            int height = (int) MainActivity.instance.getResources().getDimension(R.dimen.dp_250);
            UpdateDialogState.dialog.getWindow().setLayout(width, height);
            // The dialog is shown before its custom content view is set on its window; the size is
            // then applied again through the window attributes below.
            UpdateDialogState.dialog.show();

            UpdateDialogState.dialogView = LayoutInflater.from(activity).inflate(R.layout.update_dialog, null, false);
            ((TextView) UpdateDialogState.dialogView.findViewById(R.id.title)).setText("检测到更新");
            ((TextView) UpdateDialogState.dialogView.findViewById(R.id.content)).setText(versionDesc);
            // The installed version text is fixed here and must be kept in step with the version
            // code tested above.
            String version = "你的版本：0.0.2，最新版本：" + versionName;
            ((TextView) UpdateDialogState.dialogView.findViewById(R.id.version)).setText(version);
            UpdateDialogState.progressLayout = UpdateDialogState.dialogView.findViewById(R.id.progressBarLayout);
            // Not cancelable, so back presses and outside taps don't dismiss it; the confirm
            // button is the only action wired here.
            UpdateDialogState.dialog.setCancelable(false);
            UpdateDialogState.dialogView.findViewById(R.id.comfirm_btn).setOnClickListener(new UpdateButtonListener());
            width = (int) MainActivity.instance.getResources().getDimension(R.dimen.dp_340);
            height = (int) MainActivity.instance.getResources().getDimension(R.dimen.dp_250);
            WindowManager.LayoutParams attributes = UpdateDialogState.dialog.getWindow().getAttributes();
            attributes.width = width;
            attributes.height = height;
            UpdateDialogState.dialog.getWindow().setAttributes(attributes);
            UpdateDialogState.dialog.getWindow().setContentView(UpdateDialogState.dialogView);
            // Stored last; a click cannot arrive before this because this runnable and the click
            // handler both run on the UI thread.
            UpdateDialogState.listener = new ListenerHolder(updateChecker);
        } else if (checkUpdateCallback.checkForUpdate) {
            MainActivity.instance.showSnackbar(1, "已是最新版了！");
        }
    }

    public UpdateDialogRunnable(UpdateChecker.UpdateCheckOwner owner) {
        this.owner = owner;
    }
}
