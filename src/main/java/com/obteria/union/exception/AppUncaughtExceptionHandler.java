/*
 * Turns a Throwable into a text report of app version, Android release, model, message and stack
 * trace. The report is written to a timestamped file whose path goes to ExceptionPresent for
 * upload. A lazily created singleton with no state; a caller builds the report with getCrashReport
 * and then passes it to saveExceptionToSdcard.
 */
package com.obteria.union.exception;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obteria.union.present.ExceptionPresent;
import com.obteria.union.tools.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常信息收集：生成异常报告，保存到 sd 卡的应用目录并上传
 */
public class AppUncaughtExceptionHandler {

    private static AppUncaughtExceptionHandler instance;

    private AppUncaughtExceptionHandler() {
    }

    public static synchronized AppUncaughtExceptionHandler getInstance() {
        if (instance == null) {
            instance = new AppUncaughtExceptionHandler();
        }
        return instance;
    }

    /**
     * 异常报告：应用版本、系统与机型、异常堆栈
     */
    public String getCrashReport(Throwable ex) throws PackageManager.NameNotFoundException {
        Application context = Utils.getApp();
        PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        StringWriter stack = new StringWriter();
        // The full stack trace, causes included, is captured as text through a StringWriter.
        ex.printStackTrace(new PrintWriter(stack));
        return "Version: " + pinfo.versionName + "(" + pinfo.versionCode + ")\n"
                + "Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n"
                + "Exception: " + ex.getMessage() + "\n"
                + stack + "\n";
    }

    /**
     * 保存异常信息到文件并上传
     */
    public void saveExceptionToSdcard(String report) {
        Application context = Utils.getApp();
        File dir = context.getExternalFilesDir("crash");
        // getExternalFilesDir returns null when shared storage is unavailable, so the report then
        // goes under the app's internal files/crash folder.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "crash");
        }
        dir.mkdirs();
        // A millisecond timestamp names each file, so reports do not overwrite each other unless
        // two land in the same millisecond.
        File file = new File(dir, "crash_" + System.currentTimeMillis() + ".log");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(report.getBytes("UTF-8"));
            fos.close();
            // The upload starts only after the file is written and closed. An IOException skips
            // both.
            new ExceptionPresent(context).putException(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
