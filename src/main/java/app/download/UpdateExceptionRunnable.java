/*
 * Shows the snackbar for an exception while reading the update response, such as malformed or
 * incomplete JSON.
 */
package app.download;

import com.brivetor.pan.MainActivity;

public final class UpdateExceptionRunnable implements Runnable {
    @Override
    public final void run() {
        MainActivity.instance.showSnackbar(2, "更新检测出现异常，请检查服务！");
    }
}
