/*
 * Keeps app settings in one private SharedPreferences file, opened lazily from the application
 * context and reused by every method. put picks the editor method from the value's runtime type,
 * and get picks the reader from the default value's type; the named getters and setters wrap these
 * two with fixed keys. Four settings also keep a static in-memory copy that their setter fills and
 * their getter prefers while non-empty. Objects can be stored as Gson JSON text and read back
 * singly or as a list.
 */
package com.evvitor.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evvitor.baselibrary.base.BaseApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SPUtils {
    public static final String FILE_NAME = "share_data";
    /**
     * Cached after first access; BaseApplication.getContext() must already be available when any
     * method here first runs.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * In-memory copies of four stored strings, set only by their setters and cleared by clearAll.
     */
    private static String authorization;
    private static String apos_api_domain;
    private static String apos_webmgr_home;
    private static String apos_imagepkg_download;

    private static SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = BaseApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    private static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    public static void put(String key, Object value) {
        // Null is ignored rather than clearing the key; remove is the way to delete an entry.
        if (value == null) {
            return;
        }
        SharedPreferences.Editor editor = getEditor();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value));
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value));
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value));
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value));
        } else if (value instanceof Set) {
            editor.putStringSet(key, ((Set<String>) value));
        } else {
            // Any other type is stored as its toString text and reads back only as a String, e.g.
            // a Double 1.5 becomes "1.5".
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after put sees the new value.
        editor.apply();
    }

    /**
     * @param defaultValue 类型
     */
    protected static Object get(String key, Object defaultValue) {
        // The reader follows defaultValue's runtime type, e.g. an Integer default calls getInt; a
        // null default or any other type returns null without reading. A key stored under a
        // different type makes SharedPreferences throw ClassCastException.
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Set) {
            return sharedPreferences.getStringSet(key, (Set<String>) defaultValue);
        }
        return null;
    }

    public static Object getValue(String key, Object defaultValue) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        // Same type dispatch as get, but callable from outside the class.
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Set) {
            return sharedPreferences.getStringSet(key, (Set<String>) defaultValue);
        }
        return null;
    }


    protected static <T> void setSerializable(String filename, T serializable) {
        SharedPreferences.Editor editor = getEditor();
        // filename is only the preference key; the object is kept as a JSON string produced by
        // Gson.
        editor.putString(filename, new Gson().toJson(serializable));
        editor.apply();
    }

    public static void remove(String key) {
        getEditor().remove(key).apply();
    }

    //清除所有数据
    public static void clearAll() {
        SharedPreferences.Editor editor = getEditor();
        editor.clear();
        editor.apply();
        // the cached copies go too, or the getters keep returning them
        authorization = apos_api_domain = apos_webmgr_home = apos_imagepkg_download = null;
    }

    protected static <T> T getSerializable(String filename, Class<T> clazz) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        // Null when nothing is stored; otherwise Gson builds a clazz instance from the JSON.
        String jsonStr = sharedPreferences.getString(filename, null);
        if (jsonStr == null)
            return null;
        return new Gson().fromJson(jsonStr, clazz);
    }

    protected static <T> List<T> getSerializableList(String filename, Type type) {
        List<T> list = new ArrayList<>();
        String jsonStr = getSharedPreferences().getString(filename, null);
        // A missing key gives an empty list rather than null.
        if (jsonStr == null) {
            return list;
        }
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        // The stored text must be a JSON array, or getAsJsonArray throws; each element is
        // converted with type, so a stored two-element array yields a two-item list.
        JsonArray jsonArray = parser.parse(jsonStr).getAsJsonArray();
        for (JsonElement jsonElement : jsonArray) {
            list.add(gson.fromJson(jsonElement, type));
        }
        return list;
    }

    public static String getString(String key, Object defaultValue) {
        // defaultValue must be a String or null: a null default returns null, while e.g. an
        // Integer default makes get return an Integer and this cast throw.
        return (String) get(key, defaultValue);
    }

    public static String getAuthorization() {
        // The cached copy wins while non-empty; otherwise the store is read with "" as default,
        // and that read does not fill the cache.
        if (!TextUtils.isEmpty(authorization))
            return authorization;
        return (String) get("authorization", "");
    }

    public static void setAuthorization(String authorization) {
        // Cache and store change together; a null argument clears only the cache, since put
        // ignores null, so the getter falls back to the stored value.
        SPUtils.authorization = authorization;
        put("authorization", authorization);
    }

    public static String getApos_api_domain() {
        if (!TextUtils.isEmpty(apos_api_domain))
            return apos_api_domain;
        return (String) get("apos_api_domain", "");
    }

    public static void setApos_api_domain(String apos_api_domain) {
        SPUtils.apos_api_domain = apos_api_domain;
        put("apos_api_domain", apos_api_domain);
    }

    public static String getApos_webmgr_home() {
        if (!TextUtils.isEmpty(apos_webmgr_home))
            return apos_webmgr_home;
        return (String) get("apos_webmgr_home", "");
    }

    public static void setApos_webmgr_home(String apos_webmgr_home) {
        SPUtils.apos_webmgr_home = apos_webmgr_home;
        put("apos_webmgr_home", apos_webmgr_home);
    }

    public static String getApos_ws_url() {
        // Like the getters below, this has no cache and reads the store on every call; the literal
        // is returned while the key is absent.
        return (String) get("Apos_ws_url", "ws://203.0.113.10:4990/aposWs");
    }

    public static void setApos_ws_url(String apos_ws_url) {
        put("Apos_ws_url", apos_ws_url);
    }

    public static String getApos_waimai_domain() {
        return (String) get("Apos_waimai_domain", "https://delivery.example/");
    }

    public static void setApos_waimai_domain(String apos_domain) {
        put("Apos_waimai_domain", apos_domain);
    }

    public static String getApos_imagepkg_download() {
        if (!TextUtils.isEmpty(apos_imagepkg_download))
            return apos_imagepkg_download;
        return (String) get("apos_imagepkg_download", "");
    }

    public static void setApos_imagepkg_download(String apos_imagepkg_download) {
        SPUtils.apos_imagepkg_download = apos_imagepkg_download;
        put("apos_imagepkg_download", apos_imagepkg_download);
    }

    public static String getAccessToken() {
        return (String) get("accessToken", "");
    }

    public static void setAccessToken(String accessToken) {
        put("accessToken", accessToken);
    }

    public static String getSignKey() {
        return (String) get("signKey", "");
    }

    public static void setSignKey(String signKey) {
        put("signKey", signKey);
    }

    public static String getSigninNo() {
        return (String) get("SigninNo", "");
    }

    public static void setSigninNo(String signinno) {
        put("SigninNo", signinno);
    }

    public static String getSignintime() {
        return (String) get("Signintime", "");
    }

    public static void setSignintime(String signintime) {
        put("Signintime", signintime);
    }

    public static String getCodePort() {
        return (String) get("codePort", "");
    }

    public static void setCodePort(String portName) {
        put("codePort", portName);
    }

    public static void setStringTag(String name, String value) {
        // Bypasses put's null check; SharedPreferences treats a null value here as removing the
        // key.
        getSharedPreferences().edit().putString(name, value).apply();
    }

    public static String getStringTag(String name) {
        // Null when absent, unlike the named getters, which default to "".
        return getSharedPreferences().getString(name, null);
    }

    public static void setBooleanTag(String name, boolean b) {
        getSharedPreferences().edit().putBoolean(name, b).apply();
    }

    public static boolean getBooleanTag(String name) {
        // An absent flag reads as true.
        return getSharedPreferences().getBoolean(name, true);
    }

    public static boolean getBooleanTag(String name, boolean b) {
        return getSharedPreferences().getBoolean(name, b);
    }
}
