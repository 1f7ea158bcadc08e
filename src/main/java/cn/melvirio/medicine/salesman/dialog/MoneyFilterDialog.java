/*
 * Collects filter criteria for payment records in a dialog that slides in from the right: order
 * number, store name, a preset time range or a custom start and end date, collection status,
 * payment method and an amount range. Choices live in fields and in the text views. Confirm hands
 * them to the listener given to the constructor as one type 1 callback with nine values. Reset
 * clears them and sends the same callback with nine empty strings. The two date pickers report
 * back through onCallback on this same object, where a preset range and custom dates cancel each
 * other and reversed dates are swapped.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.dialog.DatePickerDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.utils.CommonUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 类描述：货款筛选弹框
 */
public class MoneyFilterDialog extends BaseDialog implements View.OnClickListener, OnCallbackListener {

    private ImageView iv_close_dialog;//关闭弹框
    private TextView tv_date_001, tv_date_002, tv_date_003;//默认时间段筛选
    private TextView tv_dialog_cancel, tv_dialog_confirm;//重置，确认筛选
    private TextView tv_start_date, tv_end_date;//筛选的开始时间，结束时间

    /**
     * Dates preselected when a picker opens, defaulting to the first day of the current month and
     * today; confirm sends the text of tv_start_date and tv_end_date, not these fields.
     */
    private String fromTime, toTime;
    private DatePickerDialog fromDialog, toDialog;
    /**
     * Set only by picker callbacks and used to keep start before end; null means that side has no
     * picked date.
     */
    private Calendar fromCalendar, toCalendar;
    /**
     * Holds one of the three labels, or "" after a reset or a picked date; it stays null until one
     * of these happens, and confirm then passes null.
     */
    private String timeStatus;//timeStatus-1 timeStatus-2 timeStatus-3

    //搜索条件
    private EditText edit_company_name;//搜索门店名称
    private TextView tv_status, tv_end, tv_unend;//收款状态
    private TextView tv_xianjin, tv_wx_ali;//支付方式
    /**
     * orderStatus is collectPayStatus-2 for tv_end and collectPayStatus-1 for tv_unend;
     * orderPayment is payType-7 for tv_wx_ali and payType-6 for tv_xianjin; both are null until
     * chosen or reset.
     */
    private String orderStatus, orderPayment;//collectPayStatus-1 collectPayStatus-2
    private EditText edit_min_money, edit_max_money;//金额范围
    private EditText edit_order_no;
    private LinearLayout ll_status;
    private TextView tv_order_status_title;

    public MoneyFilterDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_money_filter, null);
        //设置默认时间
        fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
        toTime = CommonUtil.getStringDateShort();

        //搜索门店名称
        edit_company_name = view.findViewById(R.id.edit_company_name);
        //筛选默认的时间段
        tv_date_001 = view.findViewById(R.id.tv_date_001);
        tv_date_002 = view.findViewById(R.id.tv_date_002);
        tv_date_003 = view.findViewById(R.id.tv_date_003);
        //收款状态
        tv_status = view.findViewById(R.id.tv_status);
        tv_end = view.findViewById(R.id.tv_end);
        tv_unend = view.findViewById(R.id.tv_unend);
        tv_end.setOnClickListener(this);
        tv_unend.setOnClickListener(this);
        //支付方式
        tv_xianjin = view.findViewById(R.id.tv_xianjin);
        tv_wx_ali = view.findViewById(R.id.tv_wx_ali);
        tv_xianjin.setOnClickListener(this);
        tv_wx_ali.setOnClickListener(this);
        //金额范围
        edit_min_money = view.findViewById(R.id.edit_min_money);
        edit_max_money = view.findViewById(R.id.edit_max_money);

        ll_status = view.findViewById(R.id.ll_status);
        tv_order_status_title = view.findViewById(R.id.tv_order_status_title);
        edit_order_no = view.findViewById(R.id.edit_order_no);

        tv_date_001.setOnClickListener(this);
        tv_date_002.setOnClickListener(this);
        tv_date_003.setOnClickListener(this);

        iv_close_dialog = view.findViewById(R.id.iv_close_dialog);
        iv_close_dialog.setOnClickListener(this);
        tv_start_date = view.findViewById(R.id.tv_start_date);
        tv_start_date.setOnClickListener(this);
        tv_end_date = view.findViewById(R.id.tv_end_date);
        tv_end_date.setOnClickListener(this);
        tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_confirm = view.findViewById(R.id.tv_dialog_confirm);
        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_confirm.setOnClickListener(this);

        // Builds the dialog around the inflated view, anchored to the right edge with the
        // right-side animation style.
        return initDialog(view, context, Gravity.RIGHT, R.style.Dialog_Animation_Right, -1,
                -1, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismissDialog();
                break;
            case R.id.tv_date_001:
            case R.id.tv_date_002:
            case R.id.tv_date_003:
                chooseType(v);
                break;
            case R.id.tv_dialog_cancel:
                // Reset restores the picker defaults and placeholder texts; the calendars must be
                // cleared too, because onCallback compares them when deciding whether to swap.
                fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
                toTime = CommonUtil.getStringDateShort();
                tv_start_date.setText("开始时间");
                tv_end_date.setText("结束时间");
                edit_order_no.setText("");
                edit_company_name.setText("");
                fromCalendar = null;
                toCalendar = null;
                // Passing null to each chooser greys all its options and sets its value to "".
                chooseType(null);
                chooseStatusType(null);
                choosePaymentType(null);
                edit_min_money.setText("");
                edit_max_money.setText("");
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, "",
                            "", "", "", "", "",
                            "", "", "");
                }
                break;
            case R.id.tv_dialog_confirm:
                if (onCallbackListener != null) {
                    // The placeholder text means no date was picked, so "" is sent; otherwise
                    // whole-day bounds are appended, so a picked start D becomes "D 00:00:00" and
                    // a picked end D becomes "D 23:59:59".
                    String time1 = "开始时间".equals(AtyUtils.getText(tv_start_date)) ? ""
                            : AtyUtils.getText(tv_start_date) + " 00:00:00";
                    String time2 = "结束时间".equals(AtyUtils.getText(tv_end_date)) ? ""
                            : AtyUtils.getText(tv_end_date) + " 23:59:59";
                    // Argument order after the type: order number, store name, preset range,
                    // start, end, minimum amount, maximum amount, payment method, collection
                    // status; the amounts are sent as typed, unchecked.
                    onCallbackListener.onCallback(1, AtyUtils.getText(edit_order_no),
                            AtyUtils.getText(edit_company_name), timeStatus, time1,
                            time2, AtyUtils.getText(edit_min_money), AtyUtils.getText(edit_max_money), orderPayment, orderStatus);
                }
                dismissDialog();
                break;
            case R.id.tv_end_date:
                if (toDialog == null) {
                    // Each picker is built once and reused; the 2 or 1 given here comes back as
                    // the type in onCallback, and its range runs from 50 * 365 days before now up
                    // to the current moment.
                    toDialog = new DatePickerDialog(context, this, 2);
                    long timeStart = AtyUtils.getDateBefore(new Date(System.currentTimeMillis()), 50 * 365).getTime();
                    long timeEnd = System.currentTimeMillis();
                    toDialog.initData(timeStart, timeEnd);
                }
                toDialog.showDatePickerDialog("请选择时间", toTime);
                break;
            case R.id.tv_start_date:
                if (fromDialog == null) {
                    fromDialog = new DatePickerDialog(context, this, 1);
                    long timeStart = AtyUtils.getDateBefore(new Date(System.currentTimeMillis()), 50 * 365).getTime();
                    long timeEnd = System.currentTimeMillis();
                    fromDialog.initData(timeStart, timeEnd);
                }
                fromDialog.showDatePickerDialog("请选择时间", fromTime);
                break;
            case R.id.tv_xianjin:
            case R.id.tv_wx_ali:
                choosePaymentType(v);
                break;
            case R.id.tv_end:
            case R.id.tv_unend:
                chooseStatusType(v);
                break;
        }
    }

    /**
     * 选择按钮事件 、时间筛选事件
     */
    public void chooseType(View view) {
        // Every call first returns all three presets to the unselected look, so at most one stays
        // highlighted.
        tv_date_001.setBackgroundResource(R.drawable.shape_color_eee_circle);
        tv_date_002.setBackgroundResource(R.drawable.shape_color_eee_circle);
        tv_date_003.setBackgroundResource(R.drawable.shape_color_eee_circle);
        tv_date_001.setTextColor(context.getResources().getColor(R.color.color_333));
        tv_date_002.setTextColor(context.getResources().getColor(R.color.color_333));
        tv_date_003.setTextColor(context.getResources().getColor(R.color.color_333));
        if (view != null) {
            view.setBackgroundResource(R.drawable.shape_color_4192_circle);
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.colorWhite));
            // Choosing a preset wipes any custom dates, both the texts and the calendars.
            tv_start_date.setText("开始时间");
            tv_end_date.setText("结束时间");
            // Any view other than tv_date_001 or tv_date_002 maps to timeStatus-3.
            timeStatus = view.getId() == R.id.tv_date_001 ? "timeStatus-1" : (view.getId() ==
                    R.id.tv_date_002 ? "timeStatus-2" : "timeStatus-3");
            fromCalendar = null;
            toCalendar = null;
        } else {
            timeStatus = "";
        }
    }

    /**
     * 选择收款状态
     */
    public void chooseStatusType(View view) {
        // Same single-choice pattern as chooseType; there is no way to deselect except reset.
        tv_end.setBackgroundResource(R.drawable.shape_color_eee_circle);
        tv_unend.setBackgroundResource(R.drawable.shape_color_eee_circle);
        tv_end.setTextColor(context.getResources().getColor(R.color.color_333));
        tv_unend.setTextColor(context.getResources().getColor(R.color.color_333));
        if (view != null) {
            view.setBackgroundResource(R.drawable.shape_color_4192_circle);
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.colorWhite));
            // Any view other than tv_end maps to collectPayStatus-1.
            orderStatus = view.getId() == R.id.tv_end ? "collectPayStatus-2" : "collectPayStatus-1";
        } else {
            orderStatus = "";
        }
    }

    /**
     * 选择支付方式
     */
    public void choosePaymentType(View view) {
        tv_xianjin.setBackgroundResource(R.drawable.shape_color_eee_circle);
        tv_wx_ali.setBackgroundResource(R.drawable.shape_color_eee_circle);
        tv_xianjin.setTextColor(context.getResources().getColor(R.color.color_333));
        tv_wx_ali.setTextColor(context.getResources().getColor(R.color.color_333));
        if (view != null) {
            view.setBackgroundResource(R.drawable.shape_color_4192_circle);
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.colorWhite));
            // Any view other than tv_wx_ali maps to payType-6.
            orderPayment = view.getId() == R.id.tv_wx_ali ? "payType-7" : "payType-6";
        } else {
            orderPayment = "";
        }
    }

    @Override
    public void onCallback(int type, Object... args) {
        // Type 1 comes from the start picker and type 2 from the end picker; args[0] is the date
        // text and args[1] its Calendar, and a picked date clears the preset range.
        switch (type) {
            case 1:
                fromCalendar = (Calendar) args[1];
                fromTime = (String) args[0];
                tv_start_date.setText(fromTime);
                chooseType(null);
                break;
            case 2:
                toCalendar = (Calendar) args[1];
                toTime = (String) args[0];
                tv_end_date.setText(toTime);
                chooseType(null);
                break;
        }
        // With only an end picked, the start is filled in as the first day of the month, so the
        // comparison below can still run.
        if (fromCalendar == null) {
            fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(CommonUtil.getMonthFirstDay());
            fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
        }
        if (fromCalendar != null && toCalendar != null) {
            //结束时间早于开始时间时互换
            if (toCalendar.before(fromCalendar)) {
                String temp = fromTime;
                fromTime = toTime;
                toTime = temp;
                Calendar tempCalendar = fromCalendar;
                fromCalendar = toCalendar;
                toCalendar = tempCalendar;
            }
            // Both labels are rewritten so they follow any swap, which also makes the month's
            // first day appear as the start when only an end was picked.
            tv_start_date.setText(fromTime);
            tv_end_date.setText(toTime);
        }
    }

    public void showDialog(int type) {
        // Does nothing if the dialog was never built or is already showing.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        // Type 1 hides the collection-status title and its row; nothing here makes them visible
        // again, so they stay hidden on later calls with another type.
        if (type == 1) {
            tv_status.setVisibility(View.GONE);
            ll_status.setVisibility(View.GONE);
        }
        dialog.show();
    }
}
