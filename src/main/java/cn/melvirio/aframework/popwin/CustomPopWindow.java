/*
 * Builds a focusable PopupWindow through the nested builder, which writes straight into one
 * CustomPopWindow and calls build on create. showAsDropDown dims the host activity's window if
 * asked, and the dismiss listener set in build restores it. create must be called before showing
 * or dismissing, because popupWindow exists only after build.
 */
package cn.melvirio.aframework.popwin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow made with {@link PopupWindowBuilder}; it can dim the activity behind it while
 * it shows.
 */
public class CustomPopWindow {

    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int width;
    private int height;
    private boolean isBackgroundDark;
    /**
     * Window alpha used while the window shows and dimming is on; it is 0.7 unless setBgDarkAlpha
     * changes it.
     */
    private float bgDarkAlpha = 0.7f;
    /**
     * Set only when dimming was applied, so the dismiss listener knows whether to undo it.
     */
    private Window window;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        // Dimming needs an Activity context; with any other context the window shows without it.
        // These flags are read here, so changing them on the builder after create still takes
        // effect, unlike view and size.
        if (isBackgroundDark && context instanceof Activity) {
            window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = bgDarkAlpha;
            window.setAttributes(params);
        }
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    // 关闭时恢复背景亮度
    private void build() {
        // The true makes the window focusable, so it takes key events such as back.
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    // Restores full opacity, not the alpha the window had before.
                    params.alpha = 1f;
                    window.setAttributes(params);
                }
            }
        });
    }

    public static class PopupWindowBuilder {

        private final CustomPopWindow customPopWindow;

        public PopupWindowBuilder(Context context) {
            customPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            customPopWindow.contentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            customPopWindow.width = width;
            customPopWindow.height = height;
            return this;
        }

        // 显示时背景变暗
        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            customPopWindow.isBackgroundDark = isDark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            customPopWindow.bgDarkAlpha = alpha;
            return this;
        }

        public CustomPopWindow create() {
            customPopWindow.build();
            return customPopWindow;
        }
    }
}
