/*
 * Provides the Application for the tool classes. getApp first asks
 * ActivityThread.currentApplication by reflection and falls back to the one saved by init, so it
 * returns null only when both give nothing.
 */
package com.obteria.union.tools;

import android.app.Application;

/**
 * 持有应用的 Application，供各工具类取全局 Context
 */
public class Utils {

    private static Application sApplication;

    public static void init(Application app) {
        sApplication = app;
    }

    /**
     * 当前进程的 Application；取不到时用 init 保存的
     */
    public static Application getApp() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Application app = (Application) activityThread.getMethod("currentApplication").invoke(null);
            if (app != null) {
                return app;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sApplication;
    }
}
