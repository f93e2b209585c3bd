/*
 * Shows the service-error snackbar, posted when the update check gets an unsuccessful or empty
 * response.
 */
package app.download;

import com.brivetor.pan.MainActivity;

public final class ServiceErrorRunnable implements Runnable {
    @Override
    public final void run() {
        MainActivity.instance.showSnackbar(2, "更新检测失败，请检查服务！");
    }
}
