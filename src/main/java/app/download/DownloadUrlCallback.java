package app.download;

import com.brivetor.pan.MainActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import r6.e_2;
import r6.x_2;
import r6.y_2;

// 获取下载地址成功
public final class DownloadUrlCallback implements e_2 {
    public final UpdateChecker downloader;

    public DownloadUrlCallback(UpdateChecker downloader) {
        this.downloader = downloader;
    }

    @Override
    public void a(IOException e) {
        MainActivity.instance.showSnackbar(2, "获取下载地址失败，请检查服务！");
    }

    @Override
    public void b(x_2 response) throws IOException {
        if (response.t) {
            y_2 body = response.l;
            if (body != null) {
                String responseStr = body.i();
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    String dom = jsonObject.getString("dom");
                    String url = jsonObject.getString("url");
                    UpdateChecker.startDownload(downloader, dom + "/file/" + url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
