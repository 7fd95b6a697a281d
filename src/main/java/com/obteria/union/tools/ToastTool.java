/*
 * Maps a millisecond duration onto Toast's two lengths: above 2000 gives LENGTH_LONG, so 3000 is
 * long and 2000 short.
 */
package com.obteria.union.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastTool {

    /**
     * @param duration 显示时长（毫秒），超过 2 秒用长提示
     */
    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
