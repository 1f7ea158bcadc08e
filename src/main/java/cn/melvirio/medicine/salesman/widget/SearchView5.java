/*
 * Provides a search panel with a client-name field, a collapsible date-range row, ERP order,
 * salesman and customer-service fields, and a reset button. Pressing the keyboard search action or
 * the search icon sends code 1 to the registered listener, along with a start and an end date
 * string. Each date is sent only once its label no longer shows the placeholder text; otherwise an
 * empty string is sent. The two date pickers are created on first use and report back through this
 * view's own onCallback, which keeps the start date no later than the end date. Reset restores the
 * defaults and reports code 3; callers read the other fields through the getters.
 */
package cn.melvirio.medicine.salesman.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DatePickerDialog;
import cn.melvirio.aframework.listener.EditTextDeleteWatcher;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.utils.CommonUtil;

import java.util.Calendar;
import java.util.Date;

public class SearchView5 extends LinearLayout implements View.OnClickListener, OnCallbackListener {

    private Context mContext;
    private EditText et_client_name;
    private ImageView iv_delete;
    private ImageView iv_search_img;
    private LinearLayout ll_date;
    private EditText et_erp, et_salesman, et_custom_services;

    private TextView tv_add;
    /**
     * Receives code 1 with the (start, end) strings when a search is triggered, and code 3 with
     * two empty strings after a reset.
     */
    public OnCallbackListener onCallbackListener;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private DatePickerDialog fromDialog;
    /**
     * Date text the start picker opens on and that a search sends; it starts as CommonUtil's
     * formatted month-first-day value.
     */
    private String fromTime;
    private DatePickerDialog toDialog;
    private String toTime;
    /**
     * Picked dates used only for the ordering check in onCallback; they stay null until a date is
     * picked or after resets().
     */
    private Calendar fromCalendar;
    private Calendar toCalendar;
    private Button restInputs;

    public SearchView5(Context context) {
        this(context, null);
    }

    public SearchView5(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        View root = View.inflate(mContext, R.layout.layout_view6, this);
        iv_search_img = (ImageView) root.findViewById(R.id.iv_search_img);
        iv_search_img.setOnClickListener(this);

        tv_add = (TextView) root.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);

        et_client_name = (EditText) root.findViewById(R.id.et_client_name);
        iv_delete = (ImageView) root.findViewById(R.id.iv_delete);

        EditTextDeleteWatcher editTextDeleteWatcher = new EditTextDeleteWatcher(et_client_name, iv_delete);
        et_client_name.addTextChangedListener(editTextDeleteWatcher);
        et_client_name.setOnClickListener(this);
        et_client_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (onCallbackListener != null) {
                        // The placeholder test decides what is sent: before any pick, or after
                        // resets(), both arguments are "" even though fromTime and toTime hold
                        // defaults. Returning true consumes the search action; other IME actions
                        // pass through.
                        onCallbackListener.onCallback(1, "开始时间".equals(AtyUtils.getText(tv_start_date)) ? "" : fromTime, !"结束时间".equals(AtyUtils.getText(tv_end_date)) ? toTime : "");
                    }
                    return true;
                }
                return false;
            }
        });
        tv_start_date = (TextView) root.findViewById(R.id.tv_start_date);
        tv_start_date.setOnClickListener(this);

        tv_end_date = (TextView) root.findViewById(R.id.tv_end_date);
        tv_end_date.setOnClickListener(this);

        ll_date = (LinearLayout) root.findViewById(R.id.ll_date);
        // These defaults are the dates each picker first shows; they are not sent until picking
        // changes the matching label.
        fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
        toTime = CommonUtil.getStringDateShort();

        ll_date = (LinearLayout) root.findViewById(R.id.ll_date);
        fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
        toTime = CommonUtil.getStringDateShort();

        et_erp = root.findViewById(R.id.et_erp);
        et_salesman = root.findViewById(R.id.et_salesman);
        et_custom_services = root.findViewById(R.id.et_custom_services);
        restInputs = root.findViewById(R.id.restInputs);
        restInputs.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Drops clicks that FastClickUtil reports as too quick, so rapid taps cannot open a dialog
        // twice or fire duplicate searches.
        if (FastClickUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.iv_search_img:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, "开始时间".equals(AtyUtils.getText(tv_start_date)) ? "" : fromTime, !"结束时间".equals(AtyUtils.getText(tv_end_date)) ? toTime : "");
                }
                break;
            case R.id.tv_start_date:
                if (fromDialog == null) {
                    // Request code 1 (2 for the end picker) comes back as the position argument of
                    // this view's onCallback. The bounds are set only when the dialog is created,
                    // so the upper bound stays at the time of the first open.
                    fromDialog = new DatePickerDialog(mContext, this, 1);
                    fromDialog.initData(AtyUtils.getDateBefore(new Date(System.currentTimeMillis()), 50 * 365).getTime(), System.currentTimeMillis());
                }
                fromDialog.showDatePickerDialog("请选择时间", fromTime);
                break;
            case R.id.tv_end_date:
                if (toDialog == null) {
                    toDialog = new DatePickerDialog(mContext, this, 2);
                    toDialog.initData(AtyUtils.getDateBefore(new Date(System.currentTimeMillis()), 50 * 365).getTime(), System.currentTimeMillis());
                }
                toDialog.showDatePickerDialog("请选择时间", toTime);
                break;

            case R.id.tv_add:
                // Toggles the date row and flips the arrow icon on tv_add to match the new state.
                if (ll_date.getVisibility() == View.VISIBLE) {
                    ll_date.setVisibility(GONE);
                    tv_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down, 0);
                } else {
                    ll_date.setVisibility(VISIBLE);
                    tv_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_up, 0);
                }
                break;
            case R.id.restInputs:
                resets();
                break;
        }
    }

    @Override
    public void onCallback(int position, Object... values) {
        switch (position) {
            case 1:
                fromCalendar = (Calendar) values[1];
                fromTime = (String) values[0];
                tv_start_date.setText(fromTime);
                break;
            case 2:
                toCalendar = (Calendar) values[1];
                toTime = (String) values[0];
                tv_end_date.setText(toTime);
                break;
        }
        // When only the end date has been picked, the start defaults to the month's first day so
        // the order can still be checked. Example: the user picks only an end date in the previous
        // month; it falls before that default, so the swap below puts the picked date in the start
        // label and the month-first-day text in the end label.
        if (fromCalendar == null) {
            fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(CommonUtil.getMonthFirstDay());
        }
        // Strings and Calendars are swapped together so each label keeps matching its Calendar;
        // both labels are then rewritten, even when nothing was swapped.
        if (fromCalendar != null && toCalendar != null) {
            if (toCalendar.before(fromCalendar)) {
                String tempTime = fromTime;
                fromTime = toTime;
                toTime = tempTime;
                Calendar tempCalendar = fromCalendar;
                fromCalendar = toCalendar;
                toCalendar = tempCalendar;
            }
            tv_start_date.setText(fromTime);
            tv_end_date.setText(toTime);
        }
    }

    /**
     * These getters return trimmed text, so whitespace-only input reads as "".
     */
    public String getErpOrderNum() {
        return et_erp.getText().toString().trim();
    }

    public String getSalesman() {
        return et_salesman.getText().toString().trim();
    }

    public String getCustomServices() {
        return et_custom_services.getText().toString().trim();
    }


    /**
     * Clearing both Calendars makes the next pick redo the ordering from scratch. Putting the
     * placeholder text back in the labels makes later searches send empty dates until new dates
     * are picked.
     */
    public void resets() {
        fromCalendar = null;
        toCalendar = null;
        fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
        toTime = CommonUtil.getStringDateShort();
        et_client_name.getText().clear();
        et_erp.getText().clear();
        et_salesman.getText().clear();
        et_custom_services.getText().clear();

        tv_start_date.setText("");
        tv_end_date.setText("");
        tv_start_date.setHint("开始时间");
        tv_end_date.setHint("结束时间");

        tv_start_date.setText("开始时间");
        tv_end_date.setText("结束时间");

        if (onCallbackListener != null) {
            onCallbackListener.onCallback(3, "", "");
        }
    }

    /**
     * Exposes the field itself; no getter returns its text.
     */
    public EditText getEtClientName() {
        return et_client_name;
    }

    public void setOnCallBackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

}
