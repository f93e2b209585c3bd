/*
 * Middle step of resolving the download link: pulls ajaxdata, wsk_sign, ws_sign and sign out of
 * the framed page's script. It posts them as a form to the host's ajaxm.php endpoint and hands the
 * reply to DownloadUrlCallback. The framed page's URL, kept as referer, is sent as the Referer
 * header of that POST. Only transport failures show an error; a non-success status or missing body
 * ends the chain quietly.
 */
package app.download;

import com.brivetor.pan.MainActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

    // 获取签名成功
public final class SignRequestCallback implements Callback {
    public final UpdateChecker downloader;
    public final String referer;

    public SignRequestCallback(UpdateChecker downloader, String referer) {
        this.downloader = downloader;
        this.referer = referer;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        MainActivity.instance.showSnackbar(2, "打开下载地址失败，请检查服务！");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                String responseStr = body.string();
                OkHttpClient client = new OkHttpClient();

                // 取出 ajaxdata、wsk_sign、ws_sign 和 sign
                String ajaxdata = UpdateChecker.matchFirstGroup("ajaxdata = '(.*?)';", responseStr);
                String wsk_sign = UpdateChecker.matchFirstGroup("wsk_sign = '(.*?)';", responseStr);
                String ws_sign = UpdateChecker.matchFirstGroup("ws_sign = '(.*?)';", responseStr);
                String sign = UpdateChecker.matchFirstGroup("'sign':'(.*?)'", responseStr);

                // 请求下载地址
                FormBody.Builder formBuilder = new FormBody.Builder();
                // action and ves are fixed, and only the four extracted values change per request.
                formBuilder.add("action", "downprocess");
                formBuilder.add("signs", ajaxdata);
                formBuilder.add("sign", sign);
                formBuilder.add("ves", "1");
                formBuilder.add("websign", ws_sign);
                formBuilder.add("websignkey", wsk_sign);
                FormBody postRequestBody = formBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("https://wwn.lanzout.com/ajaxm.php");
                requestBuilder.addHeader("Referer", referer);
                requestBuilder.method("POST", postRequestBody);
                client.newCall(requestBuilder.build()).enqueue(new DownloadUrlCallback(downloader));
            }
        }
    }
}
