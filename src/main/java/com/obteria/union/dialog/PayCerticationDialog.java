/*
 * Asks for a real name and ID number before a payment when the server's certification data
 * requires it. The three-argument constructor stores the context, the payment info and that data,
 * and showDialog builds a non-cancelable form whose second button is labelled from identifyAsk.
 * Submitting both fields filled hands them to CertificationPresent with PAY_TYPE and this dialog
 * as listener. On success, certificationSuccess closes the dialog and continues to payFcmMoney.
 * The ignore button takes that same next step only when identifyAsk is 2.
 */
package com.obteria.union.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.PayCertificationBean;
import com.obteria.union.bean.PaymentInfo;
import com.obteria.union.inter.CertificationListener;
import com.obteria.union.present.CertificationPresent;
import com.obteria.union.present.PayPresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.ScreenUtils;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.tools.Utils;

/**
 * 充值弹出认证弹窗
 * 
 *
 */
public class PayCerticationDialog extends BaseDialog implements View.OnClickListener,CertificationListener{

    // 请输入真实姓名
    private EditText realNameET;
    // 请输入身份证号码
    private EditText realCardEt;

    private Context mContext;

    private PaymentInfo mPaymentInfo;
    private PayCertificationBean.PayCertificationData mPayCertificationData;


    /**
     * Leaves the context and both data fields null, while initUI and onClick read all three, so
     * the flow depends on the three-argument constructor.
     */
    public PayCerticationDialog(Context context) {
        super(context);
    }

    public PayCerticationDialog(Context context, PaymentInfo paymentInfo, PayCertificationBean.PayCertificationData mPayCertificationData) {
        super(context);
        this.mContext = context;
        this.mPaymentInfo = paymentInfo;
        this.mPayCertificationData = mPayCertificationData;

    }


    public void showDialog() {
        initUI(mContext);
    }

    @Override
    public void initUI(Context context) {
        super.initUI(context);
        // Width is 55% of the screen width when the orientation value is 4, else 85%, cast to int:
        // 1920 gives 1056 and 1080 gives 918. Height wraps the content.
        if(SharedPreferencesManage.getInstance().getScreenOrientation() == 4) {
            getWindow().setLayout((int) (ScreenUtils.getScreenWidth() * 0.55),ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout((int) (ScreenUtils.getScreenWidth() * 0.85),ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Blocks the back key and outside touches, so the submit and ignore buttons are the only
        // exits.
        setCancelable(false);

        // Layout and ids are looked up through Utils.getApp() here, not through the context passed
        // in.
        this.setContentView(Helper.getLayoutId(Utils.getApp(), "wan3456_view_certification"));

        realNameET = findViewById(Helper.getResId(Utils.getApp(), "wan3456_login_name"));
        realCardEt = findViewById(Helper.getResId(Utils.getApp(), "wan3456_login_num"));

        // logo图标
        ImageView imageView = findViewById(Helper.getResId(Utils.getApp(), "wan3456_certification_logo"));
        // 标题文本
        TextView titleView = findViewById(Helper.getResId(Utils.getApp(), "wan3456_certification_title"));

        // 判断logo图标还是文本
        if(UnionWan3456.getInstance().getIsHide()) {
            imageView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }

        // 提交
        Button sure = findViewById(Helper.getResId(Utils.getApp(), "wan3456_certificat_sumbit"));
        // 忽略
        Button cancle = findViewById(Helper.getResId(Utils.getApp(), "wan3456_certificat_ignore"));

        sure.setOnClickListener(this);
        cancle.setOnClickListener(this);

        // 设置取消按钮文字
        setCancleText(cancle);
    }

    /**
     * 根据状态，设置底部取消按钮状态
     * @param cancle
     */
    private void setCancleText(Button cancle) {
        // 2是可以忽略，3是必须要认证
        int identify_ask = mPayCertificationData.getIdentifyAsk();
        // A value other than 2 or 3 leaves the layout's default button text.
        switch (identify_ask) {
            case 2:
                cancle.setText("忽略");

                break;
            case 3:
                cancle.setText("返回");

                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Only emptiness is checked, name first, then ID number; the first empty field shows a
        // toast and stops the submit.
        if(v.getId() == Helper.getResId(Utils.getApp(), "wan3456_certificat_sumbit")) {

            String realName = realNameET.getText().toString();
            String realCard = realCardEt.getText().toString();

            if(TextUtils.isEmpty(realName)) {
                ToastTool.showToast(Utils.getApp(), "姓名不能为空", 2000);
            } else if(TextUtils.isEmpty(realCard)){
                ToastTool.showToast(Utils.getApp(), "身份证号码不能为空", 2000);
            } else {
                CertificationPresent certificationPresent = new CertificationPresent(mContext);
                // The result comes back later through this dialog's CertificationListener methods;
                // only certificationSuccess is defined here.
                certificationPresent.setCertificationInfo(UnionWan3456.getInstance().getUserData(),realName,realCard, CertificationPresent.PAY_TYPE,PayCerticationDialog.this);

            }
        } else if(v.getId() == Helper.getResId(Utils.getApp(), "wan3456_certificat_ignore")) {
            // Dismissed before acting, so the next pay step or the toast appears after it closes;
            // with identifyAsk 3 the user gets only the toast and no payment.
            this.dismiss();

            switch (mPayCertificationData.getIdentifyAsk()) {
                case 2:// 可以忽略

                    PayPresent payPresent = new PayPresent();
                    payPresent.payFcmMoney(mContext,mPaymentInfo);

                    break;
                case 3:// 必须认证

                    ToastTool.showToast(Utils.getApp(), "根据国家规定，必须实名认证才能充值", 2000);

                    break;
            }
        }

    }

    /**
     * Called by CertificationPresent on success; it takes the same next step as ignoring with
     * identifyAsk 2, using the stored payment info.
     */
    @Override
    public void certificationSuccess() {
        // 认证成功后关闭弹窗
        this.cancel();
        // 调起支付弹窗
        PayPresent payPresent = new PayPresent();
        payPresent.payFcmMoney(mContext,mPaymentInfo);


    }
    
    
    
}
