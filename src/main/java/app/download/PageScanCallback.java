/*
 * First step of resolving the download link: scans a share page's HTML for iframe src values and
 * fetches each framed page with a SignRequestCallback. That callback extracts signing values and
 * continues to DownloadUrlCallback. Every match starts its own request, so a page with several
 * frames triggers several parallel chains. A failed request shows a snackbar, while a non-success
 * status or empty body ends without notice.
 */
package app.download;

import com.brivetor.pan.MainActivity;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

// 获取页面url成功
public final class PageScanCallback implements Callback {
    public final UpdateChecker downloader;

    public PageScanCallback(UpdateChecker downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        MainActivity.instance.showSnackbar(2, "打开下载链接失败，请检查服务！");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                // 查找签名所在链接
                String regxURL = "src=\"(.*?)\" frameborder=\"0\" scrolling=\"no\">";
                String responseStr = body.string();
                Matcher m = Pattern.compile(regxURL).matcher(responseStr);
                while (m.find()) {
                    String signRequestUrl = m.group(1);
                    int sub = 6;
                    // Values of six characters or fewer are skipped; a src of "abc" never produces
                    // a request.
                    if (signRequestUrl.length() <= sub) {
                        continue;
                    }
                    // The captured relative path is appended to a fixed host, and this full URL is
                    // also handed on as the Referer for the following POST.
                    signRequestUrl = "https://wwn.lanzout.com/" + signRequestUrl;
                    OkHttpClient client = new OkHttpClient();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(signRequestUrl);
                    client.newCall(requestBuilder.build()).enqueue(new SignRequestCallback(downloader, signRequestUrl));
                }
            }
        }
    }
}
