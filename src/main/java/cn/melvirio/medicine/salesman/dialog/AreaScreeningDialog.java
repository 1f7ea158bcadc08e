/*
 * A right-side dialog for picking a sales area. Building the dialog starts a request for the
 * province list, keeps only one province, and shows it with its cities in a collapsible list. The
 * selection state lives on the shared MyProvinceList and MyCityList objects (isSelected,
 * isShowCityList). The select-all toggle, the province row taps and the city row taps all change
 * these objects. confirmData reads them and reports onCallback(-1, province, cities). Empty
 * province and city strings stand for the nationwide choice.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.bean.MyCityList;
import cn.melvirio.medicine.bean.MyProvinceList;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区筛选弹窗
 */
public class AreaScreeningDialog extends BaseDialog {

    private View left_dialog;
    private ImageView iv_close_dialog;
    private TextView tv_selected_all;
    private RecyclerView recyclerView;
    private TextView tv_dialog_cancel;
    private TextView tv_dialog_confirm;
    /**
     * Null until the network response arrives. Every click handler returns early while it is null.
     */
    private List<MyProvinceList> provinces;
    /**
     * Created on the first clearData call from the response handler, so it exists whenever
     * provinces is non-null.
     */
    private MyProvinceListAdapter adapter;

    public AreaScreeningDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        // The request started below answers asynchronously, so the dialog appears first and its
        // list fills in later.
        View view = View.inflate(context, R.layout.dialog_area_screening, null);
        left_dialog = view.findViewById(R.id.left_dialog);
        iv_close_dialog = view.findViewById(R.id.iv_close_dialog);
        tv_selected_all = view.findViewById(R.id.tv_selected_all);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_confirm = view.findViewById(R.id.tv_dialog_confirm);
        left_dialog.setOnClickListener(this);
        iv_close_dialog.setOnClickListener(this);
        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_confirm.setOnClickListener(this);
        tv_selected_all.setOnClickListener(this);
        getMyProvinceList();
        return initDialog(view, context, Gravity.RIGHT, R.style.Dialog_Animation_Right, -1, -1, 0);
    }

    @Override
    public void onClick(View v) {
        // Tapping the dimmed left area or the close icon dismisses without any callback. Cancel
        // resets the choice to nationwide and reports it while staying open. Confirm reports and
        // dismisses only when a valid choice exists.
        switch (v.getId()) {
            case R.id.left_dialog:
            case R.id.iv_close_dialog:
                dismissDialog();
                break;
            case R.id.tv_selected_all:
                selectedAll();
                break;
            case R.id.tv_dialog_cancel:
                clearData();
                break;
            case R.id.tv_dialog_confirm:
                confirmData();
                break;
        }
    }

    /**
     * Flips the select-all toggle and copies its state to every province, collapsing them all.
     * City-level flags are left as they were.
     */
    private void selectedAll() {
        if (provinces == null) return;
        tv_selected_all.setSelected(!tv_selected_all.isSelected());
        tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(tv_selected_all.isSelected() ? R.drawable.ic_selected : R.drawable.ic_normal, 0, 0, 0);
        for (int i = 0; i < provinces.size(); i++) {
            MyProvinceList province = provinces.get(i);
            province.isSelected = tv_selected_all.isSelected();
            province.isShowCityList = false;
        }
        adapter.setNewData(provinces);
    }

    /**
     * The choices are checked in order. With select-all on, the callback gets ("", ""). Otherwise
     * the first expanded province decides: if it is fully selected, the callback gets (province
     * name, ""); if not, it gets the selected city names joined by commas. When no province is
     * expanded, nothing is reported and the dialog stays open.
     */
    private void confirmData() {
        if (provinces == null || onCallbackListener == null) return;
        if (tv_selected_all.isSelected()) {// 全国
            if (onCallbackListener != null) {
                onCallbackListener.onCallback(-1, "", "");
                dismissDialog();
            }
        } else {
            for (int i = 0; i < provinces.size(); i++) {
                MyProvinceList province = provinces.get(i);
                if (province.isShowCityList) {
                    if (province.isSelected) {// 省
                        if (onCallbackListener != null) {
                            onCallbackListener.onCallback(-1, province.cityName, "");
                            dismissDialog();
                        }
                    } else {// 市
                        // Example: if cities A and C are selected, the loop builds "A,C,", and the
                        // trailing comma is cut below to give "A,C".
                        String citys = "";
                        if (province.child != null) {
                            for (int j = 0; j < province.child.size(); j++) {
                                MyCityList city = province.child.get(j);
                                if (city.isSelected) {
                                    citys += city.cityName + ",";
                                }
                            }
                        }
                        // No city selected: a toast asks for a region, and the dialog stays open.
                        if (TextUtils.isEmpty(citys)) {
                            AtyUtils.showShort(context, "请选择区域", false);
                        } else {
                            if (citys.endsWith(",")) {
                                citys = citys.substring(0, citys.length() - 1);
                            }
                            if (onCallbackListener != null) {
                                onCallbackListener.onCallback(-1, province.cityName, citys);
                                dismissDialog();
                            }
                        }
                    }
                    // Stops after the first expanded province. Only one can be expanded, because
                    // expanding a province collapses all the others.
                    return;
                }
            }
        }
    }

    /**
     * Resets to nationwide: select-all on, every province selected and collapsed, with city flags
     * untouched. On the first call the adapter is only created and no callback fires. Later calls,
     * from the cancel button, refresh the list and report ("", "") at once.
     */
    private void clearData() {
        if (provinces == null) return;
        tv_selected_all.setSelected(true);
        tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(tv_selected_all.isSelected() ? R.drawable.ic_selected : R.drawable.ic_normal, 0, 0, 0);
        for (int i = 0; i < provinces.size(); i++) {
            MyProvinceList province = provinces.get(i);
            province.isSelected = true;
            province.isShowCityList = false;
        }
        if (adapter == null) {
            adapter = new MyProvinceListAdapter(0, provinces);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(provinces);
            if (onCallbackListener != null) {
                onCallbackListener.onCallback(-1, "", "");
            }
        }
    }


    //  获取所有城市信息
    private void getMyProvinceList() {
        // The dialog's context must implement IBaseView, or this cast throws ClassCastException.
        // The null check only covers a null context.
        IBaseView iBaseView = (IBaseView) context;
        if (iBaseView == null) return;
        ZmOkGo.request("https://server.example/rest/getCitys", API.getParams())
                .tag(iBaseView.getRequestTag())
                .execute(new OkGoDatasListener<MyProvinceList>(iBaseView, "", MyProvinceList.class){
                    @Override
                    public void onDatasResponse(List<MyProvinceList> datas) {
                        // A null result is treated as an empty list, so provinces still becomes
                        // non-null and clearData still builds the adapter.
                        if (datas == null) datas = new ArrayList<>();
                        provinces = new ArrayList<>();
                        for (int i = 0; i < datas.size(); i++) {
                            MyProvinceList province = datas.get(i);
                            // Only the first entry whose cityName equals this fixed province name
                            // is kept, and the loop stops there. All other provinces are dropped.
                            if (TextUtils.equals(province.cityName, "河南省")) {
                                provinces.add(province);
                                break;
                            }
                        }
                        clearData();
                    }
                });
    }

    /**
     * The layoutResId argument is ignored. Rows always use item_area_screening.
     */
    private class MyProvinceListAdapter extends BaseQuickAdapter<MyProvinceList, BaseViewHolder> {

        public MyProvinceListAdapter(int layoutResId, List<MyProvinceList> data) {
            super(R.layout.item_area_screening, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyProvinceList item) {
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.cityName);
            // The left icon shows the province's selection state, and the right arrow points up
            // while its city list is expanded.
            tv_name.setCompoundDrawablesWithIntrinsicBounds(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal, 0, item.isShowCityList ? R.drawable.goods_up : R.drawable.goods_down, 0);

            RecyclerView rv_city = helper.getView(R.id.rv_city);
            rv_city.setLayoutManager(new LinearLayoutManager(mContext));
            rv_city.setVisibility(item.isShowCityList ? View.VISIBLE : View.GONE);
            // Each bind builds a fresh city adapter over the province's own child list, so city
            // toggles write straight into the model that confirmData reads.
            MyCityListAdapter mAdapter = new MyCityListAdapter(0, item.child);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Flips one city, then marks the province selected only if every city is now
                    // selected. Only this row's icon is refreshed, not the whole list.
                    MyCityList myCityList = item.child.get(position);
                    myCityList.isSelected = !myCityList.isSelected;
                    mAdapter.notifyItemChanged(position);
                    boolean allSelect = true;
                    for (int i = 0; i < item.child.size(); i++) {
                        if (!item.child.get(i).isSelected) {
                            allSelect = false;
                            break;
                        }
                    }
                    item.isSelected = allSelect;
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal, 0, item.isShowCityList ? R.drawable.goods_up : R.drawable.goods_down, 0);
                }
            });
            rv_city.setAdapter(mAdapter);
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On an expanded province, a tap toggles it and sets all its cities to match.
                    // On a collapsed one, a tap collapses and deselects every province, then
                    // expands this one with all its cities selected.
                    if (item.isShowCityList) {

                        item.isSelected = !item.isSelected;
                        if (item.child != null) {
                            for (int i = 0; i < item.child.size(); i++) {
                                item.child.get(i).isSelected = item.isSelected;
                            }
                        }
                    } else {
                        for (int i = 0; i < mData.size(); i++) {
                            MyProvinceList province = mData.get(i);
                            province.isSelected = false;
                            province.isShowCityList = false;
                        }
                        item.isSelected = true;
                        item.isShowCityList = true;
                        if (item.child != null) {
                            for (int i = 0; i < item.child.size(); i++) {
                                item.child.get(i).isSelected = true;
                            }
                        }
                    }
                    // Redraws every row. In both branches select-all is switched off, because a
                    // single province was chosen.
                    notifyDataSetChanged();
                    boolean allSelect = item.isSelected;
                    tv_selected_all.setSelected(false);
                    tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(tv_selected_all.isSelected() ? R.drawable.ic_selected : R.drawable.ic_normal, 0, 0, 0);
                }
            });
        }
    }

    private class MyCityListAdapter extends BaseQuickAdapter<MyCityList, BaseViewHolder> {

        /**
         * Uses the same row layout as provinces. The layoutResId argument is ignored.
         */
        public MyCityListAdapter(int layoutResId, List<MyCityList> data) {
            super(R.layout.item_area_screening, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyCityList item) {
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.cityName);
            tv_name.setCompoundDrawablesWithIntrinsicBounds(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal, 0, 0, 0);

            // The left padding is three times 12dp, so 36dp, which indents the city under its
            // province. The right padding is 12dp.
            int height = AtyUtils.dip2px(mContext, 12);
            tv_name.setPadding(height * 3, 0, height, 0);
        }
    }
}
