/*
 * Pops up the floating-window menu as one cached dialog. Each of its eight entries closes the menu
 * and then opens an InfoActivity page, starts the WeChat follow flow, or turns the floating window
 * off. Red dots on the gift, activity and message entries come from SharedPreferencesManage flags
 * when the layout is built. Opening those pages writes the matching flag back to 0. Callers get
 * the dialog through getInstance and display it with showFloat.
 */
package com.obteria.union.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obteria.union.UnionWan3456;
import com.obteria.union.activity.InfoActivity;
import com.obteria.union.dialog.BaseDialog;
import com.obteria.union.dialog.WXSubscribeDialog;
import com.obteria.union.tools.Helper;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.ToastTool;

public class FloatDialog extends BaseDialog implements View.OnClickListener {

    private static FloatDialog floatDialog;
    private ImageView gift_point, area_point, message_point;//有优惠礼包时添加提示点,有活动时提示点,有消息时提示点

    /**
     * Creates the shared dialog lazily, and again when a caller passes another context, so the
     * menu always belongs to the caller's window.
     */
    public static FloatDialog getInstance(Context context) {
        if (floatDialog == null || floatDialog.mContext != context) {
            floatDialog = new FloatDialog(context);
        }
        return floatDialog;
    }

    private Context mContext;

    /**
     * Sizes the window to its content and applies the animation style looked up by name, then lets
     * initUI inflate the layout. A touch outside the menu cancels it.
     */
    public FloatDialog(Context context) {
        super(context);
        mContext = context;
        getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(Helper.getResStyle(context, "dialog_animation"));
        setCanceledOnTouchOutside(true);
        initUI(context);
    }

    @Override
    public void initUI(Context context) {
        super.initUI(context);
        // All eight entries share this dialog as their click listener. onClick tells them apart by
        // resolving the same resource names again.
        View view = LayoutInflater.from(context).inflate(
                Helper.getLayoutId(context, "wan3456_menu_layout"), null);
        LinearLayout follow = view.findViewById(Helper.getResId(context, "menulayout_follow"));
        follow.setOnClickListener(this);
        LinearLayout account = view.findViewById(Helper.getResId(context, "menulayout_account"));
        account.setOnClickListener(this);
        LinearLayout gone = view.findViewById(Helper.getResId(context, "menulayout_gone"));
        gone.setOnClickListener(this);

        LinearLayout area = view.findViewById(Helper.getResId(context, "menulayout_area"));
        area.setOnClickListener(this);
        LinearLayout newgame = view.findViewById(Helper.getResId(context, "menulayout_newgame"));
        newgame.setOnClickListener(this);
        LinearLayout service = view.findViewById(Helper.getResId(context, "menulayout_service"));
        service.setOnClickListener(this);
        LinearLayout message = view.findViewById(Helper.getResId(context, "menulayout_message"));
        message.setOnClickListener(this);
        LinearLayout gift = view.findViewById(Helper.getResId(context, "menulayout_gift"));
        gift.setOnClickListener(this);


        // The dots are set whenever initUI runs, from the constructor and from showFloat. A flag
        // of exactly 1 shows a dot, and any other value, including the 0 written by the open
        // methods, hides it. For example, getLastGifs() returning 1 makes gift_point VISIBLE.
        gift_point = view.findViewById(Helper.getResId(context, "menulayout_gift_point"));
        area_point = view.findViewById(Helper.getResId(context, "menulayout_area_point"));
        message_point = view.findViewById(Helper.getResId(context, "menulayout_message_point"));
        if (SharedPreferencesManage.getInstance().getLastGifs() == 1) {
            gift_point.setVisibility(View.VISIBLE);
        } else {
            gift_point.setVisibility(View.GONE);
        }
        if (SharedPreferencesManage.getInstance().getLastNews() == 1) {
            area_point.setVisibility(View.VISIBLE);
        } else {
            area_point.setVisibility(View.GONE);
        }
        if (SharedPreferencesManage.getInstance().getLastMessage() == 1) {
            message_point.setVisibility(View.VISIBLE);
        } else {
            message_point.setVisibility(View.GONE);
        }
        this.setContentView(view);
    }

    /**
     * Avoids calling show() on a dialog that is already on screen; the menu is built again before
     * it shows, so its dots follow the current flags.
     */
    public void showFloat() {
        if (isShowing() == false) {
            initUI(mContext);
            show();
        }
    }

    @Override
    public void onClick(View view) {
        // The menu is cancelled before dispatching, so every tap closes it, even when the id
        // matches none of the branches.
        cancel();
        if (view.getId() == Helper.getResId(mContext, "menulayout_follow")) {
            openCustody();
        } else if (view.getId() == Helper.getResId(mContext, "menulayout_account")) {
            openAccount();
        } else if (view.getId() == Helper.getResId(mContext, "menulayout_gone")) {
            doCloseFloat();
        } else if (view.getId() == Helper.getResId(mContext, "menulayout_area")) {
            openArea();
        } else if (view.getId() == Helper.getResId(mContext, "menulayout_newgame")) {
            openNewGame();
        } else if (view.getId() == Helper.getResId(mContext, "menulayout_service")) {
            openServiceCenter();
        } else if (view.getId() == Helper.getResId(mContext, "menulayout_message")) {
            openMessageCenter();
        } else if (view.getId() == Helper.getResId(mContext, "menulayout_gift")) {
            openGiftCenter();
        }
    }

    /**
     * 打开账户中心
     */
    private void openAccount() {
        // Index 0 is the same page index InfoMenuDialog passes to setCurFragment for its account
        // entry.
        InfoActivity.show(mContext, InfoActivity.INDEX_ACCOUNT);
    }

    /**
     * 打开服务中心
     */
    private void openServiceCenter() {
        InfoActivity.show(mContext, InfoActivity.INDEX_SERVICE_CENTER);
    }

    /**
     * 打开活动中心
     */
    private void openArea() {
        InfoActivity.show(mContext, InfoActivity.INDEX_GAME_AREA);
        // Clears the activity flag after opening the page, so the next time initUI reads it,
        // area_point is hidden.
        SharedPreferencesManage.getInstance().setLastNews(0);
    }

    /**
     * 打开礼包中心
     */
    private void openGiftCenter() {
        InfoActivity.show(mContext, InfoActivity.INDEX_GIFT);
        // Clears the gift flag, so the next time initUI reads it, gift_point is hidden.
        SharedPreferencesManage.getInstance().setLastGifs(0);
    }

    /**
     * 打开最新游戏
     */
    private void openNewGame() {
        InfoActivity.show(mContext, InfoActivity.INDEX_TJ);
    }

    /**
     * 打开消息中心
     */
    protected void openMessageCenter() {
        InfoActivity.show(mContext, InfoActivity.INDEX_LAST_MESSAGE);
        // Clears the message flag, so the next time initUI reads it, message_point is hidden.
        SharedPreferencesManage.getInstance().setLastMessage(0);
    }

    /**
     * 关闭悬浮窗
     */
    protected void doCloseFloat() {
        // Turns shake handling on before the window is torn down. This matches the toast text,
        // which tells the player that shaking the phone reopens the floating window.
        UnionWan3456.getInstance().setShake(true);

        // Builds the toast from the custom wan3456_toast_view layout, centred on screen.
        View toastRoot = LayoutInflater.from(mContext).inflate(Helper.getLayoutId(mContext, "wan3456_toast_view"), null);
        Toast tos = new Toast(mContext);
        tos.setView(toastRoot);
        tos.setGravity(Gravity.CENTER, 0, 0);
        TextView mes = toastRoot.findViewById(Helper.getResId(mContext, "wan3456_toast_mes"));
        mes.setText("摇一摇手机，开启悬浮窗！");
        tos.setDuration(Toast.LENGTH_LONG);
        tos.show();
        // The menu is hidden first, and then UnionWan3456 closes the floating view itself.
        this.hide();
        UnionWan3456.getInstance().closeFloatView();
    }

    /**
     * 打开微信关注
     */
    private void openCustody() {
        // WeChat must be installed. Otherwise a two-second toast asks the player to install it,
        // and no subscribe dialog is built.
        if (!Helper.isweixinavilible(mContext)) {
            ToastTool.showToast(getContext(), "手机未安装微信，请先下载安装", 2000);
        } else {
            new WXSubscribeDialog(mContext);
        }
    }

}
