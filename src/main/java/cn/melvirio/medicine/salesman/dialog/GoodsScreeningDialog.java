/*
 * Shows a right-side goods filter panel: building the dialog starts a network fetch of suppliers,
 * and the result fills a tag flow layout of selectable supplier names. A tap on a tag stores that
 * supplier's name in supplierId, which the tag adapter and onClick share. Confirm passes the
 * supplier plus one "1"/"0" flag for each of the two goods check boxes to the callback, then
 * closes the panel. Reset refetches the tags and calls back with defaults, and the panel stays
 * open.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.GoodsDosageChild1;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/** 商品筛选弹窗 */
public class GoodsScreeningDialog extends BaseDialog {

    private View left_dialog;
    private ImageView iv_close_dialog;
    private CheckBox cb_supplier, cb_goods_sales, cb_goods_stock;
    private TagFlowLayout tagLayout3;
    private TextView tv_dialog_cancel, tv_dialog_confirm;

    /**
     * Holds the selected tag's name (item.name), not a numeric id; empty means no supplier is
     * chosen, and onClick sends it as-is.
     */
    private String supplierId = "";

    public GoodsScreeningDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_goods_screening, null);
        left_dialog = view.findViewById(R.id.left_dialog);
        iv_close_dialog = view.findViewById(R.id.iv_close_dialog);
        cb_supplier = view.findViewById(R.id.cb_supplier);
        tagLayout3 = view.findViewById(R.id.tagLayout3);
        cb_goods_sales = view.findViewById(R.id.cb_goods_sales);
        cb_goods_stock = view.findViewById(R.id.cb_goods_stock);
        tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_confirm = view.findViewById(R.id.tv_dialog_confirm);
        left_dialog.setOnClickListener(this);
        iv_close_dialog.setOnClickListener(this);
        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_confirm.setOnClickListener(this);
        // Checking the supplier box hides the tag list and unchecking shows it; supplierId is not
        // cleared here, so a hidden selection is still sent on confirm.
        cb_supplier.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tagLayout3.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // The fetch starts while the dialog is being built, before it is shown, so the tags may
        // appear after the panel opens.
        getGoodsSupplier();
        return initDialog(view, context, Gravity.RIGHT, R.style.Dialog_Animation_Right,
                -1, -1, 0.0f);
    }

    // 获取供应商
    private void getGoodsSupplier() {
        // The context must implement IBaseView, otherwise this cast throws ClassCastException; the
        // listeners and the request tag all come from it.
        IBaseView iBaseView = (IBaseView) context;
        ZmStringRequest request = new ZmStringRequest("https://api.example/rest/getJigList", API.getParams(),
                new VolleyDatasListener<GoodsDosageChild1>(iBaseView, "供应商", GoodsDosageChild1.class) {

                    @Override
                    public void onSuccessResponse(String result) {
                        // When filterJson rejects the response, nothing further runs and the tag
                        // list keeps its previous adapter.
                        if (API.filterJson(result)) {
                            JSONObject json = JSON.parseObject(result);
                            JSONArray jsonArray = json.getJSONArray("data");
                            // The "data" array is read with fastjson, then turned back into a
                            // string so Gson can map it onto a typed list.
                            List<GoodsDosageChild1> supplierList = new Gson().fromJson(jsonArray.toString(),
                                    new TypeToken<List<GoodsDosageChild1>>() {
                                    }.getType());
                            onDatasResponse(supplierList);
                        }
                    }

                    @Override
                    public void onDatasResponse(List<GoodsDosageChild1> datas) {
                        // A new adapter is built over newly parsed objects on every fetch, so each
                        // tag's highlight comes only from that response's isSelected values.
                        GoodsScreeningAdapter3 adapter3 = new GoodsScreeningAdapter3(GoodsScreeningDialog.this.context, datas);
                        tagLayout3.setAdapter(adapter3);
                    }
                }, new VolleyErrorListener(iBaseView, "供应商"));
        // The request is queued under the host view's request tag.
        ZmVolley.request(request, iBaseView.getRequestTag());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the area outside the panel or the close icon dismisses it without calling
            // back, so earlier filters stay in effect.
            case R.id.left_dialog:
            case R.id.iv_close_dialog:
                dismissDialog();
                break;
            case R.id.tv_dialog_cancel:
                // Reset keeps the dialog open. It clears the supplier, reloads the tags to clear
                // their highlights and re-checks both boxes. The callback receives an empty
                // supplier and "1" for both flags, the list's defaults.
                supplierId = "";
                getGoodsSupplier();
                cb_goods_sales.setChecked(true);
                cb_goods_stock.setChecked(true);
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(-1, "", "1", "1");
                }
                break;
            case R.id.tv_dialog_confirm:
                if (onCallbackListener != null) {
                    // For example, with supplier "A" selected, the sales box checked and the stock
                    // box unchecked, this sends (-1, "A", "1", "0").
                    onCallbackListener.onCallback(-1, supplierId, cb_goods_sales.isChecked() ? "1" : "0", cb_goods_stock.isChecked() ? "1" : "0");
                }
                dismissDialog();
                break;
        }
    }

    // 修改文字选中状态
    private void setTextViewSelected(TextView tv, boolean isSelected) {
        if (tv != null) {
            // A selected tag gets white text on the rounded theme-colour shape; an unselected one
            // gets light grey text on the stroked outline shape.
            tv.setTextColor(ContextCompat.getColor(context, isSelected ? R.color.colorWhite : R.color.colorTextLighterGray));
            tv.setBackgroundResource(isSelected ? R.drawable.shape_solid_color_theme_corners_50dp : R.drawable.shape_solid_bg_50dp_stroke_divider);
        }
    }

    // 商品筛选供应商适配器
    public class GoodsScreeningAdapter3 extends TagAdapter<GoodsDosageChild1> {

        public GoodsScreeningAdapter3(Context context, List<GoodsDosageChild1> mDatas) {
            super(context, mDatas);
        }

        @Override
        public View getView(FlowLayout parent, final int position, final GoodsDosageChild1 item) {
            // The item layout's root view must be a TextView, or this cast fails.
            TextView tv = (TextView) View.inflate(context, R.layout.item_goods_screening, null);
            tv.setText(item.name);
            setTextViewSelected(tv, item.isSelected);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 判断当前是否被选中
                    if (!item.isSelected) {
                        supplierId = item.name;

                        // Every item is cleared before the tapped one is marked, which keeps at
                        // most one supplier selected at a time.
                        for (int i = 0; i < mTagDatas.size(); i++) {
                            mTagDatas.get(i).isSelected = false;
                        }
                        mTagDatas.get(position).isSelected = true;
                        // Redrawing the tags makes getView run again, so setTextViewSelected
                        // restyles every tag from its item's flag.
                        notifyDataChanged();
                    }
                }
            });
            return tv;
        }
    }
}
