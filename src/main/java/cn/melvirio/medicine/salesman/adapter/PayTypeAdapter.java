/*
 * Renders a list of payment methods as single-choice rows and keeps one selection among them. Each
 * row shows an icon chosen from the item's payType string, the method's name, an optional notes
 * line, and a selected or unselected marker driven by isChoose. Tapping a row does one of two
 * things. If isEnable is "0" it shows a toast and changes nothing. Otherwise it marks that row
 * chosen, clears every other row and redraws the whole list, so callers read the choice back from
 * isChoose in the shared data list.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.WayList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PayTypeAdapter extends BaseQuickAdapter<WayList, BaseViewHolder> {

    private String payMoney;

    /**
     * The layoutResId argument is not passed on; every row inflates item_pay_type.
     */
    public PayTypeAdapter(int layoutResId, List<WayList> data) {
        super(R.layout.item_pay_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WayList item) {
        ImageView img = (ImageView) helper.getView(R.id.image_type);
        // Each listed payType string maps to one icon, and several share icon_18. An unmatched or
        // null value falls through to payment_type1, the same icon as "paymentType-4". Calling
        // equals on the literal keeps a null payType from throwing.
        if ("payType-1".equals(item.payType)) {
            img.setImageResource(R.mipmap.payment_type8);
        } else if ("payType-2".equals(item.payType)) {
            img.setImageResource(R.mipmap.payment_type7);
        } else if ("payType-3".equals(item.payType)) {
            img.setImageResource(R.mipmap.icon_18);
        } else if ("payType-4".equals(item.payType)) {
            img.setImageResource(R.mipmap.payment_type6);
        } else if ("payType-5".equals(item.payType)) {
            img.setImageResource(R.mipmap.payment_type5);
        } else if ("payType-6".equals(item.payType)) {
            img.setImageResource(R.mipmap.icon_18);
        } else if ("payType-7".equals(item.payType)) {
            img.setImageResource(R.mipmap.icon_17);
        } else if ("payType-0".equals(item.payType)) {
            img.setImageResource(R.mipmap.paytype_0);
        } else if ("paymentType-2".equals(item.payType)) {
            img.setImageResource(R.mipmap.payment_type4);
        } else if ("paymentType-1".equals(item.payType)) {
            img.setImageResource(R.mipmap.payment_type3);
        } else if ("paymentType-3".equals(item.payType)) {
            img.setImageResource(R.mipmap.payment_type2);
        }  else if ("paymentType-4".equals(item.payType)) {
            img.setImageResource(R.mipmap.payment_type1);
        } else {
            img.setImageResource(R.mipmap.payment_type1);
        }
        helper.setText(R.id.tv_user_name, item.payTypeName).setText(R.id.tv_user_address, item.getPayNotes());

        // The notes line is hidden, not left blank, when notes are null or empty, so rows without
        // notes collapse to a single text line.
        if (TextUtils.isEmpty(item.getPayNotes())) {
            helper.getView(R.id.tv_user_address).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_user_address).setVisibility(View.VISIBLE);
        }
        helper.setImageResource(R.id.img_status, item.isChoose ? R.mipmap.second_selected : R.mipmap.second_unselect);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(item.isEnable)) {
                    AtyUtils.showShort(mContext, "该支付方式不可用，请联系客服", false);
                } else {
                    // The position is matched with indexOf, so the first list entry equal to the
                    // clicked item becomes chosen. The loop rewrites every entry, which leaves at
                    // most one isChoose set to true.
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.indexOf(item) == i) {
                            mData.get(i).isChoose = true;
                        } else {
                            mData.get(i).isChoose = false;
                        }

                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
}
