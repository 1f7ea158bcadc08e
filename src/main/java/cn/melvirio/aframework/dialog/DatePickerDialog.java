/*
 * Keeps the choice in one Calendar, selected, and treats the wheels as a view of it. Each wheel
 * change edits selected, then updatePickers clamps it into [start, end] and rebuilds every wheel's
 * range and value from it. Callers set the range with initData and the mode with
 * setCanShowPreciseTime before showDatePickerDialog, which parses the current text in that same
 * mode. Confirm hands the listener a copy of selected.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Wheel date picker at the bottom of the screen, limited to the range given to initData. Confirm
 * reports onCallback(type, date text, Calendar); the text is "yyyy-MM-dd", or "yyyy-MM-dd HH:mm"
 * with setCanShowPreciseTime(true).
 */
public class DatePickerDialog extends BaseDialog implements NumberPicker.OnValueChangeListener {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    private final int type;
    private TextView tv_wheel_title;
    /**
     * Assigned in initDialog during the super constructor, so these fields have no initializers
     * that would reset them afterwards.
     */
    private NumberPicker np_year, np_month, np_day, np_hour, np_minute;
    /**
     * Until initData is called, all three hold the construction time, so the range collapses to
     * that instant.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private boolean canShowPreciseTime;

    public DatePickerDialog(Context context, OnCallbackListener onCallbackListener, int type) {
        super(context, onCallbackListener);
        this.type = type;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.af_dialog_date_picker, null);
        tv_wheel_title = view.findViewById(R.id.tv_wheel_title);
        view.findViewById(R.id.tv_wheel_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_wheel_confirm).setOnClickListener(this);
        np_year = view.findViewById(R.id.np_year);
        np_month = view.findViewById(R.id.np_month);
        np_day = view.findViewById(R.id.np_day);
        np_hour = view.findViewById(R.id.np_hour);
        np_minute = view.findViewById(R.id.np_minute);
        for (NumberPicker picker : new NumberPicker[]{np_year, np_month, np_day, np_hour, np_minute}) {
            picker.setOnValueChangedListener(this);
            picker.setWrapSelectorWheel(false);
        }
        return initDialog(view, context, Gravity.BOTTOM, 0, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
    }

    // 可选的时间范围
    public void initData(long startMillis, long endMillis) {
        start.setTimeInMillis(startMillis);
        end.setTimeInMillis(endMillis);
    }

    // 是否选择时分
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
        np_hour.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        np_minute.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    // 打开时选中currentDate，为空或无法识别时选中现在（限制在范围内）
    public void showDatePickerDialog(String title, String currentDate) {
        tv_wheel_title.setText(title);
        // The text is parsed with the pattern of the current mode, so setCanShowPreciseTime must
        // be called first. A date-only text in time mode fails to parse, and the dialog opens on
        // now.
        long millis = TextUtils.isEmpty(currentDate) ? 0 : str2Long(currentDate, canShowPreciseTime);
        selected.setTimeInMillis(millis == 0 ? System.currentTimeMillis() : millis);
        updatePickers();
        showDialog();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == np_year || picker == np_month) {
            // 日不超过新月份的天数
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            // The month wheel shows 1–12 while Calendar.MONTH is 0–11, hence newVal - 1.
            selected.set(picker == np_year ? Calendar.YEAR : Calendar.MONTH, picker == np_year ? newVal : newVal - 1);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            // The day, hour and minute wheels are read together, since their current values
            // already belong to the selected month.
            selected.set(Calendar.DAY_OF_MONTH, np_day.getValue());
            selected.set(Calendar.HOUR_OF_DAY, np_hour.getValue());
            selected.set(Calendar.MINUTE, np_minute.getValue());
        }
        updatePickers();
    }

    // 把selected限制在范围内，并按它设置各个滚轮的范围和值
    private void updatePickers() {
        // Clamping first means every wheel range below is built around a value inside [start,
        // end]. An hour or minute outside the range is pulled back on the next change.
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH) + 1;
        boolean startYear = year == start.get(Calendar.YEAR);
        boolean endYear = year == end.get(Calendar.YEAR);
        boolean startMonth = startYear && month == start.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == end.get(Calendar.MONTH) + 1;
        setPicker(np_year, start.get(Calendar.YEAR), end.get(Calendar.YEAR), year);
        // Months narrow only in the boundary years, and days only in the boundary months. For
        // example, if start is the 15th of March, start's year allows months 3–12 and March allows
        // days 15 to month end, while other years keep 1–12. Hours and minutes keep 0–23 and 0–59;
        // the clamp above keeps the result inside the range.
        setPicker(np_month, startYear ? start.get(Calendar.MONTH) + 1 : 1,
                endYear ? end.get(Calendar.MONTH) + 1 : 12, month);
        setPicker(np_day, startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH),
                selected.get(Calendar.DAY_OF_MONTH));
        setPicker(np_hour, 0, 23, selected.get(Calendar.HOUR_OF_DAY));
        setPicker(np_minute, 0, 59, selected.get(Calendar.MINUTE));
    }

    private void setPicker(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wheel_confirm && onCallbackListener != null) {
            // A clone is passed so the listener's Calendar does not change when the wheels move
            // later.
            Calendar calendar = (Calendar) selected.clone();
            onCallbackListener.onCallback(type, long2Str(calendar.getTimeInMillis(), canShowPreciseTime), calendar);
        }
        // Cancel and confirm both close the dialog; with no listener, confirm only closes it.
        dismissDialog();
    }

    // withTime为false时"yyyy-MM-dd"，为true时"yyyy-MM-dd HH:mm"
    public static String long2Str(long millis, boolean withTime) {
        // SimpleDateFormat is not thread-safe, so each call builds its own, in the default locale.
        return new SimpleDateFormat(withTime ? DATE_TIME : DATE, Locale.getDefault()).format(millis);
    }

    // 无法识别时返回0
    public static long str2Long(String date, boolean withTime) {
        try {
            return new SimpleDateFormat(withTime ? DATE_TIME : DATE, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
