/*
 * Binds CustomerList rows into a customer card showing avatar, name, phone and enterprise text,
 * and wires three taps per row: dialing the phone after a confirm dialog, opening
 * CustomerInfo3Activity, and an add-order flow. The add-order tap calls getUserInfo, which posts
 * the row's id to a check endpoint and opens SearchCustomerGoodsActivity once a non-null result
 * list arrives. The adapter's context is cast to AfActivity for dialing and to BaseActivity for
 * the request, so it must be an activity of those types.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.bean.UserInfo;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.CustomerList;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerInfo3Activity;
import cn.melvirio.medicine.salesman.ui.first.activity.SearchCustomerGoodsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

public class CustomerList3Adapter extends BaseQuickAdapter<CustomerList, BaseViewHolder> {

    /**
     * A layoutResId of 0 selects item_customer_list3; any other value is used as given.
     */
    public CustomerList3Adapter(int layoutResId, List<CustomerList> datas) {
        super(layoutResId == 0 ? R.layout.item_customer_list3 : layoutResId, datas);
    }

    /**
     * Runs on every bind, including recycled views, so each listener is set again and captures
     * this row's final item; a reused view never acts on an earlier row's data.
     */
    @Override
    protected void convert(BaseViewHolder helper, final CustomerList item) {
        // Concatenating with an empty string turns a null userImage into the text "null" instead
        // of passing null to the loader.
        AfApplication.imageLoader.loadImage("" + item.userImage, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.shouhr);
        helper.setText(R.id.tv_user_phone, "收货电话：" + item.shdh);
        helper.setText(R.id.tv_user_enterprise, "企业名称：" + item.wangldwmc);
        helper.getView(R.id.tv_user_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler in this row returns without acting when FastClickUtil.isFastClick()
                // is true, so that check gates every tap.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // Dialing only runs in the confirm callback, after the user accepts the dialog
                // that shows shdh.
                new DefaultHintDialog(mContext).showHintDialog2("取消", "拨打", "收货电话", item.shdh, new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // 拨打电话
                        AtyUtils.callPhone((AfActivity) mContext, item.shdh);
                    }
                });
            }
        });
        helper.getView(R.id.tv_add_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // The add-order flow uses item.id, while the info tap below passes item.khId as
                // its "id" extra.
                getUserInfo(item.id);
            }
        });
        helper.getView(R.id.tv_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // 查看信息
                mContext.startActivity(new Intent(mContext, CustomerInfo3Activity.class).putExtra("id", item.khId));
            }
        });
    }

    /**
     * Posts userId as the "userId" parameter and tags the request; userId is final so the response
     * callback can reuse it as the "id" extra of the next screen.
     */
    public void getUserInfo(final String userId) {
        ((PostRequest) ZmOkGo.request("https://api.pharmacy.example/rest/checkBcUserZZDate", API.getParams("userId", userId))
                .tag("代客下单"))
                .execute(new OkGoDatasListener<UserInfo>((BaseActivity) mContext, "代客下单", "", 2, UserInfo.class) {

                    @Override
                    public void onDatasResponse(List<UserInfo> datas) {
                        // A null list starts nothing; any non-null list, even an empty one, opens
                        // the goods search for this user.
                        if (datas != null) {
                            mContext.startActivity(new Intent(mContext, SearchCustomerGoodsActivity.class).putExtra("id", userId));
                        }
                    }
                });
    }
}
