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
     * 未调用 init 时取当前进程的 Application
     */
    public static Application getApp() {
        if (sApplication == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                sApplication = (Application) activityThread.getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sApplication;
    }
}
