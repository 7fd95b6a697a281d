/*
 * Loads a JSON configuration packed inside the installed APK and exposes typed reads of it. The
 * first instance call opens the APK at ApplicationInfo.sourceDir as a zip and takes the first
 * entry whose name starts with META-INF/package_config. It reads that entry, Base64-decodes it
 * when the result looks like JSON, and parses it into the JSONObject every getter reads. The parse
 * happens once per process, and any IO or JSON error leaves an empty object, so each getter falls
 * back to its default.
 */
package com.obteria.sdk.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaConfig {
    /**
     * volatile is what makes the double-checked locking in instance hand other threads a fully
     * built object.
     */
    private static volatile MetaConfig ysConfig = null;

    @SuppressWarnings("ConstantConditions")
    public static MetaConfig instance(Context context) {
        // context is used only by the first call; later calls return the cached object whatever
        // context they pass.
        if (ysConfig == null) {
            synchronized (MetaConfig.class) {
                if (ysConfig == null) {
                    ysConfig = new MetaConfig(context);
                }
            }
        }
        return ysConfig;
    }

    private JSONObject json = new JSONObject();

    private MetaConfig(Context context) {
        ApplicationInfo appinfo = null;
        appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String key = "META-INF/package_config";
        ZipFile zipfile = null;
        try {
            // 从 apk 的 META-INF 中读取渠道配置
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // A prefix match, so an entry with a suffix after package_config also qualifies;
                // the loop stops at the first match in zip order.
                if (entryName.startsWith(key)) {
                    InputStream is = zipfile.getInputStream(entry);
                    byte[] buffer = new byte[1024];
                    ByteArrayOutputStream sb = new ByteArrayOutputStream();
                    while (true) {
                        int len = is.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        sb.write(buffer, 0, len);
                    }
                    is.close();
                    // Bytes become text with the platform default charset.
                    String config = sb.toString();
                    String temp = null;
                    // 配置可能是 base64 编码的 json
                    try {
                        // If Base64 decoding throws, the exception is swallowed and temp stays
                        // null.
                        byte[] data = Base64.decode(config.getBytes(), Base64.DEFAULT);
                        temp = new String(data, "UTF8");
                    } catch (Exception e) {
                    }
                    // The decoded text is used only if it starts with { and ends with }; otherwise
                    // the raw entry text is parsed as it is.
                    if (temp != null && temp.startsWith("{") && temp.endsWith("}")) {
                        config = temp;
                    }
                    // If parsing throws, this assignment never happens, so json stays the empty
                    // object created at the field.
                    json = new JSONObject(config);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * A missing or unconvertible key prints a stack trace and returns null. getBoolean, getInt,
     * getDouble and getLong likewise return false or 0.
     */
    public String getString(String key) {
        String value = null;
        try {
            value = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public boolean getBoolean(String key) {
        boolean value = false;
        try {
            value = json.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public int getInt(String key) {
        int value = 0;
        try {
            value = json.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public double getDouble(String key) {
        double value = 0;
        try {
            value = json.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public long getLong(String key) {
        long value = 0;
        try {
            value = json.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
}
