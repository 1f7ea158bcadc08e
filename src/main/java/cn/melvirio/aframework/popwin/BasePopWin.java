/*
 * Base for pop windows. Subclasses build their PopupWindow in initPop and may use the two helpers
 * for full-width windows that close on an outside touch. Showing and dismissing go through this
 * class, and clicks come to the subclass as the View.OnClickListener.
 */
package cn.melvirio.aframework.popwin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.melvirio.aframework.listener.OnCallbackListener;

/**
 * Base of the app's pop windows. The constructor stores the context and listener, then builds the
 * window with initPop(context), so its views exist right after construction.
 */
public abstract class BasePopWin implements View.OnClickListener {

    protected Context context;
    protected OnCallbackListener onCallbackListener;
    protected PopupWindow pop;

    public BasePopWin(Context context, OnCallbackListener onCallbackListener) {
        this.context = context;
        this.onCallbackListener = onCallbackListener;
        // initPop runs inside this constructor, before the body of a subclass constructor, so
        // subclass fields set there are still unset when initPop reads them.
        pop = initPop(context);
    }

    public abstract PopupWindow initPop(Context context);

    // 全屏宽，高度从锚点到屏幕底部
    protected PopupWindow initMatchPop(View view) {
        return init(new AfPopWin(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true));
    }

    // 全屏宽，高度随内容
    protected PopupWindow initMatchWrapPop(View view) {
        return init(new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true));
    }

    // 点击外面关闭
    private PopupWindow init(PopupWindow pop) {
        // A background, even a transparent one, is what lets outside touches dismiss the window.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        return pop;
    }

    // 显示在anchor下方
    public void showAsDown(View anchor) {
        pop.showAsDropDown(anchor);
    }

    public void dismissPop() {
        // Does nothing when the window was never built or is not showing.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }
}
