package app.iptv.support;

import r6.e_2;
import r6.t_2;
import r6.v_2;

public final class HttpUtil {
    /**
     * One instance is shared by every sendGet call.
     */
    public static final t_2 client = new t_2();

    /**
     * Builds a GET for url with no body and passes callback to the shared instance.
     */
    public static void sendGet(String url, e_2 callback) {
        v_2.a_2 requestBuilder = new v_2.a_2();
        requestBuilder.e(url);
        requestBuilder.c("GET", null);
        v_2 request = new v_2(requestBuilder);
        client.a(request).e(callback);
    }
}
