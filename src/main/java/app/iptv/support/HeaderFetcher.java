package app.iptv.support;

import com.brivetor.pan.MainActivity;

import java.util.HashMap;
import java.util.Map;

import r6.p_2;
import r6.t_2;
import r6.v_2;
import r6.x_2;

/**
 * Any exception, such as a Base64 error, an unexpected return_header or a non-String header value,
 * is only printed, and nothing is played.
 */
public final class HeaderFetcher implements Runnable {
    public final String url;
    public final p_2 headers;

    public HeaderFetcher(String url, p_2 headers) {
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void run() {
        try {
            t_2 client = new t_2();
            v_2.a_2 builder = new v_2.a_2();
            builder.e(this.url);
            p_2 headers = this.headers;
            // Null check before the headers are copied into the builder
            l6.b_2.e("headers", headers);
            builder.c = headers.d();
            v_2 request = new v_2(builder);
            x_2 response = client.a(request).f();
            if (response.t) {
                // The body is Base64-encoded JSON
                String body = response.l.i();
                byte[] bytes = CodecUtils.decode(body);
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                String decoded = new String(bytes);
                d1.e_2 json = d1.a_2.g(decoded);

                Object returnHeader = json.n.get("return_header");

                d1.e_2 headerSettings;
                // return_header may arrive as a Map or a String as well as the target type. Each
                // form is brought to that type.
                if (!(returnHeader instanceof d1.e_2)) {
                    if (returnHeader instanceof Map) {
                        headerSettings = new d1.e_2((Map) returnHeader);
                    } else if (returnHeader instanceof String) {
                        headerSettings = d1.a_2.g((String) returnHeader);
                    } else {
                        Object converted = d1.a_2.i(returnHeader);
                        headerSettings = (d1.e_2) converted;
                    }
                } else {
                    headerSettings = (d1.e_2) returnHeader;
                }

                HashMap headerMap = new HashMap();
                for (Map.Entry<String, Object> entry : headerSettings.entrySet()) {
                    // Each header value is cast to String, so a value of any other type throws.
                    headerMap.put((String) entry.getKey(), (String) entry.getValue());
                }
                // The whole JSON is passed on because PlayVideoTask reads return_uri from it.
                MainActivity.instance.runOnUiThread(new PlayVideoTask(json, headerMap));
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
