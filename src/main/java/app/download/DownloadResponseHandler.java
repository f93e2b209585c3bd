/*
 * Streams an OkHttp response body into the file at saveDir, posts percentage progress and failures
 * to the UI thread through MainActivity.instance, and tells the ApkInstaller once the file is
 * complete. A network failure and an IOException while reading or writing both end in the same
 * DownloadFailedUpdater.
 */
package app.download;

import com.brivetor.pan.MainActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

// 下载安装包：写入 saveDir（安装包的完整路径），并显示进度
public final class DownloadResponseHandler implements Callback {
    public final ApkInstaller listener;
    public final String saveDir;

    public DownloadResponseHandler(ApkInstaller listener, String saveDir) {
        this.listener = listener;
        this.saveDir = saveDir;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        MainActivity.instance.runOnUiThread(new DownloadFailedUpdater(listener));
    }

    @Override
    public void onResponse(Call call, Response response) {
        ResponseBody body = response.body();
        byte[] buffer = new byte[8192];
        try {
            InputStream in = body.byteStream();
            long total = body.contentLength();
            // FileOutputStream opened this way truncates, so an earlier partial file at the same
            // path is replaced, not appended to.
            FileOutputStream out = new FileOutputStream(saveDir);
            long sum = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                sum += read;
                // 长度未知（-1）时不显示进度
                if (total > 0) {
                    // The percentage is computed in long arithmetic before the int cast, e.g. sum
                    // 4096 of total 8192 gives 50; one update is posted for every buffer read.
                    MainActivity.instance.runOnUiThread(new ProgressUpdater(listener, (int) (sum * 100 / total)));
                }
            }
            out.flush();
            out.close();
            in.close();
            // Runs on OkHttp's callback thread rather than being posted to the UI thread like the
            // other updates, and only after all streams are closed.
            listener.onDownloadSuccess();
        } catch (IOException e) {
            e.printStackTrace();
            MainActivity.instance.runOnUiThread(new DownloadFailedUpdater(listener));
        }
    }
}
