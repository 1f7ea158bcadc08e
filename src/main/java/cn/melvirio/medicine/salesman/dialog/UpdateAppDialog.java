/*
 * Shows a version update prompt built from an AppVersion and reports the user's answer to the
 * listener given to the constructor: code 1 for update and code 2 for not now. A forced update
 * shows only a single confirm button, and any other update shows a cancel and confirm row.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.AppVersion;

/**
 * @Description 更新版本弹框
 */
public class UpdateAppDialog extends BaseDialog {

    private LinearLayout ll_update;//非强制更新
    private TextView tv_confirm,//强制更新点击
            tv_title,//标题
            tv_version,//版本
            tv_content,//更新内容
            tv_cancel2,//暂不
            tv_confirm2;//马上
    public UpdateAppDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_update_app, null);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_cancel2 = (TextView) view.findViewById(R.id.tv_cancel2);
        tv_confirm2 = (TextView) view.findViewById(R.id.tv_confirm2);
        tv_cancel2.setOnClickListener(this);
        tv_confirm2.setOnClickListener(this);
        ll_update = (LinearLayout) view.findViewById(R.id.ll_update);
        Dialog dialog = initCenterToastDialog(view, context);
        // Not cancelable, so the back key and outside taps cannot close it and only the buttons
        // can.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // A click that FastClickUtil judges too quick is ignored entirely, with no callback and no
        // dismissal.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel2:// 取消
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(2, "取消");
                }
                break;
            case R.id.tv_confirm:// 更新
            case R.id.tv_confirm2:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, "更新");
                }
                break;
        }
        // Every click that passes the fast-click check closes the dialog, whichever button sent
        // it.
        dismissDialog();
    }

    public void showDialog(AppVersion appVersion) {
        tv_title.setText(appVersion.androidtitle);
        tv_content.setText(appVersion.androidcontents);
        tv_version.setText("V"+appVersion.androidversionName);
        // If androidisupdate is "1", the two-button row is hidden and only tv_confirm is shown;
        // any other value, null included, shows the row and hides tv_confirm.
        ll_update.setVisibility("1".equals(appVersion.androidisupdate)? View.GONE:View.VISIBLE);
        tv_confirm.setVisibility("1".equals(appVersion.androidisupdate)?View.VISIBLE:View.GONE);
        showDialog();
    }
}
