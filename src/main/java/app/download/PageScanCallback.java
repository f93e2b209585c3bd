package app.download;

import com.brivetor.pan.MainActivity;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import r6.e_2;
import r6.t_2;
import r6.v_2;
import r6.x_2;
import r6.y_2;

// 获取页面url成功
public final class PageScanCallback implements e_2 {
    public final UpdateChecker downloader;

    public PageScanCallback(UpdateChecker downloader) {
        this.downloader = downloader;
    }

    @Override
    public void a(IOException e) {
        MainActivity.instance.showSnackbar(2, "打开下载链接失败，请检查服务！");
    }

    @Override
    public void b(x_2 response) throws IOException {
        if (response.t) {
            y_2 body = response.l;
            if (body != null) {
                // 查找签名所在链接
                String regxURL = "src=\"(.*?)\" frameborder=\"0\" scrolling=\"no\">";
                String responseStr = body.i();
                Matcher m = Pattern.compile(regxURL).matcher(responseStr);
                while (m.find()) {
                    String signRequestUrl = m.group(1);
                    int sub = 6;
                    if (signRequestUrl.length() <= sub) {
                        continue;
                    }
                    signRequestUrl = "https://wwn.lanzout.com/" + signRequestUrl;
                    t_2 client = new t_2();
                    v_2.a_2 requestBuilder = new v_2.a_2();
                    requestBuilder.e(signRequestUrl);
                    client.a(new v_2(requestBuilder)).e(new SignRequestCallback(downloader, signRequestUrl));
                }
            }
        }
    }
}
