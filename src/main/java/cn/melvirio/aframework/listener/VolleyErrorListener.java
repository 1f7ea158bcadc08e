/*
 * Volley error callback, used directly or subclassed. The two-argument constructor leaves errorMsg
 * null, so that form shows no toast.
 */
package cn.melvirio.aframework.listener;

import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley error listener: logs the error, closes the view's loading dialog and toasts errorMsg.
 */
public class VolleyErrorListener implements Response.ErrorListener {

    protected IBaseView mView;
    protected String tag;
    protected String errorMsg;

    public VolleyErrorListener(IBaseView view, String tag) {
        this(view, tag, null);
    }

    public VolleyErrorListener(IBaseView view, String tag, String errorMsg) {
        this.mView = view;
        this.tag = tag;
        this.errorMsg = errorMsg;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!TextUtils.isEmpty(tag)) AtyUtils.i(tag, String.valueOf(error));
        if (mView != null) {
            // Runs whether or not errorMsg is set, so the view's loading dialog is closed on every
            // failure while a view is set.
            mView.dismissLoading();
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            // Uses the application context, so the toast still shows after the screen that asked
            // for it is gone.
            AtyUtils.showShort(AfApplication.appContext, errorMsg, false);
        }
    }
}
