/*
 * Base Android dialog with a transparent, title-less window that cannot be dismissed by touching
 * outside it.
 */
package com.obteria.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class BaseDialog extends Dialog{
    protected Context mContext;
    public BaseDialog (Context context) {
        super(context);
        mContext= context;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // show() runs inside this constructor, so a subclass dialog appears before its own
        // constructor body runs.
        show();
        setCanceledOnTouchOutside(false);
    }

    public void initUI (Context context) {
    }
}
