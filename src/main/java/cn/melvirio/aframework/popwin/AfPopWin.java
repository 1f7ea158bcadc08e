/*
 * Extends PopupWindow with constructors that pass straight through to it. Only the gravity variant
 * of showAsDropDown is changed: it first sizes the popup to fill the screen below its anchor.
 */
package cn.melvirio.aframework.popwin;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class AfPopWin extends PopupWindow {

    public AfPopWin() {
        super();
    }

    public AfPopWin(Context context) {
        super(context);
    }

    public AfPopWin(int width, int height) {
        super(width, height);
    }

    public AfPopWin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AfPopWin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AfPopWin(View contentView) {
        super(contentView);
    }

    public AfPopWin(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public AfPopWin(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public AfPopWin(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // 高度设为锚点下方到屏幕底部的距离
        Rect rect = new Rect();
        // Fills rect with the anchor's visible bounds in global coordinates; its bottom edge is
        // where the remaining height is measured from.
        anchor.getGlobalVisibleRect(rect);
        // Example: heightPixels 2000 and rect.bottom 300 give h = 1700.
        int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        // The height is set before super.showAsDropDown so the window is shown with it.
        setHeight(h);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
