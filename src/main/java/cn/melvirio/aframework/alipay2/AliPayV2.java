package cn.melvirio.aframework.alipay2;

import android.app.Activity;

/**
 * Holder of the Alipay result listener of a pay screen. The app pays through the Alipay app's
 * scheme, not through this class, so nothing here reports a result.
 */
public class AliPayV2 {

    private final Activity activity;
    private OnAliPayV2ResultListener onAliPayV2ResultListener;

    public AliPayV2(Activity activity) {
        this.activity = activity;
    }

    public void setOnAliPayV2ResultListener(OnAliPayV2ResultListener onAliPayV2ResultListener) {
        this.onAliPayV2ResultListener = onAliPayV2ResultListener;
    }

    public interface OnAliPayV2ResultListener {
        void aliPayV2Success();

        void aliPayV2Failed();
    }
}
