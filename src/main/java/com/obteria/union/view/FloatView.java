/*
 * The floating button shown over the game: an icon in its own small window on the game activity.
 * show adds it the first time and makes it visible, hide keeps it added but out of sight, and
 * removeFloatView takes it off the window. It can be dragged; a tap opens the float menu, the
 * short FloatHideDialog when the init data hides the platform's extras, else the FloatDialog. The
 * menus mark their entries from the float params FloatPresent saved.
 */
package com.obteria.union.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.dialog.FloatHideDialog;
import com.obteria.union.tools.Helper;

@SuppressLint("ViewConstructor")
public class FloatView extends ImageView {

    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private boolean isAdded = false;
    // 按下时的触点与窗口位置，用来区分拖动和点击
    private float downX, downY;
    private int startX, startY;
    private boolean isMoved;

    public FloatView(Context context) {
        super(context);
        setImageResource(Helper.getResDraw(context, "wan3456_image_float_logo1"));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.y = context.getResources().getDisplayMetrics().heightPixels / 3;
    }

    /**
     * 显示浮动按钮
     */
    public void show() {
        if (!isAdded) {
            windowManager.addView(this, params);
            isAdded = true;
        }
        setVisibility(VISIBLE);
    }

    /**
     * 隐藏浮动按钮
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 移除浮动按钮
     */
    public void removeFloatView() {
        if (isAdded) {
            windowManager.removeView(this);
            isAdded = false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (isMoved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    isMoved = true;
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    windowManager.updateViewLayout(this, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMoved) {
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // 打开悬浮菜单
        if (UnionWan3456.getInstance().getIsHide()) {
            FloatHideDialog.getInstance(getContext()).showFloat();
        } else {
            FloatDialog.getInstance(getContext()).showFloat();
        }
        return true;
    }
}
