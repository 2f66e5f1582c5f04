/*
 * Wraps one private SharedPreferences file behind a static instance. init must run before
 * getInstance; until then getInstance returns null. Writes use apply, so they reach disk
 * asynchronously but are visible to later reads at once.
 */
package zd.cornermemory.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装，App 启动时 init。
 */
public class SPUtils {
    private static SPUtils instance;
    private SharedPreferences sp;

    /**
     * Calling init again replaces the instance with a new wrapper over the same file.
     */
    public static void init(Context context) {
        instance = new SPUtils();
        instance.sp = context.getSharedPreferences("corner_memory", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // The one-argument getters default to "", 0 and false.
        return getString(key, "");
    }

    /**
     * Reading a key with a different type than it was written with makes SharedPreferences throw a
     * ClassCastException.
     */
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
