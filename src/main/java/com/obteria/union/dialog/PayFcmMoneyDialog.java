/*
 * Shows the server's money-limit message before a payment and decides whether the user may go on.
 * initUI builds a non-cancelable tip layout whose text comes from PayFcmMoneyData. When moneyAsk
 * is 2, a "continue" button reopens the pay list through PayPresent with the stored payment info.
 * Any other value hides that button and leaves only the dismiss button, which just closes the
 * dialog.
 */
package com.obteria.union.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.PayFcmMoneyBean;
import com.obteria.union.bean.PaymentInfo;
import com.obteria.union.present.PayPresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.ScreenUtils;
import com.obteria.union.tools.ToastTool;

/**
 * 充值状态通知
 * 
 *
 */
public class PayFcmMoneyDialog extends BaseDialog{

    private PaymentInfo mPaymentInfo;
    private PayFcmMoneyBean.PayFcmMoneyData mPayFcmMoneyData;

    public PayFcmMoneyDialog(Context context) {
        super(context);
    }

    /**
     * Stores the payment info and the limit data that initUI and both click handlers read later.
     */
    public PayFcmMoneyDialog(Context context,PaymentInfo paymentInfo,PayFcmMoneyBean.PayFcmMoneyData mPayFcmMoneyData) {
        super(context);
        this.mPaymentInfo = paymentInfo;
        this.mPayFcmMoneyData = mPayFcmMoneyData;
    }

    public void showDialog() {
        initUI(mContext);
    }

    @Override
    public void initUI(Context context) {
        super.initUI(context);

        // In portrait the width is 5/6 of the screen, e.g. 1080 gives 900; landscape leaves the
        // width unchanged here.
        if(ScreenUtils.isPortrait()) {
            this.getWindow().setLayout(ScreenUtils.getScreenWidth() * 5 / 6,ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Back and outside touches cannot close it, so only the two buttons do.
        setCancelable(false);

        this.setContentView(Helper.getLayoutId(context,"wan3456_view_paytips"));

        ImageView imageView = findViewById(Helper.getResId(context, "wan3456_paytip_logo"));
        TextView titleView = findViewById(Helper.getResId(context, "wan3456_paytip_title"));

        // 判断logo图标还是文本
        if(UnionWan3456.getInstance().getIsHide()) {
            imageView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }

        Button sure = findViewById(Helper.getResId(context, "wan3456_loading_osure"));
        sure.setText("继续充值");
        Button cancle = findViewById(Helper.getResId(context, "wan3456_loading_odimiss"));
        TextView text = findViewById(Helper.getResId(context,"wan3456_loading_omes"));
        // The message text is taken unchanged from the server's limit data.
        text.setText(mPayFcmMoneyData.getMoneyMsg());

        // 设置不同底部取消按钮
        if(mPayFcmMoneyData.getMoneyAsk() == 2) {
            cancle.setText("返回");
        } else {
            cancle.setText("我知道了");
            sure.setText("实名认证");
            sure.setVisibility(View.GONE);
        }

        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then moneyAsk is read again to choose the step: 2
                // opens the pay list for the stored payment.
                PayFcmMoneyDialog.this.dismiss();

                switch (mPayFcmMoneyData.getMoneyAsk()) {
                    case 2:// 继续充值
                        PayPresent payPresent = new PayPresent();
                        payPresent.payList(mContext,mPaymentInfo);
                        break;
                    case 3:// 达到充值上限
                        ToastTool.showToast(mContext, "充值金额达到上限，不允许充值", 2000);

                        break;
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only closes the dialog, with no callback or pay step, so the payment flow ends
                // here.
                PayFcmMoneyDialog.this.dismiss();
            }
        });

    }
}
