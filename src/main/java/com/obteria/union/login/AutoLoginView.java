/*
 * Shows a welcome panel for the saved account and logs it in automatically after a short
 * countdown, unless the user taps to switch accounts. initView reads the saved user name and its
 * password, inflates the layout and starts a one-second Timer. Each tick posts a message to the
 * Handler, which updates the switch label and, once the count runs out, stops the timer and logs
 * in through UserPresent. Tapping the switch label stops the timer and returns the dialog to the
 * normal login view.
 */
package com.obteria.union.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.present.UserPresent;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.view.LoginDialog;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class AutoLoginView implements View.OnClickListener {
    private Context mContext;
    private LoginDialog mLoginDialog;
    private TextView changeLoginTV;
    /**
     * Ticks left before auto-login starts; reset to TIME_COUNT when login begins, so any new
     * countdown starts from the full value.
     */
    protected int count = TIME_COUNT;
    private String userName;
    private String password;
    private static final int TIME_COUNT = 2;
    private Timer timer;
    private TimerTask task;
    private SharedPreferences sharedPreferences;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates this object; that must be the UI thread, because the handler changes the label.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    changeLoginTV.setText("切换账号（" + count + "）");
                    // With TIME_COUNT 2, ticks at 0, 1 and 2 seconds show 2, 1 and 0; the third
                    // tick cancels the timer and starts login about two seconds after initView.
                    if (count <= 0) {
                        timer.cancel();
                        task.cancel();
                        count = TIME_COUNT;
                        changeLoginTV.setText("正在登录...    ");
                        doAutoLoginUserName();
                    } else {
                        count--;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public AutoLoginView(Context context, LoginDialog loginDialog) {
        this.mContext = context;
        this.mLoginDialog = loginDialog;
        sharedPreferences = mContext.getSharedPreferences("yssdk_info", Context.MODE_PRIVATE);
    }

    public View initView() {
        userName = SharedPreferencesManage.getInstance().getUserName();
        // The password is looked up by user name, so both values belong to the same saved account.
        password = SharedPreferencesManage.getInstance().getPassword(userName);
        View view = LayoutInflater.from(mContext).inflate(Helper.getLayoutId(mContext, "wan3456_view_autologin"), null, false);
        if (UnionWan3456.getInstance().getIsHide()) {
        	ImageView imageView=view.findViewById(Helper.getResId(mContext, "wan3456_auto_icon"));
        	imageView.setBackgroundResource(Helper.getResDraw(mContext, "wan3456_image_float_logo1"));
        }
        TextView textView = view.findViewById(Helper.getResId(mContext, "wan3456_autologin_account"));
        textView.setText("欢迎 " + userName);
        changeLoginTV = view.findViewById(Helper.getResId(mContext, "wan3456_autologin_tologin"));
        changeLoginTV.setOnClickListener(this);
        // The countdown starts while the view is being built; onClick relies on timer and task
        // being set here, so initView must run before any click.
        startTask();
        return view;
    }

    private void startTask() {
        timer = new Timer();
        task = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts a message and leaves every view
                // change to the handler.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 0, 1000);
    }

    private void doAutoLoginToken() {
        UserPresent userPresent = new UserPresent(mContext, mLoginDialog);
        userPresent.mUserName = userName;
        userPresent.doAutoLoginToken();
    }

    private void doAutoLoginUserName() {
        UserPresent userPresent = new UserPresent(mContext, mLoginDialog);
        userPresent.doAutoLoginUserName(userName, password);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Helper.getResId(mContext, "wan3456_autologin_tologin")) {
            // Cancelling stops further ticks, so auto-login cannot start after the user has chosen
            // to switch accounts; Timer.cancel has no effect if the timer is already cancelled.
            timer.cancel();
            task.cancel();
            mLoginDialog.initLoginView();
        }
    }
}
