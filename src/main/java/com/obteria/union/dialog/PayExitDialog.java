/*
 * Reports the outcome of a payment in a plain Dialog hosted by a PayActivity. showDialog makes a
 * transparent, non-cancelable window and sets the message from the order amount or a failure text.
 * Its OK button is the only exit: it closes the dialog, finishes the activity and reports the
 * outcome to the pay callback listener.
 */
package com.obteria.union.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.activity.PayActivity;
import com.obteria.union.bean.OrderInfo;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.ScreenUtils;

/**
 * 充值完成通知弹窗
 * 
 */
public class PayExitDialog extends Dialog {

    /**
     * Must be a PayActivity, because the OK handler casts it in order to finish it.
     */
    private Context mContext;

    public PayExitDialog(Context context) {
        super(context);
        this.mContext = context;
    }


    public void showDialog(final OrderInfo orderInfo, final boolean isPaySuccess) {

        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.show();
        // Only portrait gets an explicit width of 3/4 of the screen, e.g. 1080 gives 810;
        // landscape keeps the window's default width.
        if(ScreenUtils.isPortrait()) {
            this.getWindow().setLayout(ScreenUtils.getScreenWidth() * 3 / 4,WindowManager.LayoutParams.WRAP_CONTENT);
        }
        this.setContentView(Helper.getLayoutId(mContext,"wan3456_pay_static_view"));
        Button ok = findViewById(Helper.getResId(mContext, "wan3456_paystatic_ok"));
        TextView title = findViewById(Helper.getResId(mContext, "wan3456_paystatic_mes"));
        if(isPaySuccess) {
            // The amount is the order's getOrderAmount value shown as is, followed by the yuan
            // unit.
            title.setText("本次订单已支付成功,金额: "+ orderInfo.getOrderAmount() +" 元");
        } else {
            title.setText("支付失败，请返回游戏重新支付！");
        }
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the dialog and finishes the activity before the callback runs.
                PayExitDialog.this.cancel();
                ((PayActivity) mContext).finish();
                if(isPaySuccess) {
                    // Reports code 14 with the order on success and code 15 with null on failure.
                    UnionWan3456.getInstance().getPayCallBackListener().callback(14, orderInfo);
                } else {
                    UnionWan3456.getInstance().getPayCallBackListener().callback(15, null);
                }
            }
        });
    }


}
