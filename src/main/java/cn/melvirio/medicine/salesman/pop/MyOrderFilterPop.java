/*
 * Shows a full-screen order filter popup where the user chooses a date range, any number of
 * payment-type chips and a search text, and hands them to the listener on submit. The range comes
 * from three sources that share the fromTime/toTime strings and the fromCalendar/toCalendar
 * fields: the today/week/month presets in onCheckedChanged, and the two date-picker dialogs that
 * report back through onCallback. onCallback keeps the two ends in order by swapping them when the
 * end falls before the start. A chip's selected state exists only as its text colour, which
 * setTextColor toggles and which getPayType and clearPayTypes read back.
 */
package cn.melvirio.medicine.salesman.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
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

public class MyOrderFilterPop extends BasePopWin implements CompoundButton.OnCheckedChangeListener, OnCallbackListener {

    private RadioButton rb_today, rb_week, rb_month;
    private TextView tv_from_time, tv_to_time, tv_reset, tv_submit;
    private EditText et_search;
    private View mView,view_left;
    /**
     * Used only to compare the two ends; the listener receives the fromTime/toTime strings, so
     * every write to one of these Calendar fields goes together with a write to its matching
     * string.
     */
    private Calendar fromCalendar, toCalendar;
    /**
     * Each dialog is built on the first tap of its label and then reused. Its id (1 or 2) comes
     * back as the type in onCallback and tells that method which end was picked.
     */
    private DatePickerDialog fromDialog, toDialog;
    /**
     * Starts as the first day of the current month through today. This is the range the month
     * preset sets and the one initPop writes into the labels.
     */
    private String fromTime = MyUtils.dateToStr(MyUtils.getMonthFirstDay());
    private String toTime = MyUtils.getStringDateShort();

    public MyOrderFilterPop(Context context,
                            OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    /**
     * Payment-type chips. A chip is selected when its text colour equals colorWhite and unselected
     * when it equals colorText.
     */
    private TextView pay001, pay002, pay005, pay006, pay007, pay008;

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_my_order, null);
        pay001 = (TextView) view.findViewById(R.id.pay001);
        pay002 = (TextView) view.findViewById(R.id.pay002);
        pay005 = (TextView) view.findViewById(R.id.pay005);
        pay006 = (TextView) view.findViewById(R.id.pay006);
        pay007 = (TextView) view.findViewById(R.id.pay007);
        pay008 = (TextView) view.findViewById(R.id.pay008);

        pay001.setOnClickListener(this);
        pay002.setOnClickListener(this);
        pay005.setOnClickListener(this);
        pay006.setOnClickListener(this);
        pay007.setOnClickListener(this);
        pay008.setOnClickListener(this);

        et_search = (EditText) view.findViewById(R.id.et_search);
        rb_today = (RadioButton) view.findViewById(R.id.rb_today);
        rb_week = (RadioButton) view.findViewById(R.id.rb_week);
        rb_month = (RadioButton) view.findViewById(R.id.rb_month);
        tv_from_time = (TextView) view.findViewById(R.id.tv_from_time);
        tv_to_time = (TextView) view.findViewById(R.id.tv_to_time);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        mView = view.findViewById(R.id.mView);
        view_left = view.findViewById(R.id.view_left);
        // The listeners must be attached before the setChecked call below, or the month preset
        // would not run. That call relies on tv_from_time and tv_to_time having been looked up
        // already, because onCheckedChanged writes into them.
        rb_today.setOnCheckedChangeListener(this);
        rb_month.setOnCheckedChangeListener(this);
        rb_week.setOnCheckedChangeListener(this);
        rb_month.setChecked(true);
        tv_from_time.setOnClickListener(this);
        tv_to_time.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        mView.setOnClickListener(this);
        view_left.setOnClickListener(this);
        tv_from_time.setText(MyUtils.dateToStr(MyUtils.getMonthFirstDay()));
        tv_to_time.setText(MyUtils.getStringDateShort());
        pop = initMatchPop(view);
        // Turning clipping off lets the popup window extend past the screen edges instead of being
        // pushed inside them.
        pop.setClippingEnabled(false);
        pop.setAnimationStyle(R.style.PopAnimTopIn);
        return pop;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each chip tap toggles only that chip, so several payment types can be selected at
            // once.
            case R.id.pay001:
                setTextColor(pay001);
                break;
            case R.id.pay002:
                setTextColor(pay002);
                break;
            case R.id.pay005:
                setTextColor(pay005);
                break;
            case R.id.pay006:
                setTextColor(pay006);
                break;
            case R.id.pay007:
                setTextColor(pay007);
                break;
            case R.id.pay008:
                setTextColor(pay008);
                break;
            // Both the side view and mView act as a backdrop: tapping either one closes the popup
            // without submitting.
            case R.id.view_left:
            case R.id.mView:
                dismissPop();
                break;
            case R.id.tv_from_time:// 开始时间
                if (fromDialog == null) {
                    fromDialog = new DatePickerDialog(context, this, 1);
                    // The picker accepts dates from 50 * 365 = 18250 days before now up to the
                    // current moment, so neither end can be set to a future date.
                    fromDialog.initData(AtyUtils.getDateBefore(new Date(System.currentTimeMillis()), 50 * 365).getTime(),
                            System.currentTimeMillis());
                }
                // The dialog opens on the start date that is currently in effect, whether it came
                // from a preset or from an earlier pick.
                fromDialog.showDatePickerDialog("请选择时间", this.fromTime);
                break;
            case R.id.tv_to_time:// 结束时间
                if (toDialog == null) {
                    toDialog = new DatePickerDialog(context, this, 2);
                    toDialog.initData(AtyUtils.getDateBefore(new Date(System.currentTimeMillis()), 50 * 365).getTime(),
                            System.currentTimeMillis());
                }
                toDialog.showDatePickerDialog("请选择时间", this.toTime);
                break;
            case R.id.tv_reset:// 重置
                resetAll();
                break;
            case R.id.tv_submit:// 确定
                // The pay string is empty when no chip is selected. The search text is trimmed, so
                // input made only of spaces is sent as an empty string.
                String pay = getPayType();
                String orderFilter = et_search.getText().toString().trim();
                if (onCallbackListener != null) {
                    // Sends type 1 followed by start, end, payment types and search text, in that
                    // order.
                    onCallbackListener.onCallback(1,fromTime,toTime,pay,
                            orderFilter
                    );
                }
                break;
        }
    }

    @Override
    public void onCallback(int type, Object... params) {
        // The dialog passes params[0] as the formatted date string and params[1] as the matching
        // Calendar.
        if (type == 1) {// 选择开始时间
            this.fromCalendar = (Calendar) params[1];
            this.fromTime = (String) params[0];
            tv_from_time.setText(this.fromTime);
        } else if (type == 2) {// 选择结束时间
            this.toCalendar = (Calendar) params[1];
            this.toTime = (String) params[0];
            tv_to_time.setText(this.toTime);
        }
        // If no start Calendar exists yet, it defaults to the first day of the month, the same
        // value fromTime starts with, so the order check below has a start to compare against.
        if (this.fromCalendar == null) {
            this.fromCalendar = Calendar.getInstance();
            this.fromCalendar.setTime(MyUtils.getMonthFirstDay());
        }
        // Every preset clears toCalendar, so after a preset this ordering check runs only once the
        // user has picked an end date.
        if (this.fromCalendar != null && this.toCalendar != null) {
            // When the end is before the start, the strings and the calendars are swapped
            // together.
            if (this.toCalendar.before(this.fromCalendar)) {
                // Example: the user picks the 20th of the month as the start and then the 10th as
                // the end; after the swap the start shows the 10th and the end shows the 20th.
                String temp = this.fromTime;
                this.fromTime = this.toTime;
                this.toTime = temp;
                Calendar tempCalendar = this.fromCalendar;
                this.fromCalendar = this.toCalendar;
                this.toCalendar = tempCalendar;
            }
            // Both labels are rewritten because a swap changes both of them.
            tv_from_time.setText(this.fromTime);
            tv_to_time.setText(this.toTime);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An unchecked event is ignored, so a preset's range is applied only by the button that
        // has just been checked.
        if (!isChecked) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.rb_month:// 本月
                this.fromTime = MyUtils.dateToStr(MyUtils.getMonthFirstDay());
                this.fromCalendar = Calendar.getInstance();
                this.fromCalendar.setTime(MyUtils.getMonthFirstDay());
                this.toTime = MyUtils.getStringDateShort();
                break;
            case R.id.rb_today:// 当天
                // For the today preset the start Calendar is the current moment, not midnight.
                this.fromTime = MyUtils.getStringDateShort();
                this.fromCalendar = Calendar.getInstance();
                this.toTime = MyUtils.getStringDateShort();
                break;
            case R.id.rb_week:// 本周
                this.fromTime = MyUtils.dateToStr(MyUtils.getWeekFirstDay());
                this.fromCalendar = Calendar.getInstance();
                this.fromCalendar.setTime(MyUtils.getWeekFirstDay());
                this.toTime = MyUtils.getStringDateShort();
                break;

            default:
                break;
        }
        // Every preset leaves the end without a Calendar. An end date picked afterwards is
        // therefore compared against the preset's start, and picking only a start never triggers a
        // swap.
        this.toCalendar = null;
        tv_from_time.setText(this.fromTime);
        tv_to_time.setText(this.toTime);
    }

    public void setTextColor(TextView textView) {
        // Any colour other than colorText counts as selected, so a tap moves a colorText chip to
        // selected and every other chip to unselected.
        if (textView.getCurrentTextColor() == context.getResources().getColor(R.color.colorText)) {
            textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            textView.setBackgroundResource(R.drawable.shape_solid_color_theme_corners_50dp);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.colorText));
            textView.setBackgroundResource(R.drawable.shape_solid_bg_50dp_stroke_divider);
        }
    }

    public void clearPayTypes() {
        // Only the chips that are currently selected are reset; unselected chips are left as they
        // are.
        if (pay001.getCurrentTextColor() == context.getResources().getColor(R.color.colorWhite)) {
            pay001.setTextColor(context.getResources().getColor(R.color.colorText));
            pay001.setBackgroundResource(R.drawable.shape_solid_bg_50dp_stroke_divider);
        }
        if (pay002.getCurrentTextColor() == context.getResources().getColor(R.color.colorWhite)) {
            pay002.setTextColor(context.getResources().getColor(R.color.colorText));
            pay002.setBackgroundResource(R.drawable.shape_solid_bg_50dp_stroke_divider);
        }
        if (pay005.getCurrentTextColor() == context.getResources().getColor(R.color.colorWhite)) {
            pay005.setTextColor(context.getResources().getColor(R.color.colorText));
            pay005.setBackgroundResource(R.drawable.shape_solid_bg_50dp_stroke_divider);
        }
        if (pay006.getCurrentTextColor() == context.getResources().getColor(R.color.colorWhite)) {
            pay006.setTextColor(context.getResources().getColor(R.color.colorText));
            pay006.setBackgroundResource(R.drawable.shape_solid_bg_50dp_stroke_divider);
        }
        if (pay007.getCurrentTextColor() == context.getResources().getColor(R.color.colorWhite)) {
            pay007.setTextColor(context.getResources().getColor(R.color.colorText));
            pay007.setBackgroundResource(R.drawable.shape_solid_bg_50dp_stroke_divider);
        }
        if (pay008.getCurrentTextColor() == context.getResources().getColor(R.color.colorWhite)) {
            pay008.setTextColor(context.getResources().getColor(R.color.colorText));
            pay008.setBackgroundResource(R.drawable.shape_solid_bg_50dp_stroke_divider);
        }
    }

    public String getPayType() {
        // Returns the selected chips in the fixed order pay001 to pay008, joined by commas, or an
        // empty string when no chip is selected.
        StringBuffer stringBuffer = new StringBuffer();
        if (pay001.getCurrentTextColor() == context.getResources().getColor(R.color.colorWhite)) {
            // An empty buffer means this is the first selected chip, so no comma separator is
            // written before it.
            if (TextUtils.isEmpty(stringBuffer)) {
                // For pay001 and pay002, a fixed label text is appended directly after the chip's
                // own text.
                stringBuffer.append(pay001.getText()+",微信扫码支付");
            } else {
                stringBuffer.append("," + pay001.getText()+"微信扫码支付");
            }
        }
        if (pay002.getCurrentTextColor() == context.getResources().getColor(R.color.colorWhite)) {
            if (TextUtils.isEmpty(stringBuffer)) {
                stringBuffer.append(pay002.getText()+"支付宝扫码支付");
            } else {
                stringBuffer.append("," + pay002.getText()+"支付宝扫码支付");
            }
        }
        if (pay005.getCurrentTextColor() == context.getResources().getColor(R.color.colorWhite)) {
            if (TextUtils.isEmpty(stringBuffer)) {
                stringBuffer.append(pay005.getText());
            } else {
                stringBuffer.append("," + pay005.getText());
            }
        }
        if (pay006.getCurrentTextColor() == context.getResources().getColor(R.color.colorWhite)) {
            if (TextUtils.isEmpty(stringBuffer)) {
                stringBuffer.append(pay006.getText());
            } else {
                stringBuffer.append("," + pay006.getText());
            }
        }
        if (pay007.getCurrentTextColor() == context.getResources().getColor(R.color.colorWhite)) {
            if (TextUtils.isEmpty(stringBuffer)) {
                stringBuffer.append(pay007.getText());
            } else {
                stringBuffer.append("," + pay007.getText());
            }
        }
        if (pay008.getCurrentTextColor() == context.getResources().getColor(R.color.colorWhite)) {
            if (TextUtils.isEmpty(stringBuffer)) {
                stringBuffer.append(pay008.getText());
            } else {
                stringBuffer.append("," + pay008.getText());
            }
        }
        return stringBuffer.toString();
    }

    /**
     * If rb_month is already checked, setChecked(true) does not fire onCheckedChanged, so the
     * month range is applied directly in that case.
     */
    public void resetAll() {
        if (rb_month.isChecked()) {
            onCheckedChanged(rb_month, true);
        } else {
            rb_month.setChecked(true);
        }
        // The search text and the chips are also cleared. After a reset, submitting sends the
        // month range, no payment types and empty search text.
        et_search.setText("");
        clearPayTypes();
    }
}
