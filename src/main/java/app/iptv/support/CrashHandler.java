/*
 * Writes a crash report when a thread dies from an uncaught exception, then ends the process. For
 * a non-null throwable it gathers the app version and the readable static fields of Build into
 * deviceInfo. It appends the stack traces, writes everything to a log file in the external cache
 * dir, waits three seconds and kills the process. context must be set before any crash reaches the
 * shared instance.
 */
package app.iptv.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final CrashHandler instance = new CrashHandler();

    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Keys map to strings. It is filled during a crash and written as key=value lines, so a later
     * key with the same name replaces an earlier one.
     */
    public final HashMap deviceInfo = new HashMap();
    @SuppressLint("SimpleDateFormat")
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        boolean handled = false;
        if (throwable != null) {
            new SurfaceRenderView(this).start();
            Context ctx = this.context;
            HashMap infoMap = this.deviceInfo;
            PackageManager pm;
            try {
                pm = ctx.getPackageManager();
                // If the package is not found, the error is only logged and the report is written
                // without version entries.
                PackageInfo pkgInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pkgInfo != null) {
                    String s = pkgInfo.versionName;
                    if (s == null) {
                        s = "null";
                    }
                    String versionCode = "" + pkgInfo.versionCode;
                    infoMap.put("versionName", s);
                    infoMap.put("versionCode", versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CrashHandler", "an error occured when collect package info", e);
            }

            // Build fields are static, hence get(null). A field that throws, for example on a null
            // value, is logged and left out.
            for (Field field : Build.class.getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    infoMap.put(field.getName(), field.get(null).toString());
                    Log.d("CrashHandler", field.getName() + " : " + field.get(null));
                } catch (Exception e2) {
                    Log.e("CrashHandler", "an error occured when collect crash info", e2);
                }
            }

            StringBuffer sbInfo = new StringBuffer();
            for (Map.Entry entry : (Set<Map.Entry>) this.deviceInfo.entrySet()) {
                sbInfo.append(((String) entry.getKey()) + "=" + ((String) entry.getValue()) + "\n");
            }
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable e3 = throwable;
            // Prints the throwable and then each cause in turn into one string.
            do {
                e3.printStackTrace(pw);
                e3 = e3.getCause();
            } while (e3 != null);
            pw.close();
            sbInfo.append(sw.toString());
            try {
                long timestamp = System.currentTimeMillis();
                String time = this.dateFormat.format(new Date());
                // The name has the form crash-<yyyy-MM-dd HH-mm-ss>-<millis>.log, and the
                // millisecond part keeps names apart within the same second.
                String fileName = "crash-" + time + "-" + timestamp + ".log";
                String path = this.context.getExternalCacheDir().getPath();
                String filePath = path + "/" + fileName;
                File file = new File(filePath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(filePath);
                fos.write(sbInfo.toString().getBytes());
                fos.close();
            } catch (Exception e4) {
                // Any failure while creating or writing the file is only logged, and the process
                // is still killed below.
                Log.e("CrashHandler", "an error occured while writing file...", e4);
            }
            handled = true;
        }

        // A non-null throwable always sets handled, so the default handler only ever sees a null
        // one. Otherwise, or with no default handler, the process sleeps three seconds and is
        // killed.
        if (!handled && this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e5) {
                Log.e("CrashHandler", "error : ", e5);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
