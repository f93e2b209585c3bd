/*
 * Robolectric tests for the update check and download flow, driving the callbacks directly with
 * fake OkHttp responses instead of a real check request. One test covers the dialog for a newer
 * version and the snackbar for a version that is not newer. The other serves a fake package from a
 * local MockWebServer and checks that a wrong MD5 stops the install while the right one launches
 * it.
 */
package app.download;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.brivetor.pan.MainActivity;
import com.brivetor.pan.R;
import com.brivetor.pan.TestSupport;

import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.MessageDigest;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * OkHttp requires a request on every Response, so a fixed loopback URL is attached; only the
     * JSON body matters to the callbacks.
     */
    private static Response answer(String json) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/check.json").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(json.getBytes(UTF_8), MediaType.get("application/json"))).build();
    }

    /**
     * The code sets both VersionName 0.0.code and VersionCode, so one number decides whether the
     * update counts as newer.
     */
    private static Response check(int code, String url, String md5) {
        return answer("{\"VersionName\":\"0.0." + code + "\",\"VersionCode\":" + code + ",\"VersionDes\":\"修复若干问题\","
                + "\"VersionUrl\":\"" + url + "\",\"VersionMd5\":\"" + md5 + "\"}");
    }

    @Test
    public void newerVersionOpensDialogAndSameVersionSaysLatest() {
        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        TestSupport.settle();
        // The URL points at port 1 on loopback, where nothing listens, so no real download can
        // start from this dialog.
        new UpdateChecker.UpdateCheckOwner(new UpdateChecker(), false).onResponse(null, check(3, "http://127.0.0.1:1/", ""));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());

        // Code 2 is not treated as newer here; with true as the second argument the checker
        // reports that in a snackbar instead of a dialog.
        new UpdateChecker.UpdateCheckOwner(new UpdateChecker(), true).onResponse(null, check(2, "http://127.0.0.1:1/", ""));
        TestSupport.waitFor(() -> "已是最新版了！".equals(TestSupport.snackbar(activity)));
        controller.pause().stop().destroy();
    }

    @Test
    public void downloadChecksMd5BeforeInstalling() throws Exception {
        byte[] apk = "not really an apk".getBytes(UTF_8);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only /file/iptv.apk returns the bytes, so the matching file content below proves
                // the callback asked for that path under dom.
                return new MockResponse().setBody(request.getPath().equals("/file/iptv.apk") ? new Buffer().write(apk) : new Buffer());
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ActivityController<MainActivity> controller = TestSupport.start();
        MainActivity activity = controller.get();
        UpdateChecker checker = new UpdateChecker();
        // "0" can never equal a 32-digit hex MD5, so the first download must fail verification.
        new UpdateChecker.UpdateCheckOwner(checker, true).onResponse(null, check(3, server.url("/page").toString(), "0"));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.comfirm_btn).performClick();
        String found = "{\"dom\":\"http://127.0.0.1:" + server.getPort() + "\",\"url\":\"iptv.apk\"}";
        new DownloadUrlCallback(checker).onResponse(null, answer(found));
        TestSupport.waitFor(() -> "效验文件错误！".equals(checker.progressText.getText().toString()));
        // The file is still written to disk even though verification failed.
        assertArrayEquals(apk, Files.readAllBytes(checker.apkFile.toPath()));

        // %032x of a positive BigInteger keeps leading zeros, so a digest whose first byte is 0x0a
        // still prints as 32 lowercase hex characters starting with 0a.
        checker.versionMd5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        new DownloadUrlCallback(checker).onResponse(null, answer(found));
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The install is opened through the FileProvider content URI, not a file path.
        assertEquals("content://com.brivetor.pan.FileProvider/external_files/iptv.apk", intent.getData().toString());
        controller.pause().stop().destroy();
        server.shutdown();
    }
}
