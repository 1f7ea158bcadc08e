/*
 * Renders one payment option inside a payment group: its label, an icon loaded with Glide, and a
 * checkbox set from item.isCheck. Tapping the row calls PayMoneyActivity.updateChooseItem with the
 * group index and this option's index. The checkbox is set only from item.isCheck during binding,
 * so a tap changes it on screen only once the row is bound again. The context must be a
 * PayMoneyActivity, or the tap's cast throws.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.PayTypeOuterBean;
import cn.melvirio.medicine.salesman.ui.second.activity.PayMoneyActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderPayAdapter extends BaseQuickAdapter<PayTypeOuterBean.PayTypeCheck, BaseViewHolder> {

    /**
     * The index of this option list's group in the outer list, fixed when the adapter is created.
     */
    private int postionOuter;

    public OrderPayAdapter(int layoutResId, List<PayTypeOuterBean.PayTypeCheck> data, int postionOuter) {
        super(layoutResId == 0 ? R.layout.item_order_pay : layoutResId, data);
        this.postionOuter = postionOuter;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayTypeOuterBean.PayTypeCheck item) {
        CheckBox view = helper.getView(R.id.img_show_right);
        // The position is found with indexOf, which returns the first element equal to item.
        final int position = mData.indexOf(item);
        helper.setText(R.id.tv_name, item.payTypeLabel);

        // If the remote picture fails to load, a local icon chosen from the label is shown
        // instead.
        Glide.with(mContext).load(item.payTypePicture).error(getResourceId(item.payTypeLabel)).into((ImageView) helper.getView(R.id.img_show));

        helper.getView(R.id.ll_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayMoneyActivity payMoneyActivity = (PayMoneyActivity)mContext;
                payMoneyActivity.updateChooseItem(postionOuter, position);
            }
        });

        view.setChecked(item.isCheck);
    }

    /**
     * Maps known labels to local icons. Monthly settlement and credit payment share one icon, and
     * any unknown label falls back to the WeChat icon.
     */
    private int getResourceId(String payTypeLabel) {
        if ("微信支付".equals(payTypeLabel)) {
            return R.mipmap.pay_wx;
        } else if ("支付宝支付".equals(payTypeLabel)) {
            return R.mipmap.pay_alipay;
        } else if ("客户扫码支付".equals(payTypeLabel)) {
            return R.mipmap.pay_qr_code;
        } else if ("微信扫码支付".equals(payTypeLabel)) {
            return R.mipmap.pay_qr_code2;
        } else if ("好药月结".equals(payTypeLabel) || "好药额度付款".equals(payTypeLabel)) {
            return R.mipmap.pay_month;
        }
        return R.mipmap.pay_wx;
    }
}
