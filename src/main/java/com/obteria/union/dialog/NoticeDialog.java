/*
 * Shows a notice web page in a dialog whose size depends on the stored screen orientation and on
 * the notice type in the user data. The constructor sets a first window size and opens the
 * preferences. showDialog then calls initUI, which resizes the window again and builds either the
 * detailed or the game layout. Both layouts load the same message URL into a JavaScript-enabled
 * web view. The "don't show again" toggle flips isRemember and a stored flag, and pressing quit
 * while it is on posts the current message id to the server before the dialog is cancelled.
 */
package com.obteria.union.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.bean.MyJSONObject;
import com.obteria.union.tools.DesTool;
import com.obteria.union.tools.Helper;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.ScreenUtils;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.ToastTool;
import com.obteria.union.tools.Tool;
import com.obteria.union.view.CusWebView;

import org.json.JSONException;

/**
 * 公告dialog
 *
 */
@SuppressLint({"NewApi","SetJavaScriptEnabled"})
public class NoticeDialog extends BaseDialog implements View.OnClickListener,DialogInterface.OnCancelListener, CompoundButton.OnCheckedChangeListener {

    // Kept from the constructor because resource lookups, the click handler and the download toast
    // all run after construction.
    private Context mContext;

    // 配置sharepreference
    private SharedPreferences sharedPreferences;
    // 设置记住当前公告可以隐藏
    private boolean isRemember = false;
    // 设置返回按钮、记住样式
    private ImageButton checkBox;

    public NoticeDialog(Context context) {
        super(context);
        this.mContext = context;
        // Makes this dialog its own cancel listener, so the cancel() from the quit button reaches
        // onCancel below.
        setOnCancelListener(this);
        // 设置dialog大小
        if (SharedPreferencesManage.getInstance().getScreenOrientation() == 4) {
            this.getWindow().setLayout(ScreenUtils.getScreenWidth() * 5 / 6, ScreenUtils.getScreenHeight() * 5 / 7);
        } else {
            this.getWindow().setLayout(ScreenUtils.getScreenWidth() * 7 / 8, ScreenUtils.getScreenHeight() * 1 / 2);
        }
        // Private preferences file where onClick writes the "remember" flag.
        sharedPreferences = context.getSharedPreferences("yssdk_info", Context.MODE_PRIVATE);
    }

    // Builds the content; the views and the web page exist only after this runs.
    public void showDialog() {
        initUI(mContext);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initUI(Context context) {
        // type == 1 详细公告，其他为游戏公告
        if (UnionWan3456.getInstance().getUserData().getNoticeType() == 1) {
            // 设置dialog大小
            if (SharedPreferencesManage.getInstance().getScreenOrientation() == 4) {
                // Detail notice with orientation 4 uses 4/6 of the width and 6/7 of the height,
                // e.g. 1920x1080 gives 1280 by 925.
                this.getWindow().setLayout(ScreenUtils.getScreenWidth() * 4 / 6, ScreenUtils.getScreenHeight() * 6 / 7);
            } else {
                this.getWindow().setLayout(ScreenUtils.getScreenWidth() * 7 / 8, ScreenUtils.getScreenHeight() * 1 / 2);
            }
            // 详细公告
            initDetailNotice(context);
        } else {
            // 设置dialog大小
            if (SharedPreferencesManage.getInstance().getScreenOrientation() == 4) {
                // Game notice with orientation 4 uses 6/7 of the width and 6/8 of the height, e.g.
                // 1920x1080 gives 1645 by 810 after truncation.
                this.getWindow().setLayout(ScreenUtils.getScreenWidth() * 6 / 7, ScreenUtils.getScreenHeight() * 6 / 8);
            } else {
                this.getWindow().setLayout(ScreenUtils.getScreenWidth() * 7 / 8, ScreenUtils.getScreenHeight() * 1 / 2);
            }
            // 游戏公告
            initGameNotice(context);
        }

    }


    /**
     * 详细公告
     */
    private void initDetailNotice(Context context) {


        // setContentView must run before every findViewById below, or the lookups find nothing and
        // the listener calls fail.
        this.setContentView(Helper.getLayoutId(context,"wan3456_view_notice"));

        // logo图标
        ImageView imageView_logo = findViewById(Helper.getResId(mContext,"wan3456_notice_logoview"));
        // logo文本
        TextView textView_logo = findViewById(Helper.getResId(mContext,"wan3456_notice_logotext"));

        // 判断logo图标还是文本
        if(UnionWan3456.getInstance().getIsHide()) {
            imageView_logo.setVisibility(View.GONE);
            textView_logo.setVisibility(View.VISIBLE);
        }

        // 退出公告按钮
        Button quit_btn = findViewById(Helper.getResId(context,"wan3456_notice_quit"));
        quit_btn.setOnClickListener(this);

        // 不再显示
        TextView checkBoxText = findViewById(Helper.getResId(mContext,"wan3456_notice_checkbox_text"));
        // Tapping the label toggles the same state as tapping the image, because onClick checks
        // both ids in one branch.
        checkBoxText.setOnClickListener(this);

        // Held in a field because onClick swaps its drawable; it starts with the unchecked image,
        // matching the initial false of isRemember.
        checkBox = findViewById(Helper.getResId(context,"wan3456_notice_checkbox"));
        checkBox.setBackground(mContext.getResources().getDrawable(Helper.getResDraw(mContext, "wan3456_re_check")));
        checkBox.setOnClickListener(this);

        // 公告
        WebView webView = findViewById(Helper.getResId(context,"wan3456_notice_webview"));
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // The URL is the user data's message URL passed through Helper.getWebUrl; the client set
        // next cancels loads on SSL errors and keeps link navigation inside this view.
        webView.loadUrl(Helper.getWebUrl(context,UnionWan3456.getInstance().getUserData().getMsgUrl()));
        webView.setWebViewClient(new MyWebClient());
    }

    /**
     * 游戏公告
     */
    private void initGameNotice(Context context) {

        // Game layout; it reuses the detail layout's ids for the quit button, the toggle and the
        // web view, so onClick serves both.
        this.setContentView(Helper.getLayoutId(context,"wan3456_view_notice_game"));

        RelativeLayout bottomLayout = findViewById(Helper.getResId(context,"wan3456_notice_bottom"));
        // The id of this bottom bar matches neither branch in onClick, so tapping it triggers no
        // action.
        bottomLayout.setOnClickListener(this);

        // 退出公告按钮
        Button quit_btn = findViewById(Helper.getResId(context,"wan3456_notice_quit"));
        quit_btn.setOnClickListener(this);

        // 不再显示
        TextView checkBoxText = findViewById(Helper.getResId(mContext,"wan3456_notice_checkbox_text"));
        checkBoxText.setOnClickListener(this);

        checkBox = findViewById(Helper.getResId(context,"wan3456_notice_checkbox"));
        checkBox.setBackground(mContext.getResources().getDrawable(Helper.getResDraw(mContext, "wan3456_re_check")));
        checkBox.setOnClickListener(this);

        // 公告
        CusWebView webView = findViewById(Helper.getResId(context,"wan3456_notice_webview"));
        // Rounds all four corners of the custom web view by 20, in units defined by CusWebView.
        webView.setRadius(20.0F, 20.0F, 20.0F, 20.0F);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // Only the game notice registers a download listener, so downloads started from the
        // detailed notice never reach Tool.download.
        webView.setDownloadListener(new MyDownLoadListener());
        webView.loadUrl(Helper.getWebUrl(context,UnionWan3456.getInstance().getUserData().getMsgUrl()));
        webView.setWebViewClient(new MyWebClient());
    }

    @Override
    public void onClick(View v) {
        // Quit sends the no-more request only while the toggle is on, then cancels the dialog even
        // if building the JSON threw.
        if(v.getId() == Helper.getResId(mContext,"wan3456_notice_quit")) {
            if(isRemember) {
                try {
                    // The id sent is the current SDK message id from the user data, not a value
                    // read from the page.
                    putNoticeTip(UnionWan3456.getInstance().getUserData().getUserSdkMessageId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            this.cancel();

        }

        // Each branch updates the drawable, the stored "remember" flag (commit writes it at once)
        // and the field together, so all three stay in step.
        if(v.getId() == Helper.getResId(mContext,"wan3456_notice_checkbox") ||
                v.getId() == Helper.getResId(mContext,"wan3456_notice_checkbox_text")) {
            if(isRemember) {
                checkBox.setBackground(mContext.getResources().getDrawable(Helper.getResDraw(mContext, "wan3456_re_check")));
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("remember", false);
                //提交刷新数据
                editor.commit();
                isRemember = false;
            } else {
                checkBox.setBackground(mContext.getResources().getDrawable(Helper.getResDraw(mContext, "wan3456_re_checked")));
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("remember", true);
                //提交刷新数据
                editor.commit();
                isRemember = true;
            }
        }
    }

    // Left empty so the back key cannot close the notice; the quit button is the only way out.
    @Override
    public void onBackPressed() {
        // 屏蔽返回按钮
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView.getId() == Helper.getResId(mContext,"wan3456_notice_checkbox")){

        }

    }

    /**
     * 公告webclient
     */
    class MyWebClient extends WebViewClient {

        /**
         * Cancelling the handler stops the load on any certificate error instead of going on.
         */
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // 证书错误时停止加载
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every link loads in this same web view, and returning true tells WebView the link
            // was handled, so no outside browser opens.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    /**
     * 记录该公告不再提醒
     * @param noticeId
     * @throws JSONException
     */
    private void putNoticeTip(int noticeId) throws JSONException {

        LogUtils.d("noticeId---------"+noticeId);

        // The body holds the token, no_more_msg set to true and the message id.
        MyJSONObject js = new MyJSONObject();
        js.put("token",UnionWan3456.getInstance().getUserData().getToken());
        js.put("no_more_msg", true);
        js.put("user_sdk_message_id", noticeId);

        // The sign is computed over the same JSON string that is posted as the body and goes into
        // the query string, so changing the body after signing breaks the match.
        String sign = DesTool.getSign(mContext,js.toString());
        // The call is asynchronous: failure is ignored and success only logs, so the dialog
        // neither waits for the result nor reacts to it.
        HttpUtils_2.getInstance().doPost("https://api.sdk.example/v3/usersdkmessage/setnomore" + "?sign=" + sign, js.toString().getBytes(), new HttpUtils_2.HttpSingleListener() {

            @Override
            public void onFailed(int type) {

            }

            @Override
            public void onSuccess(String response) {
                LogUtils.d("记录公告不再提醒--------------");

            }
        });
    }

    /**
     * web webView下载listener
     */
    private class MyDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {

            // Shows a toast for 3000 ms, then passes the URL to Tool.download.
            ToastTool.showToast(mContext, "开始下载游戏，可到手机的“下载管理”中查看任务.", 3000);

            Tool.download(mContext, url);
        }
    }
}
