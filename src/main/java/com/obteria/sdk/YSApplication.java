/*
 * The application class the manifest names. It keeps the application context in mContext for code
 * that has no Activity at hand (GDTActionUtil's init and permission check).
 */
package com.obteria.sdk;

import android.app.Application;
import android.content.Context;

public class YSApplication extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }
}
