/*
 * Reads and writes int and long values in the private AppConfig shared preferences. Argument order
 * differs: the key comes last except in getLong2.
 */
package app.iptv.support;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {

    public final Context context;

    public PrefsStore(Context context) {
        this.context = context;
    }

    public int getInt2(int defaultValue, String key) {
        SharedPreferences prefs = this.context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    /**
     * defaultValue is unboxed for getLong, so a null default throws NullPointerException.
     */
    public Long getLong2(String key, Long defaultValue) {
        SharedPreferences prefs = this.context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    public void putInt(int value, String key) {
        SharedPreferences prefs = this.context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously, so the value is stored by the time the method returns.
        editor.commit();
    }

    public void putLong(long value, String key) {
        SharedPreferences prefs = this.context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }
}
