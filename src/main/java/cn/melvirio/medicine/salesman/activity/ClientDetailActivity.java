/*
 * Shows one client's record, opened with a client id passed as the "id" intent extra. initView
 * reads that id and binds the label views only when it is non-empty, initData hands the id to the
 * presenter, and the result comes back through successDatas. successDatas fills each label with a
 * fixed Chinese prefix plus the bean's value. The loaded bean is kept in data so a long press on
 * the ERP id label can copy the member id.
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.bean.ClientDetailBean;
import cn.melvirio.medicine.salesman.presenter.ClientDetailPresenter;
import cn.melvirio.medicine.salesman.view.ClientDetailView;

//客户详情
public class ClientDetailActivity extends BaseActivity<ClientDetailPresenter> implements ClientDetailView {

    private TextView tv_erpid;
    private TextView tv_shop_name;
    private TextView tv_client_type;
    private TextView tv_sheng;
    private TextView tv_shi;
    private TextView tv_qu;
    private TextView tv_group;
    private TextView tv_shr;
    private TextView tv_shdh;
    private TextView tv_address;


    private TextView tv_msg1;
    private TextView tv_msg2;
    private TextView tv_msg3;
    private TextView tv_msg4;
    private TextView tv_msg5;
    private TextView tv_msg6;
    private TextView tv_msg7;
    private TextView tv_msg8;
    private TextView tv_msg9;
    private TextView tv_msg10;
    private String id;

    /**
     * Static launcher: the caller's client id travels as the "id" extra that initView reads back,
     * so a null or empty id ends up in the error toast branch there.
     */
    public static void actionActivity(Context context, String id) {
        context.startActivity(new Intent(context, ClientDetailActivity.class).putExtra("id", id));
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("客户详情")
                .setBackImage(R.mipmap.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_client_detail);
    }

    @Override
    public void initView() {
        super.initView();
        id = getIntent().getStringExtra("id");
        // TextUtils.isEmpty treats both null and "" as missing; in that case only the toast is
        // shown and no view field is assigned, so they all stay null.
        if (TextUtils.isEmpty(id)) {
            AtyUtils.showShort(this, "数据有误，请联系客服", false);
        } else {
            tv_erpid = (TextView) findViewById(R.id.tv_erpid);
            tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
            tv_client_type = (TextView) findViewById(R.id.tv_client_type);
            tv_sheng = (TextView) findViewById(R.id.tv_sheng);
            tv_shi = (TextView) findViewById(R.id.tv_shi);
            tv_qu = (TextView) findViewById(R.id.tv_qu);
            tv_group = (TextView) findViewById(R.id.tv_group);
            tv_shr = (TextView) findViewById(R.id.tv_shr);
            tv_shdh = (TextView) findViewById(R.id.tv_shdh);
            tv_address = (TextView) findViewById(R.id.tv_address);


            tv_msg1 = (TextView) findViewById(R.id.tv_msg1);
            tv_msg2 = (TextView) findViewById(R.id.tv_msg2);
            tv_msg3 = (TextView) findViewById(R.id.tv_msg3);
            tv_msg4 = (TextView) findViewById(R.id.tv_msg4);
            tv_msg5 = (TextView) findViewById(R.id.tv_msg5);
            tv_msg6 = (TextView) findViewById(R.id.tv_msg6);
            tv_msg7 = (TextView) findViewById(R.id.tv_msg7);
            tv_msg8 = (TextView) findViewById(R.id.tv_msg8);
            tv_msg9 = (TextView) findViewById(R.id.tv_msg9);
            tv_msg10 = (TextView) findViewById(R.id.tv_msg10);
            // Long-pressing the ERP id copies data.memberId from whatever bean successDatas last
            // stored, or from the default-constructed bean before any load. Returning false leaves
            // the long click unconsumed.
            tv_erpid.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AtyUtils.copyText(ClientDetailActivity.this, data.memberId);
                    return false;
                }
            });

        }

    }

    @Override
    public void initData() {
        // Uses the id field set in initView, so initView has to run before this.
        mPresenter.getOrderDetails(id);
    }

    @Override
    public ClientDetailPresenter initPresenter() {
        return new ClientDetailPresenter();
    }

    /**
     * Starts as an empty bean rather than null so the long-click handler has an object to read
     * before the first response; successDatas replaces it.
     */
    private ClientDetailBean data = new ClientDetailBean();

    @Override
    public void successDatas(ClientDetailBean datas) {
        // A null response leaves the earlier labels and the stored bean untouched.
        if (datas == null) {
            return;
        }
        data = datas;
        // Each value goes through getText so a missing field shows as the bare prefix, for example
        // "省:" instead of "省:null".
        tv_erpid.setText("ERPID:" + getText(datas.memberId));
        tv_shop_name.setText("公司名称:" + getText(datas.enterpriseName));
        tv_client_type.setText("客户类型:" + getText(datas.memberTypeValue));
        tv_sheng.setText("省:" + getText(datas.province));
        tv_shi.setText("市:" + getText(datas.city));
        tv_qu.setText("区:" + getText(datas.area));
        tv_group.setText("价格组:" + getText(datas.priceGroupValue));
        tv_shr.setText("收货人:" + getText(datas.consignee));
        tv_shdh.setText("收货电话:" + getText(datas.consigneePhone));
        tv_address.setText("收货地址:" + getText(datas.consigneeAdress));

        tv_msg1.setText("营业执照:" + getText(datas.businessLicenseExpireDate));
        tv_msg2.setText("药品经营许可证:" + getText(datas.drugsExpireDate));
        tv_msg3.setText("食品经营许可证:" + getText(datas.foodLicenseExpireDate));
        tv_msg4.setText("医疗器械备案凭证:" + getText(datas.instrumentExpireDate));
        tv_msg5.setText("二类医疗器械备案凭证:" + getText(datas.secondInstrumentExpireDate));
        tv_msg6.setText("医疗机构执业许可证:" + getText(datas.medicalInstitutionExpireDate));
        tv_msg7.setText("委托书:" + getText(datas.powerOfAttorneyExpireDate));
        tv_msg8.setText("可用额度:" + getText(datas.usableAmount));
        // The business scope line has no prefix, and both null and empty values show the
        // placeholder "暂无" instead.
        tv_msg9.setText(TextUtils.isEmpty(datas.businessScopeValue) ? "暂无" : datas.businessScopeValue);
        tv_msg10.setText("业务员:" + getText(datas.salesman));

    }

    /**
     * Maps null to an empty string and returns any other value unchanged. It takes a String, so it
     * is a separate overload of Context.getText(int) rather than an override.
     */
    public String getText(String value) {
        return value == null ? "" : value;
    }
}
