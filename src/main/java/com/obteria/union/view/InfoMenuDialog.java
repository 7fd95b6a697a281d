/*
 * Shows a full-width menu anchored to the bottom of the screen that switches the page inside an
 * InfoActivity. One instance is kept through double-checked locking. setInfoActivity must be
 * called before any entry is tapped, because onClick forwards straight to that activity's
 * setCurFragment. clearInfoMenu drops the cached dialog, so the next instance call builds a fresh
 * one with a new context.
 */
package com.obteria.union.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.obteria.union.activity.InfoActivity;
import com.obteria.union.dialog.BaseDialog;
import com.obteria.union.tools.Helper;

public class InfoMenuDialog extends BaseDialog implements View.OnClickListener {

    private static InfoMenuDialog mInstance;


    /**
     * The outer null check skips locking once the dialog exists. The inner check stops two threads
     * that both saw null from creating two dialogs. Later context arguments are ignored until
     * clearInfoMenu resets the field.
     */
    public static InfoMenuDialog instance(Context context) {
        if (mInstance == null) {
            synchronized (InfoMenuDialog.class) {
                if (mInstance == null) {
                    mInstance = new InfoMenuDialog(context);
                }
            }
        }
        return mInstance;
    }

    private InfoMenuDialog(Context context) {
        super(context);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(Helper.getResStyle(context, "infomenu_dialog_animation"));
        setCanceledOnTouchOutside(true);
        initUI(context);
    }

    public void showDialog() {
        if (isShowing() == false) {
            show();
        }
    }

    private InfoActivity mInfoActivity;

    @Override
    public void initUI(Context context) {
        super.initUI(context);
        View view = LayoutInflater.from(context).inflate(
                Helper.getLayoutId(context, "wan3456_infomenu_dialog"), null);
        serviceTV = view.findViewById(Helper.getResId(context, "wan3456_info_service"));
        giftTV = view.findViewById(Helper.getResId(context, "wan3456_info_gift"));
        gameTV = view.findViewById(Helper.getResId(context, "wan3456_info_game"));
        accountTV = view.findViewById(Helper.getResId(context, "wan3456_info_account"));
        areaTV = view.findViewById(Helper.getResId(context, "wan3456_info_area"));
        serviceTV.setOnClickListener(this);
        giftTV.setOnClickListener(this);
        gameTV.setOnClickListener(this);
        accountTV.setOnClickListener(this);
        areaTV.setOnClickListener(this);
        setContentView(view);
    }

    private TextView serviceTV, giftTV, gameTV, accountTV, areaTV;

    public void setInfoActivity(InfoActivity info) {
        mInfoActivity = info;
    }

    @Override
    public void onClick(View view) {
        // Cancels first, so the menu closes before the activity swaps fragments. The indices 11,
        // 3, 6, 0 and 4 are the same ones FloatDialog passes to InfoActivity.show for the matching
        // entries.
        cancel();
        if (view.getId() == Helper.getResId(mContext, "wan3456_info_service")) {
            mInfoActivity.setCurFragment(InfoActivity.INDEX_SERVICE_CENTER);
        } else if (view.getId() == Helper.getResId(mContext, "wan3456_info_gift")) {
            mInfoActivity.setCurFragment(InfoActivity.INDEX_GIFT);
        } else if (view.getId() == Helper.getResId(mContext, "wan3456_info_game")) {
            mInfoActivity.setCurFragment(InfoActivity.INDEX_TJ);
        } else if (view.getId() == Helper.getResId(mContext, "wan3456_info_account")) {
            mInfoActivity.setCurFragment(InfoActivity.INDEX_ACCOUNT);
        } else if (view.getId() == Helper.getResId(mContext, "wan3456_info_area")) {
            mInfoActivity.setCurFragment(InfoActivity.INDEX_GAME_AREA);
        }
    }

    /**
     * Re-enables all five entries before disabling the given view, so passing one entry leaves
     * only that entry disabled. The order matters: enabling after the disable would undo it.
     */
    public void setMenuEnabled(View view) {
        serviceTV.setEnabled(true);
        giftTV.setEnabled(true);
        gameTV.setEnabled(true);
        accountTV.setEnabled(true);
        areaTV.setEnabled(true);
        view.setEnabled(false);
    }

    /**
     * Only resets the static reference. A dialog already on screen is not dismissed here.
     */
    public static void clearInfoMenu() {
        mInstance = null;
    }
}
