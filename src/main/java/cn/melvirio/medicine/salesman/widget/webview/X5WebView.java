/*
 * A plain WebView subclass that adds only a constructor taking a context.
 */
package cn.melvirio.medicine.salesman.widget.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * 网页控件
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

}
