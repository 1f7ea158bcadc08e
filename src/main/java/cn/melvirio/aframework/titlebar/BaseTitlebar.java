/*
 * Abstract LinearLayout that keeps the activity it belongs to, with protected handlers that
 * subclasses call for back and menu clicks.
 */
package cn.melvirio.aframework.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Title bar placed by AfActivity above the content. Back closes the activity unless a back
 * listener is set.
 */
public abstract class BaseTitlebar extends LinearLayout {

    protected Activity activity;
    protected OnClickBackListener onClickBackListener;
    protected OnClickMenuListener onClickMenuListener;

    public BaseTitlebar(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setOnClickBackListener(OnClickBackListener onClickBackListener) {
        this.onClickBackListener = onClickBackListener;
    }

    protected void onClickBack(View v) {
        if (onClickBackListener != null) {
            onClickBackListener.onClickBack(v);
        } else {
            // With no listener set, back finishes the activity the bar was built with.
            activity.finish();
        }
    }

    protected void onClickMenu(View v) {
        // With no menu listener set, the click is ignored.
        if (onClickMenuListener != null) {
            onClickMenuListener.onClickMenu(v);
        }
    }

    public interface OnClickMenuListener {
        void onClickMenu(View v);
    }

    public interface OnClickBackListener {
        void onClickBack(View v);
    }
}
