/*
 * Holds one Dialog per instance, built by the subclass's initDialog(context). That method usually
 * inflates a layout, wires its clicks to this object and finishes with one of the shared window
 * helpers. Show and dismiss go through guards that turn repeated calls into no-ops, and button
 * clicks come back through onClick.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StyleRes;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;

/**
 * Base of the app's dialogs. The constructor stores the context and listener, then builds the
 * dialog with initDialog(context), so its views exist right after construction.
 */
public abstract class BaseDialog implements View.OnClickListener {

    protected Context context;
    protected OnCallbackListener onCallbackListener;
    public Dialog dialog;

    public BaseDialog(Context context) {
        this(context, null);
    }

    public BaseDialog(Context context, OnCallbackListener onCallbackListener) {
        this.context = context;
        this.onCallbackListener = onCallbackListener;
        // initDialog runs inside this constructor, before a subclass's field initializers and
        // constructor body. Fields it sets must have no initializer, or they would be reset
        // afterwards, and values passed to the subclass constructor are not yet stored.
        dialog = initDialog(context);
    }

    public abstract Dialog initDialog(Context context);

    // 居中显示，宽度为屏幕的80%
    protected Dialog initCenterToastDialog(View view, Context context) {
        // A 1080 px wide screen gives (int)(1080 × 0.8) = 864 px.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        return initDialog(view, context, Gravity.CENTER, 0, width, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
    }

    // 底部显示，宽度占满，弹出输入法时上移
    protected Dialog initBottomInputMethodDialog(View view, Context context) {
        Dialog dialog = initDialog(view, context, Gravity.BOTTOM, 0, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, keeping the bottom-aligned
        // content above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    /**
     * @param animStyle 窗口动画，0时没有
     * @param width     宽度(px)或LayoutParams的MATCH_PARENT/WRAP_CONTENT
     * @param dimAmount 背景变暗程度 0-1
     */
    protected Dialog initDialog(View view, Context context, int gravity, @StyleRes int animStyle, int width, int height, float dimAmount) {
        // Every dialog uses the AfDialog style. The window attributes are fetched, changed and set
        // back so the new size and dim take effect.
        Dialog dialog = new Dialog(context, R.style.AfDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.dimAmount = dimAmount;
        window.setAttributes(params);
        return dialog;
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
