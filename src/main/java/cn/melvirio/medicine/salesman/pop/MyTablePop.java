/*
 * Shows a popup for picking a date range, offering today and this-month presets plus two
 * date-picker dialogs, and passes the start and end strings to the listener on submit. The presets
 * in onCheckedChanged and the picker results in onCallback share the fromTime/toTime strings and
 * the fromCalendar/toCalendar fields. onCallback swaps the two ends whenever the end Calendar is
 * before the start Calendar. Reset reapplies the month preset, and tapping mView closes the popup.
 */
package cn.melvirio.medicine.salesman.pop;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DatePickerDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.utils.MyUtils;

import java.util.Calendar;
import java.util.Date;

public class MyTablePop extends BasePopWin implements CompoundButton.OnCheckedChangeListener, OnCallbackListener {

    private RadioButton rb_today, rb_month;
    private TextView tv_from_time, tv_to_time, tv_reset, tv_submit;
    private View mView;
    /**
     * These Calendar fields are used only to check that the two ends are in order. The listener
     * receives the strings.
     */
    private Calendar fromCalendar, toCalendar;
    private DatePickerDialog fromDialog, toDialog;
    private String fromTime = MyUtils.dateToStr(MyUtils.getMonthFirstDay());
    /**
     * Starts as the first day of the current month through today, the same range the month preset
     * sets.
     */
    private String toTime = MyUtils.getStringDateShort();

    public MyTablePop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_my_table, null);
        rb_today = (RadioButton) view.findViewById(R.id.rb_today);
        rb_month = (RadioButton) view.findViewById(R.id.rb_month);
        tv_from_time = (TextView) view.findViewById(R.id.tv_from_time);
        tv_to_time = (TextView) view.findViewById(R.id.tv_to_time);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        mView = view.findViewById(R.id.mView);
        rb_today.setOnCheckedChangeListener(this);
        rb_month.setOnCheckedChangeListener(this);
        // The listeners are attached first, so this call runs the month preset, which also sets
        // both Calendar fields. tv_from_time and tv_to_time are already found by this point
        // because onCheckedChanged writes into them.
        rb_month.setChecked(true);
        tv_from_time.setOnClickListener(this);
        tv_to_time.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        mView.setOnClickListener(this);
        tv_from_time.setText(MyUtils.dateToStr(MyUtils.getMonthFirstDay()));
        tv_to_time.setText(MyUtils.getStringDateShort());
        pop = initMatchWrapPop(view);
        pop.setAnimationStyle(R.style.PopAnimTopIn);
        return pop;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mView:
                dismissPop();
                break;
            case R.id.tv_from_time:// 开始时间
                if (fromDialog == null) {
                    fromDialog = new DatePickerDialog(context, this, 1);
                    // The picker range runs from 50 * 365 = 18250 days before now up to now. The
                    // dialog is built on the first tap and reused after that.
                    fromDialog.initData(AtyUtils.getDateBefore(new Date(
                            System.currentTimeMillis()), 50 * 365).getTime(),
                            System.currentTimeMillis());
                }
                // The dialog opens on the start date currently in effect.
                fromDialog.showDatePickerDialog("请选择时间", this.fromTime);
                break;
            case R.id.tv_to_time:// 结束时间
                if (toDialog == null) {
                    toDialog = new DatePickerDialog(context, this, 2);
                    toDialog.initData(AtyUtils.getDateBefore(new Date(
                            System.currentTimeMillis()), 50 * 365).getTime(),
                            System.currentTimeMillis());
                }
                toDialog.showDatePickerDialog("请选择时间", this.toTime);
                break;
            case R.id.tv_reset:// 重置
                // Resets the preset and applies the month range directly, since no change event
                // fires if rb_month is already checked.
                if (rb_month.isChecked()) {
                    onCheckedChanged(rb_month, true);
                } else {
                    rb_month.setChecked(true);
                }
                break;
            case R.id.tv_submit:// 确定
                if (onCallbackListener != null) {
                    // Only type 1, the start and the end are sent. This popup has no other
                    // filters.
                    onCallbackListener.onCallback(1, this.fromTime, this.toTime);
                }
                break;
        }
    }

    @Override
    public void onCallback(int type, Object... params) {
        // params[0] is the formatted date string and params[1] is its Calendar. The type matches
        // the id the dialog was built with.
        if (type == 1) {// 选择开始时间
            this.fromCalendar = (Calendar) params[1];
            this.fromTime = (String) params[0];
            tv_from_time.setText(this.fromTime);
        } else if (type == 2) {// 选择结束时间
            this.toCalendar = (Calendar) params[1];
            this.toTime = (String) params[0];
            tv_to_time.setText(this.toTime);
        }
        // If no start Calendar exists yet, it defaults to the first day of the month, matching the
        // initial fromTime.
        if (this.fromCalendar == null) {
            this.fromCalendar = Calendar.getInstance();
            this.fromCalendar.setTime(MyUtils.getMonthFirstDay());
        }
        // Both presets set toCalendar, so this ordering check runs after every pick, including a
        // pick of only the start date.
        if (this.fromCalendar != null && this.toCalendar != null) {
            // An end before the start swaps both the strings and the Calendar fields.
            if (this.toCalendar.before(this.fromCalendar)) {
                String temp = this.fromTime;
                this.fromTime = this.toTime;
                this.toTime = temp;
                Calendar tempCalendar = this.fromCalendar;
                this.fromCalendar = this.toCalendar;
                this.toCalendar = tempCalendar;
            }
            tv_from_time.setText(this.fromTime);
            tv_to_time.setText(this.toTime);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An unchecked event is ignored, so only the button that has just been checked applies its
        // range.
        if (!isChecked) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.rb_month:// 本月
                this.fromTime = MyUtils.dateToStr(MyUtils.getMonthFirstDay());
                this.toTime = MyUtils.getStringDateShort();
                this.fromCalendar = Calendar.getInstance();
                this.fromCalendar.setTime(MyUtils.getMonthFirstDay());
                // Unlike the order filter popup, each preset also sets the end Calendar, here to
                // the current moment.
                this.toCalendar = Calendar.getInstance();
                break;
            case R.id.rb_today:// 当天
                this.fromTime = MyUtils.getStringDateShort();
                this.toTime = MyUtils.getStringDateShort();
                // For today, both Calendar fields are the current moment, not midnight.
                this.fromCalendar = Calendar.getInstance();
                this.toCalendar = Calendar.getInstance();
                break;

            default:
                break;
        }
        // The labels are refreshed from the strings here, since the dialogs are not involved when
        // a preset is chosen.
        tv_from_time.setText(this.fromTime);
        tv_to_time.setText(this.toTime);
    }

}
