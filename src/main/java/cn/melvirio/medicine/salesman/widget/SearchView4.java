/*
 * A search bar for orders that adds an ordering-staff filter to the keyword and date range, and
 * sends the picked staff id as a fifth argument of every search callback. Date handling runs as in
 * the other search view: lazily built pickers report to this class's onCallback, which stores the
 * string and Calendar and swaps them so start is never after end. Tapping the staff label calls
 * getDeptStaff. It posts a request, turns the returned data array into StaffBean objects and shows
 * them in a bottom dialog. Picking a staff member there updates the label and staffId.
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
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.StaffBean;
import cn.melvirio.medicine.salesman.dialog.UtilBottomDialog;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.utils.CommonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.PostRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 筛选下单人及下单时间
 * 包括  筛选下单人   搜索 时间显示（显示时间和下单人）
 */
public class SearchView4 extends LinearLayout implements View.OnClickListener, OnCallbackListener {
    private Context mContext;

    private EditText et_client_name;
    private DatePickerDialog fromDialog, toDialog;
    /**
     * Date strings preselected in the pickers. Either one is sent only after its label stops
     * showing the placeholder text.
     */
    private String fromTime, toTime;
    /**
     * Public and null until a staff member is picked from the dialog. It is sent as is, even when
     * null, as the last search argument.
     */
    public String staffId;
    /**
     * Used only for the ordering comparison in onCallback. Both are null until a pick arrives or
     * after resetDate.
     */
    private Calendar fromCalendar, toCalendar;
    private ImageView iv_search_img, iv_delete;  //clear
    private TextView tv_name, tv_order_people;  //下单人
    private TextView tv_start_date, tv_end_date, tv_confirm;    //开始时间    结束时间
    private LinearLayout ll_date, ll_people;
    private TextView tv_add;   // 筛选

    /**
     * Replaced by a new dialog on each successful staff request, so no earlier selection state
     * carries over.
     */
    private UtilBottomDialog utilBottomDialog;
    public OnCallbackListener onCallbackListener;

    public SearchView4(Context context) {
        this(context, null);
    }

    public SearchView4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // The children of this layout attach directly to this LinearLayout, because it is passed
        // as the root.
        View view = View.inflate(mContext, R.layout.layout_view5, SearchView4.this);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_order_people = (TextView) view.findViewById(R.id.tv_order_people);
        tv_order_people.setOnClickListener(this);
        iv_search_img = (ImageView) view.findViewById(R.id.iv_search_img);
        iv_search_img.setOnClickListener(this);
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        et_client_name = (EditText) view.findViewById(R.id.et_client_name);

        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        et_client_name.addTextChangedListener(new EditTextDeleteWatcher(et_client_name, iv_delete));
        et_client_name.setOnClickListener(this);


        tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
        tv_start_date.setOnClickListener(this);
        tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
        tv_end_date.setOnClickListener(this);
        ll_date = (LinearLayout) view.findViewById(R.id.ll_date);
        ll_people = (LinearLayout) view.findViewById(R.id.ll_people);
        fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
        toTime = CommonUtil.getStringDateShort();
        // The keyboard search key sends the same five arguments as the search icon and consumes
        // only the search action.
        et_client_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (onCallbackListener != null) {
                        // Times get " 00:00:00" and " 23:59:59" so whole days are covered. For
                        // example, picked dates D and E become "D 00:00:00" and "E 23:59:59". A
                        // placeholder label sends "" instead.
                        onCallbackListener.onCallback(1, AtyUtils.getText(et_client_name),
                                "开始时间".equals(AtyUtils.getText(tv_start_date)) ? "" : fromTime + " 00:00:00",
                                !"结束时间".equals(AtyUtils.getText(tv_end_date)) ? toTime + " 23:59:59" : "", staffId);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtil flags as fast repeats are dropped. This also keeps a double
        // tap on the staff label from sending two requests.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_search_img:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, AtyUtils.getText(et_client_name),
                            "开始时间".equals(AtyUtils.getText(tv_start_date)) ? "" : fromTime + " 00:00:00",
                            !"结束时间".equals(AtyUtils.getText(tv_end_date)) ? toTime + " 23:59:59" : "", staffId);
                }
                break;
            case R.id.tv_add:   //筛选
                // The date row and the staff row are shown or hidden together, and the arrow icon
                // follows their state.
                if (ll_date.getVisibility() == View.VISIBLE) {
                    ll_date.setVisibility(View.GONE);
                    ll_people.setVisibility(View.GONE);
                    tv_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down, 0);
                } else {
                    ll_date.setVisibility(View.VISIBLE);
                    ll_people.setVisibility(View.VISIBLE);
                    tv_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_up, 0);
                }
                break;
            case R.id.tv_start_date:   //选时间
                // The picker is created on first use and kept. Its id 1 or 2 returns as the what
                // of onCallback to mark start or end.
                if (fromDialog == null) {
                    fromDialog = new DatePickerDialog(mContext, this, 1);
                    // Pickable dates run from 365 * 50 days before now to the current moment.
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
            case R.id.tv_order_people:
                getDeptStaff();    // 获取我的下级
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
        // An unpicked start compares as the first of this month. Picking only an end date earlier
        // than that day makes the two swap places on screen.
        if (fromCalendar == null) {
            fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(CommonUtil.getMonthFirstDay());
        }
        if (fromCalendar != null && toCalendar != null) {
            // The display strings are swapped, so the earlier date shows as the start. The
            // calendars are exchanged with them.
            if (toCalendar.before(fromCalendar)) {
                String temp = fromTime;
                fromTime = toTime;
                toTime = temp;
                Calendar tempCalendar = fromCalendar;
                fromCalendar = toCalendar;
                toCalendar = tempCalendar;
            }
            // Both labels are rewritten on every pick once both calendars exist, so neither still
            // shows its placeholder and both times are sent.
            tv_start_date.setText(fromTime);
            tv_end_date.setText(toTime);
        }
    }

    /**
     * Restores the default dates and the placeholder labels, so searches send empty times again.
     * staffId and the staff label are left as they are.
     */
    public void resetDate() {
        fromCalendar = null;
        toCalendar = null;
        fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
        toTime = CommonUtil.getStringDateShort();
        tv_start_date.setText("开始时间");
        tv_end_date.setText("结束时间");
    }

    public void getDeptStaff() {
        // The hosting context must implement IBaseView, or this cast throws when the staff label
        // is tapped.
        IBaseView base = (IBaseView) mContext;
        Map<String, String> params = API.getParams();
        // The common request parameters from API.getParams are posted as a JSON body.
        PostRequest<String> request = ZmOkGo.requestPost(API.getDeptStaff).upJson(JSON.toJSONString(params));
        request.execute(new OkGoSuccessListener(base, "获取下单人列表", "", 0, "") {
            @Override
            public void onSuccessResponse(String info) {
                // Only the "data" array of the response is read. When it is missing, a short
                // message is shown and no dialog opens.
                JSONArray array = JSON.parseObject(info).getJSONArray("data");
                if (array != null) {
                    List<StaffBean> mList = new Gson().fromJson(array.toString(), new TypeToken<List<StaffBean>>() {
                    }.getType());
                    utilBottomDialog = new UtilBottomDialog(SearchView4.this.mContext);
                    utilBottomDialog.setOnCallbackListener(new OnCallbackListener() {
                        @Override
                        public void onCallback(int what, Object... obj) {
                            // Only what code 1 counts as a selection. It carries the chosen
                            // StaffBean in obj[0], which updates both the visible name and the id
                            // sent with searches.
                            if (what == 1) {
                                StaffBean bean = (StaffBean) obj[0];
                                tv_order_people.setText(bean.staffName);
                                staffId = bean.id;
                            }
                        }
                    });
                    utilBottomDialog.showGoodsStandardDialog(mList, "选择下单人员");
                } else {
                    AtyUtils.showShort(SearchView4.this.mContext, "下单人数据未获取到", false);
                }
            }
        });
    }

    public EditText getEtClientName() {
        return et_client_name;
    }

    public TextView getTvName() {
        return tv_name;
    }

    public TextView getTvOrderPeople() {
        return tv_order_people;
    }

    /**
     * Sets the single listener that receives every search. Passing null silences searches.
     */
    public void setOnCallBackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
