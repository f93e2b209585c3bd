/*
 * Last step of resolving the download link: parses the JSON reply holding "dom" and "url", joins
 * them as dom + "/file/" + url and passes the result to UpdateChecker.startDownload. A transport
 * failure or malformed JSON shows an error snackbar, while a non-success status or missing body
 * ends silently.
 */
package app.download;

import com.brivetor.pan.MainActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

// 获取下载地址成功
public final class DownloadUrlCallback implements Callback {
    public final UpdateChecker downloader;

    public DownloadUrlCallback(UpdateChecker downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        MainActivity.instance.showSnackbar(2, "获取下载地址失败，请检查服务！");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                String responseStr = body.string();
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    String dom = jsonObject.getString("dom");
                    String url = jsonObject.getString("url");
                    UpdateChecker.startDownload(downloader, dom + "/file/" + url);
                } catch (JSONException e) {
                    e.printStackTrace();
                    MainActivity.instance.showSnackbar(2, "获取下载地址失败，请检查服务！");
                }
            }
        }
        // Closing the response releases its connection on every path, including when the body was
        // never read.
        response.close();
    }
}
