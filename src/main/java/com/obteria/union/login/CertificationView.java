/*
 * Shows the real-name certification form after login and decides where the login goes next.
 * initView keeps the logged-in user's data and reads its identifyAsk value, which controls whether
 * the second button skips certification or only goes back. Submitting passes the name and number
 * to CertificationPresent, with this object as listener. Its success callback, like the skip path,
 * moves the dialog on to checkToBind with the same user data. Declining when certification is
 * required closes the dialog and reports a login failure to the game's UserCallBackListener.
 */
package com.obteria.union.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.UserBean;
import com.obteria.union.inter.CertificationListener;
import com.obteria.union.present.CertificationPresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.StaticString;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.view.LoginDialog;

public class CertificationView implements View.OnClickListener, CertificationListener {
    private Context mContext;
    private LoginDialog mLoginDialog;
    private EditText nameEt;
    private EditText numEt;
    private Button ignoreBtn;
    private Button sumbitBtn;
    /**
     * Copied from the user data in initView; it stays 0 until then, and onClick treats any value
     * other than 2 as required.
     */
    private int identify_ask;
    private UserBean.UserData mUserData;


    public CertificationView(Context context, LoginDialog loginDialog) {
        super();
        this.mContext = context;
        this.mLoginDialog = loginDialog;

    }

    /**
     * Must run before any click, since onClick relies on mUserData and identify_ask being set
     * here.
     */
    public View initView(UserBean.UserData userData) {
        mUserData = userData;
        View view = LayoutInflater.from(mContext).inflate(Helper.getLayoutId(mContext, "wan3456_view_certification"), null, false);
        ImageView logo=view.findViewById(Helper.getResId(mContext, "wan3456_certification_logo"));
        TextView logoText=view.findViewById(Helper.getResId(mContext, "wan3456_certification_title"));
        // When getIsHide is true, the logo image is hidden and the text title is shown; otherwise
        // the layout's default visibility is kept.
        if (UnionWan3456.getInstance().getIsHide()) {
        	logo.setVisibility(View.GONE);
        	logoText.setVisibility(View.VISIBLE);
        }
        nameEt = view.findViewById(Helper.getResId(mContext, "wan3456_login_name"));
        numEt = view.findViewById(Helper.getResId(mContext, "wan3456_login_num"));
        sumbitBtn = view.findViewById(Helper.getResId(mContext, "wan3456_certificat_sumbit"));
        ignoreBtn = view.findViewById(Helper.getResId(mContext, "wan3456_certificat_ignore"));
        sumbitBtn.setOnClickListener(this);
        ignoreBtn.setOnClickListener(this);
        identify_ask = userData.getIdentifyAsk();
        if (identify_ask == 2) { //2 代表选填
            ignoreBtn.setText("忽略");
        } else {
            ignoreBtn.setText("返回");
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Helper.getResId(mContext, "wan3456_certificat_sumbit")) {
            String certificationName = nameEt.getText().toString();
            String certificationNum = numEt.getText().toString();
            // Only emptiness is checked here, so input made only of spaces passes to the
            // presenter.
            if (TextUtils.isEmpty(certificationName) || TextUtils.isEmpty(certificationNum)) {
                ToastTool.showToast(mContext, StaticString.CERTIFICATION_INFO_ERROR, 2000);
                return;
            }
            CertificationPresent certificationPresent = new CertificationPresent(mContext);
            // LOGIN_TYPE together with this listener means a successful submit comes back through
            // certificationSuccess below.
            certificationPresent.setCertificationInfo(mUserData, certificationName, certificationNum, CertificationPresent.LOGIN_TYPE, this);
        } else if (v.getId() == Helper.getResId(mContext, "wan3456_certificat_ignore")) {
            if (identify_ask == 2) { //2 代表选填
                mLoginDialog.checkToBind(mUserData);
            } else {
                // The dialog is cancelled before the failure callback, so the game receives
                // onLoginFailed with no login UI left open.
                mLoginDialog.cancel();
                ToastTool.showToast(mContext, "必须实名认证才能进入游戏", 2000);
                UnionWan3456.getInstance().getUserCallBackListener().onLoginFailed(
                        "没有实名认证");
            }
        }
    }

	@Override
	public void certificationSuccess() {
        mLoginDialog.checkToBind(mUserData);
	}
}
