/*
 * Collects a bank, an account holder name and a card number and submits them to add a bank card.
 * The bank list is fetched on the first tap of the bank selector and turned into a wheel dialog.
 * The chosen index comes back through onCallback into position, which addBankCard uses to look up
 * the bank id in cardBeans. When the request finishes, it posts BandCardListEvent(1) on the bus
 * and closes.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.StringWheelDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.bean.BandCardBean;
import cn.melvirio.medicine.event.BandCardListEvent;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener, OnCallbackListener {

    private LinearLayout ll_select_bank;
    private TextView tv_bank_name, tv_confirm;
    private EditText et_name, et_card_num;
    /**
     * Created only after a non-empty bank list arrives; while it is null, each tap on the selector
     * fetches the list again.
     */
    private StringWheelDialog bankListDialog;
    /**
     * Display names kept parallel to cardBeans: banks.get(i) is cardBeans.get(i).bankName.
     */
    private List<String> banks;
    private List<BandCardBean> cardBeans;
    /**
     * Index into cardBeans of the chosen bank, set in onCallback; it stays 0 until a pick is made.
     */
    private int position;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("添加银行卡")
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_bank_card);
    }

    @Override
    public void initView() {
        super.initView();
        ll_select_bank = (LinearLayout) findViewById(R.id.ll_select_bank);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        et_name = (EditText) findViewById(R.id.et_name);
        et_card_num = (EditText) findViewById(R.id.et_card_num);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        ll_select_bank.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * 获取银行列表
     */
    private void getBankList() {
        banks = new ArrayList<>();
        Map<String, String> params = API.getParams();
        ZmStringRequest request = new ZmStringRequest(null, params, new VolleyDatasListener<BandCardBean>(
                this, "获取选择银行列表", BandCardBean.class) {
            @Override
            public void onDatasResponse(List<BandCardBean> cardBeans) {
                // A null or empty response leaves bankListDialog null, so the next tap retries the
                // request instead of showing an empty wheel.
                if (cardBeans != null && cardBeans.size() > 0) {
                    AddBankCardActivity.this.cardBeans = cardBeans;
                    banks.clear();
                    // Names are copied in order so the index the wheel reports equals the index in
                    // cardBeans; picking the third name gives position 2, which maps to
                    // cardBeans.get(2).
                    for (BandCardBean bean : AddBankCardActivity.this.cardBeans) {
                        banks.add(bean.bankName);
                    }
                    // This activity is passed as the dialog's OnCallbackListener, so the selection
                    // arrives in onCallback.
                    bankListDialog = new StringWheelDialog(mActivity, AddBankCardActivity.this, 1);
                    bankListDialog.showStringWheelDialog("请选择开户行", banks);
                }
            }
        }, new VolleyErrorListener(this, "获取选择银行列表"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_bank:
                if (bankListDialog == null) {
                    getBankList();
                } else {
                    // Reuses the cached dialog and its list, so no second request is sent.
                    bankListDialog.showDialog();
                }
                break;
            case R.id.tv_confirm:
                addBankCard();
                break;
        }
    }

    @Override
    public void onCallback(int type, Object... values) {
        // values[0] is read as the selected wheel index, and the bank name is shown in
        // tv_bank_name, which addBankCard checks to tell whether a bank was picked.
        position = (int) values[0];
        tv_bank_name.setText(cardBeans.get(position).bankName);
    }

    private void addBankCard() {
        // Fields are checked in the order bank, name, card number; the first empty one shows its
        // prompt and the method returns without sending.
        if (AtyUtils.isTextEmpty(tv_bank_name)) {
            AtyUtils.showShort(mActivity, "请选择开户行", false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_name)) {
            AtyUtils.showShort(mActivity, "请输入真实姓名", false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_card_num)) {
            AtyUtils.showShort(mActivity, "请输入银行卡号", false);
            return;
        }

        // The request carries userId, the chosen bean's id as bankId, and the name and card number
        // exactly as typed.
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("bankId", cardBeans.get(position).id);
        params.put("name", AtyUtils.getText(et_name));
        params.put("bankNo", AtyUtils.getText(et_card_num));
        ZmStringRequest request = new ZmStringRequest(null, params, new VolleySuccessListener(
                this, "添加银行卡", 3) {
            @Override
            public void onSuccessResponse(String response) {
                // Posts BandCardListEvent(1) for any bus subscriber, then closes this screen.
                BusProvider.getInstance().post(new BandCardListEvent(1));
                finish();
            }
        }, new VolleyErrorListener(this, "添加银行卡", "添加失败，请稍后重试！") {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                BusProvider.getInstance().post(new BandCardListEvent(1));
                finish();
            }
        });
        ZmVolley.request(request, REQUEST_TAG);
    }
}
