/*
 * Shows a list of StaffBean items in a bottom sheet with a title and a cancel button, and hands
 * the tapped item to the listener set with setOnCallbackListener. The adapter reports a tap with
 * code 1, which the dialog forwards with code 1 before closing. Each showGoodsStandardDialog call
 * replaces the adapter's data and then shows the dialog.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.UtilItemAdapter;
import cn.melvirio.medicine.salesman.bean.StaffBean;

import java.util.List;

/*******************************************************************************
 * 底部列表选择dialog
 *******************************************************************************/
public class UtilBottomDialog extends BaseDialog {

    private TextView tv_cancle, tv_title;
    private RecyclerView rcy_item;
    private List<StaffBean> datas;
    private UtilItemAdapter mAapter;

    public UtilBottomDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_util_bottom, null);
        rcy_item = view.findViewById(R.id.rcy_item);
        tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_title = view.findViewById(R.id.tv_title);
        tv_cancle.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // The adapter starts with no data; setData fills it later.
        mAapter = new UtilItemAdapter(0, null);
        mAapter.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int position, Object... obj) {
                // Only code 1 is forwarded; obj is passed on as the varargs array itself, so the
                // receiver's obj[0] is the adapter's first value.
                if (position == 1) {
                    if (onCallbackListener != null) {
                        onCallbackListener.onCallback(1, obj);
                        // Dismissal happens only when a listener is set, so without one a tap
                        // leaves the sheet open.
                        dismissDialog();
                    }
                }
            }
        });
        rcy_item.setLayoutManager(manager);
        rcy_item.setAdapter(mAapter);
        return initBottomInputMethodDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                dismissDialog();
                break;
        }
    }


    public void showGoodsStandardDialog(List<StaffBean> datas) {
        // A null list returns without showing anything, while an empty list still shows an empty
        // sheet.
        if (datas == null) {
            return;
        }
        if (this.datas == null) {
            this.datas = datas;
            setData();
        } else {
            this.datas = datas;
            setData();
        }
        showDialog();
    }

    public void showGoodsStandardDialog(List<StaffBean> datas, String title) {
        if (datas == null) {
            return;
        }
        // The title is set before the data is pushed, and the dialog opens with both in place.
        tv_title.setText(title);
        this.datas = datas;
        setData();
        showDialog();
    }

    private void setData() {
        mAapter.setNewData(datas);
    }

}
