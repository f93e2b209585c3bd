/*
 * Finishes an APK download by hashing the UpdateChecker's apkFile with MD5 and comparing the hex
 * digest with the expected versionMd5. On a match it launches the system package installer;
 * otherwise it shows an error in red. Text changes go through MainActivity's UI thread, while
 * hashing and starting the install run on the calling thread. apkFile, versionMd5, progressText
 * and dialog on the shared UpdateChecker must all be set before the download reports success.
 */
package app.download;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.brivetor.pan.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ApkInstaller implements DownloadUtil.DownloadListener {
    public final UpdateChecker downloader;

    public ApkInstaller(UpdateChecker downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onDownloadSuccess() {
        File file = downloader.apkFile;
        // 验证安装包真伪
        String foundVersionMd5 = null;
        if (!TextUtils.isEmpty("MD5")) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                FileInputStream in = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                try {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        digest.update(buffer, 0, read);
                    }
                    // BigInteger's hex string drops leading zeros, so it is left-padded with
                    // spaces to 32 characters and the spaces become zeros. A digest starting with
                    // byte 0x0a gives "0a…" rather than "a…".
                    foundVersionMd5 = String.format("%32s", new BigInteger(1, digest.digest()).toString(16))
                            .replace(' ', '0');
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (NoSuchAlgorithmException | FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Calling equals on versionMd5 means a null foundVersionMd5 goes to the error branch
        // instead of throwing, as when the file was missing or reading it failed.
        if (downloader.versionMd5.equals(foundVersionMd5)) {
            MainActivity.instance.runOnUiThread(new Runnable() {
                public void run() {
                    downloader.progressText.setText("下载完成！");
                }
            });

            // 安装下载好的安装包
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            if(Build.VERSION.SDK_INT >= 24){
                data = FileProvider.getUriForFile(MainActivity.instance,"com.brivetor.pan.FileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Log.d("Update", "installApk 7.0data:" + data);
            } else{
                data = Uri.fromFile(downloader.apkFile);
                Log.d("Update", "installApk data:" + data);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            MainActivity.instance.startActivity(intent);

            downloader.dialog.dismiss();
        } else {
            MainActivity.instance.runOnUiThread(new Runnable() {
                public void run() {
                    downloader.progressText.setText("效验文件错误！");
                    downloader.progressText.setTextColor(Color.parseColor("#F56C6C"));
                }
            });
        }
    }
}
