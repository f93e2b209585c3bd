/*
 * Checks a JSON file on the update server for a newer build and downloads it. checkForUpdate
 * queues the request, and UpdateCheckOwner copies the version fields into this checker. It then
 * posts the outcome to the UI thread, where UpdateDialogRunnable may show the update dialog.
 * UpdateButtonListener later fills the dialog and progress fields, and startDownload queues the
 * package download to a fixed file through the shared DownloadUtil.
 */
package app.download;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivetor.pan.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class UpdateChecker {

    public File apkFile;
    public AlertDialog dialog;
    public String versionName;
    public int versionCode;
    public String versionDesc;
    public String versionUrl;
    public String versionMd5;
    public ProgressBar progressBar = null;
    public TextView progressText = null;


    public static void startDownload(UpdateChecker checker, String url) {
        String filesDirPath = MainActivity.instance.getFilesDir().getPath();
        File externalFilesDir = MainActivity.instance.getExternalFilesDir(null);
        // Prefer the external files directory, fall back to the internal one.
        String externalFilesDirPath = externalFilesDir != null ? externalFilesDir.getPath() : filesDirPath;

        // The fixed name means each download replaces the previous one in the same folder.
        checker.apkFile = new File(externalFilesDirPath, "iptv.apk");

        String apkPath = checker.apkFile.getAbsolutePath();
        if (checker.apkFile.exists()) {
            checker.apkFile.delete();
        }

        try {
            // Created lazily and then kept in the static field, so later downloads share one
            // client.
            if (DownloadUtil.instance == null) {
                Log.d("下载", "DownloadUtil get new DownloadUtil");
                DownloadUtil.instance = new DownloadUtil();
            }

            DownloadUtil.instance.download(url, apkPath, new ApkInstaller(checker));

        } catch (Exception e) {
            MainActivity.instance.runOnUiThread(new ErrorUpdater(checker, e));
        }
    }


    /**
     * Returns capture group 1 of the first match of patten in input, or null when nothing matches;
     * e.g. pattern v(\d+) on "app v12" gives "12". The pattern is compiled on every call and must
     * contain at least one group, or group(1) throws IndexOutOfBoundsException.
     */
    public static String matchFirstGroup(String patten, String input) {
        String match = null;
        Pattern pattern = Pattern.compile(patten);
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
             match = matcher.group(1);
        }
        return match;

    }

    /**
     * The flag only decides whether an up-to-date result is reported; it travels in the callback
     * to UpdateDialogRunnable.
     */
    public final void checkForUpdate(boolean checkForUpdate) {
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://updates.example/resources/raw/master/app/check.json");
        client.newCall(requestBuilder.build()).enqueue(new UpdateCheckOwner(this, checkForUpdate));
    }

    /** Reads the version info of the update check and shows the result on the UI thread. */
    static final class UpdateCheckOwner implements Callback {
        final UpdateChecker checker;
        final boolean checkForUpdate;

        UpdateCheckOwner(UpdateChecker checker, boolean checkForUpdate) {
            this.checker = checker;
            this.checkForUpdate = checkForUpdate;
        }

        @Override
        public final void onResponse(Call call, Response response) {
            Runnable runnable;

            try {
                Log.w("Update", "onResponse: response = " + response);
                ResponseBody body = response.body();
                MainActivity activity;
                // A non-2xx status or a missing body shows the service-error message; only a
                // successful reply is parsed.
                if (response.isSuccessful() && body != null) {
                    String responseString = body.string();
                    Log.w("Update", "onResponse: responseString = " + responseString);
                    JSONObject responseJson = new JSONObject(responseString);
                    // getString and getInt throw when a key is missing or has the wrong type. The
                    // catch below then shows the exception message, and fields already set keep
                    // their new values.
                    this.checker.versionName = responseJson.getString("VersionName");
                    this.checker.versionCode = responseJson.getInt("VersionCode");
                    this.checker.versionDesc = responseJson.getString("VersionDes");
                    this.checker.versionUrl = responseJson.getString("VersionUrl");
                    this.checker.versionMd5 = responseJson.getString("VersionMd5");
                    activity = MainActivity.instance;
                    runnable = new UpdateDialogRunnable(this);
                } else {
                    activity = MainActivity.instance;
                    runnable = new ServiceErrorRunnable();
                }

                activity.runOnUiThread(runnable);
            } catch (Exception e) {
                e.printStackTrace();
                MainActivity.instance.runOnUiThread(new UpdateExceptionRunnable());
            }

        }

        @Override
        public final void onFailure(Call call, IOException e) {
            Log.w("Update", "onFailure: e = " + e.getMessage());
            MainActivity.instance.runOnUiThread(new NetworkErrorRunnable());
        }
    }
}
