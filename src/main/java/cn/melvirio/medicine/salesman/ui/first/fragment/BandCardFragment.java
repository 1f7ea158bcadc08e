/*
 * Bank-card list built on BaseRecyclerFragment, with an add-card footer that opens
 * AddBankCardActivity. type decides what tapping a card does. With 1, the card is posted as JSON
 * in a BandCardListEvent of type 3 and the host activity closes; with any other value,
 * UnBindCardActivity opens for that card. setUrl returns null, and initData builds each page
 * locally and passes it through onSuccessResponse, which leads to filterResponse. The bus
 * subscriber reloads the list on event types 1 and 2; UnBindCardActivity posts type 2 after an
 * unbind succeeds.
 */
package cn.melvirio.medicine.salesman.ui.first.fragment;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.bean.BandCardBean;
import cn.melvirio.medicine.event.BandCardListEvent;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.BandCardAdapter;
import cn.melvirio.medicine.salesman.ui.first.activity.AddBankCardActivity;
import cn.melvirio.medicine.salesman.ui.first.activity.UnBindCardActivity;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class BandCardFragment extends BaseRecyclerFragment<BandCardBean> {

    /**
     * 1 means selection mode. Any other value, including the 0 left by the no-argument
     * constructor, means plain list mode.
     */
    private int type;
    // 添加银行卡部分
    private View bottomView;
    private RelativeLayout rl_add_card;

    // For the fragment manager, which recreates the fragment after a rotation; the list screen
    // then puts a new one with its type in its place.
    public BandCardFragment() {
    }

    public BandCardFragment(int type) {
        this.type = type;
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<BandCardBean, BaseViewHolder> initAdapter() {
        BandCardAdapter adapter = new BandCardAdapter(R.layout.item_band_card, dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (type == 1) { // 选择银行卡
                    // The tapped card travels as JSON inside the type-3 event, for whichever
                    // subscriber handles card selection.
                    BusProvider.getInstance().post(new BandCardListEvent(3, JSON.toJSONString(dataList.get(position))));
                    mActivity.finish();
                } else { // 银行卡列表
                    startActivity(new Intent(mActivity, UnBindCardActivity.class).putExtra("cardJson", JSON.toJSONString(dataList.get(position))));
                }
            }
        });
        return adapter;
    }

    @Override
    public Map<String, String> setParams() {
        return API.getParams("userId", API.getUserId());
    }

    @Override
    public void initData() {
        List<BandCardBean> beanList = new ArrayList<>();
        // Pages 1 to 3 each get ten cards, and later pages get an empty list. For example,
        // pageindex 2 gives ids (2-1)*10+i+1, that is "11" to "20".
        if (pageindex < 4) {
            for (int i = 0; i < 10; i++) {
                BandCardBean bean = new BandCardBean();
                bean.id = String.valueOf((pageindex - 1) * 10 + i + 1);
                bean.CardType = "中国银行";
                bean.bankName = "中国银行支行";
                bean.cardId = "6222020000000000001234";
                bean.color = "#0095ff";
                bean.logo = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3027325934,566118305&fm=26&gp=0.jpg";
                bean.name = "中国银行东风路支行";
                beanList.add(bean);
            }
        }
        // Wraps the list in a response envelope with code "200" and the cards under "data", so it
        // goes through filterResponse the same way a server reply would.
        onSuccessResponse("{\"msg\":\"\",\"status\":false,\"message\":\"\",\"code\":\"200\",\"data\":" + JSON.toJSONString(beanList) + "}");
    }

    @Override
    public List<BandCardBean> filterResponse(String json) {
        AtyUtils.i("银行卡数据列表", json);
        // Returns null when API.filterJson rejects the response; BaseRecyclerFragment decides what
        // a null list means.
        if (API.filterJson(json)) {
            return API.parseJson(json, BandCardBean.class);
        }
        return null;
    }

    @Override
    public String setUrl() {
        return null;
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public void initBottomView() {
        // Removes any footer from an earlier call first, so repeated calls leave exactly one
        // footer in bottomLayout.
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = View.inflate(mActivity, R.layout.band_card_bottom_view, null);
        rl_add_card = (RelativeLayout) bottomView.findViewById(R.id.rl_add_card);
        rl_add_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, AddBankCardActivity.class));
            }
        });
        bottomLayout.addView(bottomView);
    }

    // 银行卡列表更新进行刷新接口的处理
    @Subscribe
    public void updateBandCardList(BandCardListEvent event) {
        // Type 3 is the selection event this fragment posts itself, so it does not trigger a
        // reload.
        if (event.type == 1 || event.type == 2) {
            refresh();
        }
    }
}
