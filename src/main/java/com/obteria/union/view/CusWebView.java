/*
 * A WebView whose corners are cut round: setRadius gives the four corner radii in pixels and each
 * draw clips the page to that rounded rectangle.
 */
package com.obteria.union.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CusWebView extends WebView {

    private float[] radii = new float[8];
    private Path path = new Path();

    public CusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置圆角：左上、右上、右下、左下
     */
    public void setRadius(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // 页面滚动时画布随之平移，裁剪区域跟着可见区域走
        path.addRoundRect(new RectF(getScrollX(), getScrollY(), getScrollX() + getWidth(),
                getScrollY() + getHeight()), radii, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
