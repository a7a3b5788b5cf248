/*
 * Reads and writes the app's key-value settings in one private SharedPreferences store through a
 * lazily created singleton. Typed getters fall back to a default when a key is missing, and lists
 * are stored as a single JSON string. On top of the list helpers, saveDataToList keeps a history
 * of server IPs in insertion order and skips duplicates.
 */
package com.branevia.emergencybroadcastmobile.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Description : 应用数据缓存（SharedPreferences），utils.PreferencesUtils 也存在这里。
 * A missing key reads as "" / 0 / false / an empty list.
 */
public class AppDataCache {

    private static final String PREFERENCES_NAME = "ip_broadcast_cache";
    // 登录页服务器IP历史列表
    private static final String SERVICE_IP_LIST = "saveServiceIPList";
    private static AppDataCache instance;

    private AppDataCache() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance; the object holds no
     * state of its own besides this reference.
     */
    public static synchronized AppDataCache getInstance() {
        if (instance == null) {
            instance = new AppDataCache();
        }
        return instance;
    }

    /**
     * Looked up on every call from the application context, so the cache works before any Activity
     * exists and never holds a Context itself.
     */
    private SharedPreferences getPreferences() {
        return IPBroadcastApplication.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() writes to disk asynchronously but updates the in-memory store at once, so an
        // immediately following get sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * 列表以 Json 字符串保存，按加入顺序
     */
    public ArrayList<String> getList(String key) {
        String json = getString(key);
        // A missing key reads as "" through getString(key), which maps to an empty list instead of
        // a Gson parse.
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken keeps the generic element type, so Gson builds an ArrayList of
        // String rather than a raw list.
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void putList(String key, ArrayList<String> list) {
        putString(key, new Gson().toJson(list));
    }

    /**
     * 保存服务器IP到历史列表，已存在的不重复保存
     */
    public void saveDataToList(String ip) {
        ArrayList<String> list = getList(SERVICE_IP_LIST);
        if (!list.contains(ip)) {
            list.add(ip);
            putList(SERVICE_IP_LIST, list);
        }
    }
}
