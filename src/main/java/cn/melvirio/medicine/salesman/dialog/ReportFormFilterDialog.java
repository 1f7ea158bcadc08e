/*
 * Collects report filter choices (an order number, one of three preset periods or a custom start
 * and end date, an order status, an approval state and an orderer) and returns them through the
 * OnCallbackListener passed to the constructor. initDialog binds the views and click handlers that
 * every other method relies on. showDialog(int) records a mode and hides the rows that mode does
 * not use, and the confirm click reads the same mode to decide which values to send. Date picks
 * come back through this class's own onCallback. Status and orderer picks come back through a
 * UtilBottomDialog whose listener uses clickDepartment to route the chosen StaffBean.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.dialog.DatePickerDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.StaffBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.utils.CommonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ReportFormFilterDialog extends BaseDialog implements View.OnClickListener,OnCallbackListener {

    private ImageView iv_close_dialog;//关闭按钮

    /**
     * Created on the first tap and reused afterwards; they carry types 1 and 2 so onCallback can
     * tell a start pick from an end pick.
     */
    private DatePickerDialog fromDialog, toDialog;
    /**
     * Date strings used as the preselected value when a picker reopens and swapped with the
     * calendars; the confirm click reads the text views, not these fields.
     */
    private String fromTime, toTime;
    /**
     * Null means no custom date is set on that side; a preset period or a reset sets both back to
     * null.
     */
    private Calendar fromCalendar, toCalendar;
    private Gson gson;

    private UtilBottomDialog utilBottomDialog;
    private TextView tv_date_001, tv_date_002, tv_date_003,tv_status;
    private TextView tv_start_date, tv_end_date;// 开始时间，结束时间
    private TextView tv_dialog_cancel, tv_dialog_confirm;// 重置.确定
    private TextView tv_order_status_title,tv_people;//订单状态前面名词,下单人前面名词
    private TextView tv_agree,tv_unagree;
    private TextView tv_order_status,tv_order_people;//选择订单状态，选择下单人
    private LinearLayout ll_status;
    private List<StaffBean> listStaff;//下单人集合
    /**
     * timeStatus holds a preset id or "", orderStatus holds "1" or "2" from the approval buttons
     * or "", orderStatusForm and staffId hold ids picked from the bottom list; all stay null until
     * first chosen or reset.
     */
    private String timeStatus,orderStatus,orderStatusForm,staffId;
    private EditText edit_order_no;
    /**
     * Mode 0 to 3 set by showDialog; it decides both which rows are visible and which values the
     * confirm click sends.
     */
    private int statusShow;
    public ReportFormFilterDialog(Context context, OnCallbackListener onCallbackListener){
       super(context,onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_report_form_filter, null);
        gson = new Gson();
        // 开始日期当月第一天，结束日期当前日期
        fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
        toTime = CommonUtil.getStringDateShort();
        tv_date_001 = (TextView) view.findViewById(R.id.tv_date_001);
        tv_date_002 = (TextView) view.findViewById(R.id.tv_date_002);
        tv_date_003 = (TextView) view.findViewById(R.id.tv_date_003);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_agree = (TextView) view.findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(this);
        tv_unagree = (TextView) view.findViewById(R.id.tv_unagree);
        tv_unagree.setOnClickListener(this);
        ll_status = (LinearLayout) view.findViewById(R.id.ll_status);
        tv_order_status_title = (TextView) view.findViewById(R.id.tv_order_status_title);
        tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
        tv_people = (TextView) view.findViewById(R.id.tv_people);
        tv_order_people = (TextView) view.findViewById(R.id.tv_order_people);
        tv_order_people.setOnClickListener(this);
        tv_order_status.setOnClickListener(this);
        edit_order_no = (EditText) view.findViewById(R.id.edit_order_no);
        tv_date_001.setOnClickListener(this);
        tv_date_002.setOnClickListener(this);
        tv_date_003.setOnClickListener(this);
        iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
        iv_close_dialog.setOnClickListener(this);
        tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
        tv_start_date.setOnClickListener(this);
        tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
        tv_end_date.setOnClickListener(this);
        tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_confirm.setOnClickListener(this);
        listStaff = new ArrayList<>();
        return initDialog(view, context, 5, R.style.Dialog_Animation_Right, -1, -1, 0);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_agree:
            case R.id.tv_unagree:
                chooseStatusType(v);
                break;
            case R.id.tv_date_001:
            case R.id.tv_date_002:
            case R.id.tv_date_003:
                // 选择时间区间
                chooseType(v);
                break;
            case R.id.iv_close_dialog:// 点击关闭
                dismissDialog();
                break;
            case R.id.tv_start_date:// 选择开始时间
                if (fromDialog == null) {
                    // The 1 passed here is the type that onCallback receives for this picker.
                    fromDialog = new DatePickerDialog(context, this, 1);
                    // Selectable range runs from 365 * 50 days before now up to now, so no future
                    // date can be chosen.
                    fromDialog.initData(
                            AtyUtils.getDateBefore(
                                    new Date(System.currentTimeMillis()), 365 * 50).getTime(),
                            System.currentTimeMillis());
                }
                fromDialog.showDatePickerDialog("请选择时间", fromTime);
                break;
            case R.id.tv_end_date:// 选择结束时间
                if (toDialog == null) {
                    toDialog = new DatePickerDialog(context, this, 2);
                    toDialog.initData(
                            AtyUtils.getDateBefore(
                                    new Date(System.currentTimeMillis()), 365 * 50).getTime(),
                            System.currentTimeMillis());
                }
                toDialog.showDatePickerDialog("请选择时间", toTime);
                break;
            case R.id.tv_dialog_cancel:// 重置
                fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
                toTime = CommonUtil.getStringDateShort();
                tv_start_date.setText("开始时间");
                tv_end_date.setText("结束时间");
                staffId="";
                orderStatusForm="";
                edit_order_no.setText("");
                tv_order_people.setText("");
                tv_order_status.setText("");
                fromCalendar = null;
                toCalendar = null;
                // Passing null un-highlights every preset and approval button and sets timeStatus
                // and orderStatus to "".
                chooseType(null);
                chooseStatusType(null);
                if (onCallbackListener != null) {
                    // Code 1 with six empty strings, in the same order the confirm click uses:
                    // order number, period, status, start, end and orderer.
                    onCallbackListener.onCallback(1, "","", "", "", "", "");
                }
                break;
            case R.id.tv_dialog_confirm:// 确定
                String startTime;
                String endTime;
                // Matching the placeholder label means no date was chosen, so an empty string is
                // sent; a chosen day D goes out as "D 00:00:00" and an end day as "D 23:59:59", so
                // the whole end day is covered.
                if("开始时间".equals(AtyUtils.getText(tv_start_date))){
                    startTime="";
                }else{
                    startTime=(AtyUtils.getText(tv_start_date) + " 00:00:00");
                }
                if("结束时间".equals(AtyUtils.getText(tv_end_date))){
                    endTime="";
                }else{
                    endTime=(AtyUtils.getText(tv_end_date) + " 23:59:59");
                }
                // Mode 0 sends the list status with no orderer, 1 sends both, 2 sends no status
                // with the orderer, and 3 sends the approval state in place of the list status.
                switch (statusShow){
                    case 0:
                        if (onCallbackListener != null) {
                            onCallbackListener.onCallback(1,AtyUtils.getText(edit_order_no),timeStatus, orderStatusForm, startTime,endTime, "");
                        }
                        break;
                    case 1:
                        if (onCallbackListener != null) {
                            onCallbackListener.onCallback(1, AtyUtils.getText(edit_order_no),timeStatus, orderStatusForm, startTime,endTime, staffId);
                        }
                        break;
                    case 2:
                        if (onCallbackListener != null) {
                            onCallbackListener.onCallback(1, AtyUtils.getText(edit_order_no),timeStatus, "", startTime, endTime, staffId);
                        }
                        break;
                    case 3:
                        if (onCallbackListener != null) {
                            onCallbackListener.onCallback(1, AtyUtils.getText(edit_order_no),timeStatus, orderStatus, startTime, endTime, staffId);
                        }
                        break;
                }
                // Dismisses for any mode, including values outside 0 to 3, for which no callback
                // fires.
                dismissDialog();
                break;
            case R.id.tv_order_status:
                // False makes the shared listener logic put the pick into the order status field
                // instead of the orderer field.
                clickDepartment=false;
                List<StaffBean> listState=new ArrayList<>();
                // The first entry has an empty id, so choosing it sends "" as the status.
                listState.add(new StaffBean("","全部"));
                listState.add(new StaffBean("orderStatus-1","待付款"));
                listState.add(new StaffBean("orderStatus-2","待审核"));
                listState.add(new StaffBean("orderStatus-3","待出库"));
                listState.add(new StaffBean("orderStatus-4","已完成"));
                listState.add(new StaffBean("orderStatus-5","已取消"));
                listState.add(new StaffBean("orderStatus-6","开票失败"));
                listState.add(new StaffBean("orderStatus-7","已驳回"));
                utilBottomDialog = new UtilBottomDialog(context);
                utilBottomDialog.setOnCallbackListener(new OnCallbackListener() {
                    @Override
                    public void onCallback(int position, Object... obj) {
                        // obj[0] is the StaffBean that UtilBottomDialog forwards from the tapped
                        // row.
                        StaffBean staffBean= (StaffBean) obj[0];
                        if (position == 1) {
                            // The flag is read when the pick arrives, so whichever list set it
                            // most recently decides where the value lands.
                            if(clickDepartment){
                                tv_order_people.setText(staffBean.staffName);
                                staffId=(staffBean.id);
                            }else{
                                tv_order_status.setText(staffBean.staffName);
                                orderStatusForm=(staffBean.id);
                            }
                        }
                    }
                });
                utilBottomDialog.showGoodsStandardDialog(listState, "选择订单状态");
                break;
            case R.id.tv_order_people:
                //获取下单人列表
                getDeptStaff();
            break;
        }
    }

    /**
     * 时间类型
     */
    public void chooseType(View v) {
        // All three are reset to grey before one is highlighted, so at most one preset looks
        // selected.
        tv_date_001.setBackgroundResource(R.drawable.shape_color_eee_circle);
        tv_date_002.setBackgroundResource(R.drawable.shape_color_eee_circle);
        tv_date_003.setBackgroundResource(R.drawable.shape_color_eee_circle);
        tv_date_001.setTextColor(context.getResources().getColor(R.color.color_333));
        tv_date_002.setTextColor(context.getResources().getColor(R.color.color_333));
        tv_date_003.setTextColor(context.getResources().getColor(R.color.color_333));
        if (v != null) {
            v.setBackgroundResource(R.drawable.shape_color_4192_circle);
            ((TextView) v).setTextColor(context.getResources().getColor(R.color.colorWhite));
            // Presets and custom dates exclude each other: tapping a preset clears the date labels
            // and calendars, and picking a date calls chooseType(null), which clears timeStatus.
            tv_start_date.setText("开始时间");
            tv_end_date.setText("结束时间");
            // tv_date_001 gives "timeStatus-1", tv_date_002 gives "timeStatus-2", and any other
            // view gives "timeStatus-3".
            timeStatus=(v.getId() == R.id.tv_date_001 ? "timeStatus-1" :
                    v.getId() == R.id.tv_date_002 ? "timeStatus-2" : "timeStatus-3");
            fromCalendar = null;
            toCalendar = null;
        }else{
            timeStatus="";
        }
    }/**
     * 状态类型
     */
    public void chooseStatusType(View v) {
        // Both buttons are greyed first; the tapped one is highlighted and sets "1" for tv_agree
        // or "2" for tv_unagree, while null clears the state to "".
        tv_unagree.setBackgroundResource(R.drawable.shape_color_eee_circle);
        tv_agree.setBackgroundResource(R.drawable.shape_color_eee_circle);
        tv_unagree.setTextColor(context.getResources().getColor(R.color.color_333));
        tv_agree.setTextColor(context.getResources().getColor(R.color.color_333));
        if (v != null) {
            v.setBackgroundResource(R.drawable.shape_color_4192_circle);
            ((TextView) v).setTextColor(context.getResources().getColor(R.color.colorWhite));
            orderStatus=(v.getId()==R.id.tv_agree?"1":"2");
        }else{
            orderStatus="";
        }
    }
    /**
     * 时间选择回调
     */
    @Override
    public void onCallback(int type, Object... obj) {
        // Type 1 comes from the start picker and type 2 from the end picker; obj[0] is the date
        // text and obj[1] the matching Calendar.
        switch (type) {
            case 1:// 选择开始时间
                fromTime = (String) obj[0];
                fromCalendar = (Calendar) obj[1];
                tv_start_date.setText(fromTime);
                chooseType(null);
                break;
            case 2:// 选择结束时间
                toTime = (String) obj[0];
                toCalendar = (Calendar) obj[1];
                tv_end_date.setText(toTime);
                chooseType(null);
                break;
        }
        // Example: if only an end date is picked, the start falls back to the first day of the
        // current month, and the block below writes that date into the start label.
        if (fromCalendar == null) {
            fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(CommonUtil.getMonthFirstDay());
            fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
        }
        if (fromCalendar != null && toCalendar != null) {
            // The text values and the Calendar fields swap together. For example, a
            // start of the 20th and an end of the 10th are shown as the 10th to the 20th.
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
     * statusShow is recorded on every call, but views are hidden and the dialog shown only when it
     * exists and is not already showing.
     */
    public void showDialog(int status) {
        statusShow=status;
        if (dialog != null && !dialog.isShowing()) {
            switch (statusShow){
                case 0:
                    // Mode 0 hides the orderer and approval rows, 1 hides only approval, 2 hides
                    // the order status row and approval, and 3 hides only the order status row.
                    tv_people.setVisibility(View.GONE);
                    tv_order_people.setVisibility(View.GONE);
                    tv_status.setVisibility(View.GONE);
                    ll_status.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_status.setVisibility(View.GONE);
                    ll_status.setVisibility(View.GONE);
                    break;
                case 2:
                    tv_order_status_title.setVisibility(View.GONE);
                    tv_order_status.setVisibility(View.GONE);
                    tv_status.setVisibility(View.GONE);
                    ll_status.setVisibility(View.GONE);
                    break;
                case 3:
                    tv_order_status_title.setVisibility(View.GONE);
                    tv_order_status.setVisibility(View.GONE);
                    break;
            }
            dialog.show();
        }
    }
    //true-下单人列表点击、false-订单状态列表点击
    private boolean clickDepartment;
    /**
     * 获取下单人列表
     */
    public void getDeptStaff() {
        // The dialog's context must implement IBaseView, or this cast throws ClassCastException.
        IBaseView baseView= (IBaseView) context;
        Map<String, String> params = API.getParams();
        PostRequest<String> add = ZmOkGo.requestPost(API.getDeptStaff);
        add.upJson(JSON.toJSONString(params));
        add.execute(new OkGoSuccessListener(baseView, "获取下单人列表", "", 0, "") {
            @Override
            public void onSuccessResponse(String json) {
                com.alibaba.fastjson.JSONObject mJsonObject = JSON.parseObject(json);
                JSONArray mArray = mJsonObject.getJSONArray("data");
                // A response without a "data" array shows a toast and opens no picker.
                if (mArray == null) {
                    AtyUtils.showShort(ReportFormFilterDialog.this.context, "下单人数据未获取到", false);
                    return;
                }
                Gson gson = new Gson();
                List<StaffBean> staffBeans = gson.fromJson(mArray.toString(), new TypeToken<List<StaffBean>>() {
                }.getType());
                // Clearing first makes each fetch replace the previous list instead of appending
                // to it.
                listStaff.clear();
                listStaff.addAll(staffBeans);
                // True routes the next pick to the orderer label and staffId.
                clickDepartment=true;
                utilBottomDialog = new UtilBottomDialog(ReportFormFilterDialog.this.context);
                utilBottomDialog.setOnCallbackListener(new OnCallbackListener() {
                    @Override
                    public void onCallback(int position, Object... obj) {
                        StaffBean staffBean= (StaffBean) obj[0];
                        if (position == 1) {
                            if(clickDepartment){
                                tv_order_people.setText(staffBean.staffName);
                                staffId=(staffBean.id);
                            }else{
                                tv_order_status.setText(staffBean.staffName);
                                orderStatusForm=(staffBean.id);
                            }
                        }
                    }
                });
                utilBottomDialog.showGoodsStandardDialog(listStaff, "选择下单人员");
            }
        });
    }
}
