package app.download;

import com.brivetor.pan.MainActivity;

import java.io.IOException;

import r6.e_2;
import r6.n_2;
import r6.t_2;
import r6.v_2;
import r6.x_2;
import r6.y_2;

    // 获取签名成功
public final class SignRequestCallback implements e_2 {
    public final UpdateChecker downloader;
    public final String referer;

    public SignRequestCallback(UpdateChecker downloader, String referer) {
        this.downloader = downloader;
        this.referer = referer;
    }

    @Override
    public void a(IOException e) {
        MainActivity.instance.showSnackbar(2, "打开下载地址失败，请检查服务！");
    }

    @Override
    public void b(x_2 response) throws IOException {
        if (response.t) {
            y_2 body = response.l;
            if (body != null) {
                String responseStr = body.i();
                t_2 client = new t_2();

                // 取出 ajaxdata、wsk_sign、ws_sign 和 sign
                String ajaxdata = UpdateChecker.matchFirstGroup("ajaxdata = '(.*?)';", responseStr);
                String wsk_sign = UpdateChecker.matchFirstGroup("wsk_sign = '(.*?)';", responseStr);
                String ws_sign = UpdateChecker.matchFirstGroup("ws_sign = '(.*?)';", responseStr);
                String sign = UpdateChecker.matchFirstGroup("'sign':'(.*?)'", responseStr);

                // 请求下载地址
                n_2.a_2 formBuilder = new n_2.a_2();
                formBuilder.a("action", "downprocess");
                formBuilder.a("signs", ajaxdata);
                formBuilder.a("sign", sign);
                formBuilder.a("ves", "1");
                formBuilder.a("websign", ws_sign);
                formBuilder.a("websignkey", wsk_sign);
                n_2 postRequestBody = new n_2(formBuilder.b, formBuilder.c);
                v_2.a_2 requestBuilder = new v_2.a_2();
                requestBuilder.e("https://wwn.lanzout.com/ajaxm.php");
                requestBuilder.a("Referer", referer);
                requestBuilder.c("POST", postRequestBody);
                client.a(new v_2(requestBuilder)).e(new DownloadUrlCallback(downloader));
            }
        }
    }
}
