/*
 * A search bar with a keyword box and an optional date range, reporting each search to one
 * registered listener as what code 1 with the keyword, a start time and an end time. initView
 * inflates the layout and wires the views. onClick and the keyboard search action send the search,
 * toggle the date row or open lazily created date pickers. The pickers report back through this
 * class's own onCallback, which stores the picked string and Calendar and keeps start no later
 * than end. resetDate puts both date labels back to their placeholders, and from then on searches
 * send empty times.
 */
package cn.melvirio.medicine.salesman.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

/**
 * 筛选机构   新增时间   查找机构
 */
public class SearchView3 extends LinearLayout implements View.OnClickListener, OnCallbackListener {
    private Context mContext;

    private TextView tv_confirm;
    private DatePickerDialog fromDialog, toDialog;
    /**
     * Hold the picked dates as display strings. A string is sent only once its label no longer
     * shows the placeholder text, so the defaults set in initView only preselect the picker.
     */
    private String fromTime, toTime;
    private LinearLayout ll_date;
    private TextView tv_start_date, tv_end_date;
    /**
     * Used only to compare the two dates. Both stay null until a pick arrives, and resetDate
     * clears them again.
     */
    private Calendar fromCalendar, toCalendar;

    private EditText et_client_name;
    private ImageView iv_search_img;   // 搜索

    private ImageView iv_delete;  //清除
    private TextView tv_add;   // 筛选

    /**
     * Public, and also set through setOnCallBackListener. While it is null, searches are dropped.
     */
    public OnCallbackListener onCallbackListener;

    public SearchView3(Context context) {
        this(context,null);
    }

    public SearchView3(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as the root adds the layout's children to this LinearLayout, so
        // the lookups below find them.
        View view = View.inflate(mContext, R.layout.layout_view3, SearchView3.this);

        iv_search_img = (ImageView) view.findViewById(R.id.iv_search_img);
        iv_search_img.setOnClickListener(this);
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        et_client_name = (EditText) view.findViewById(R.id.et_client_name);

        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        et_client_name.addTextChangedListener(new EditTextDeleteWatcher(et_client_name, iv_delete));
        et_client_name.setOnClickListener(this);
        // The keyboard's search key sends the same search as the search icon.
        et_client_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (onCallbackListener != null) {
                        // Each time gets a suffix so the range covers whole days. For example, a
                        // fromTime of D is sent as "D 00:00:00" and a toTime of E as "E 23:59:59".
                        // A label still showing its placeholder sends "" instead.
                        onCallbackListener.onCallback(1, AtyUtils.getText(et_client_name),
                                "开始时间".equals(AtyUtils.getText(tv_start_date)) ? "" : fromTime + " 00:00:00",
                                !"结束时间".equals(AtyUtils.getText(tv_end_date)) ? toTime + " 23:59:59" : "");
                    }
                    // Returning true consumes the search action. Any other action returns false
                    // and keeps its default handling.
                    return true;
                }
                return false;
            }
        });

        tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
        tv_start_date.setOnClickListener(this);
        tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
        tv_end_date.setOnClickListener(this);
        ll_date = (LinearLayout) view.findViewById(R.id.ll_date);
        // Start defaults to the first day of the current month and end to today. These are the
        // dates the pickers open on before anything is picked.
        fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
        toTime = CommonUtil.getStringDateShort();

    }

    @Override
    public void onClick(View v) {
        // A click that FastClickUtil reports as a fast repeat is ignored entirely.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_search_img:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, AtyUtils.getText(et_client_name),
                            "开始时间".equals(AtyUtils.getText(tv_start_date)) ? "" : fromTime + " 00:00:00",
                            !"结束时间".equals(AtyUtils.getText(tv_end_date)) ? toTime + " 23:59:59" : "");
                }
                break;
            case R.id.tv_add:   //筛选
                // Tapping the filter text shows or hides the date row and flips its arrow icon to
                // match.
                if (ll_date.getVisibility() == View.VISIBLE) {
                    ll_date.setVisibility(View.GONE);
                    tv_add.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.icon_down, 0);
                } else {
                    ll_date.setVisibility(View.VISIBLE);
                    tv_add.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.icon_up, 0);
                }
                break;
            case R.id.tv_start_date:   //选时间
                // Each picker is built once and reused. Its id (1 for start, 2 for end) comes back
                // as the what of onCallback and tells the two apart.
                if (fromDialog == null) {
                    fromDialog = new DatePickerDialog(mContext, this, 1);
                    // The picker range runs from 365 * 50 days before now up to the current time.
                    fromDialog.initData(
                            AtyUtils.getDateBefore(new Date(System.currentTimeMillis()), 365 * 50).getTime(),
                            System.currentTimeMillis());
                }
                fromDialog.showDatePickerDialog("请选择时间", fromTime);
                break;
            case R.id.tv_end_date:    //选时间
                if (toDialog == null) {
                    toDialog = new DatePickerDialog(mContext, this, 2);
                    toDialog.initData(
                            AtyUtils.getDateBefore(new Date(System.currentTimeMillis()), 365 * 50).getTime(),
                            System.currentTimeMillis());
                }
                toDialog.showDatePickerDialog("请选择时间", toTime);
                break;
        }
    }

    @Override
    public void onCallback(int what, Object... obj) {
        switch (what) {
            case 1:
                fromCalendar = (Calendar) obj[1];
                fromTime = (String) obj[0];
                tv_start_date.setText(fromTime);
                break;
            case 2:
                toCalendar = (Calendar) obj[1];
                toTime = (String) obj[0];
                tv_end_date.setText(toTime);
                break;
        }
        // When only the end has been picked, the start compares as the first of the month. For
        // example, an end date picked in the previous month triggers the swap below. The start
        // label then shows that picked date and the end label shows the first of the month.
        if (fromCalendar == null) {
            fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(CommonUtil.getMonthFirstDay());
        }
        if (fromCalendar != null && toCalendar != null) {
            // The display strings and the Calendar fields are exchanged together, so the earlier
            // date shows as the start and later checks compare the shown order.
            if (toCalendar.before(fromCalendar)) {
                String temp = fromTime;
                fromTime = toTime;
                toTime = temp;
                Calendar tempCalendar = fromCalendar;
                fromCalendar = toCalendar;
                toCalendar = tempCalendar;
            }
            // Both labels are rewritten even when no swap happened. After any pick once both
            // calendars exist, neither label shows its placeholder any more.
            tv_start_date.setText(fromTime);
            tv_end_date.setText(toTime);
        }
    }

    /**
     * Clears both calendars so the next pick starts the ordering check fresh. The placeholder
     * labels make later searches send "" for both times until new dates are picked.
     */
    public void resetDate() {
        fromCalendar = null;
        toCalendar = null;
        fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
        toTime = CommonUtil.getStringDateShort();
        tv_start_date.setText("开始时间");
        tv_end_date.setText("结束时间");
    }

    public TextView getEndTv() {
        return tv_end_date;
    }

    public EditText getEtClientName() {
        return et_client_name;
    }

    public TextView getStartTv() {
        return tv_start_date;
    }

    /**
     * Replaces any earlier listener. Only one receives search results.
     */
    public void setOnCallBackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

}
