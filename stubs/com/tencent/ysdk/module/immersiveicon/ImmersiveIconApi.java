// Stand-in for Tencent YSDK's ImmersiveIconApi (the store's floating features): performFeature
// opens a named feature ("vplayer", "bbs"); here it writes the request to the log.
package com.tencent.ysdk.module.immersiveicon;

import android.util.Log;

public class ImmersiveIconApi {
    private static ImmersiveIconApi instance;

    public static ImmersiveIconApi getInstance() {
        if (instance == null) {
            instance = new ImmersiveIconApi();
        }
        return instance;
    }

    public void performFeature(String feature) {
        Log.i("YSDK", "performFeature " + feature);
    }
}
