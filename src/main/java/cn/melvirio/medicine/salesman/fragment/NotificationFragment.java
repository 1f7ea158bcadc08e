/*
 * Lists messages from API.hyjlMessageCenterPage in a vertical recycler and reloads them each time
 * the fragment resumes. The base recycler fragment makes the request from setUrl and setParams and
 * passes the raw reply to filterResponse, whose list becomes the items. Adapter callbacks lead
 * onward: type 1 opens the OrderBuyFragment screen, and type 2 opens client details.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.activity.ClientDetailActivity;
import cn.melvirio.medicine.salesman.adapter.NotificationAdapter;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.MsgBean;
import cn.melvirio.medicine.salesman.fragment.salesman.OrderBuyFragment;
import cn.melvirio.medicine.salesman.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationFragment extends BaseRecyclerFragment<MsgBean> implements TextView.OnEditorActionListener, TextWatcher {
    protected boolean isBack;
    protected LinearLayoutManager linearLayoutManager;
    private NotificationAdapter notificationAdapter;

    public static NotificationFragment getInstance(boolean type) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {

        // Falls back to false when the argument is absent, for example when the fragment was
        // created without getInstance.
        isBack = arguments.getBoolean("isBack", false);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        // Kept in a field as well as returned, so this class can reach the same manager instance
        // the recycler uses.
        linearLayoutManager = new LinearLayoutManager(mActivity);
        return linearLayoutManager;
    }

    @Override
    public void initView(View contentView) {

        super.initView(contentView);

    }

    @Override
    public BaseQuickAdapter<MsgBean, BaseViewHolder> initAdapter() {


        // With null data the adapter starts on its own empty list; rows come from the base class's
        // loading.
        notificationAdapter = new NotificationAdapter(0, null);

        notificationAdapter.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... values) {
                // Codes other than 1 and 2 do nothing. Type 2 always opens client details with the
                // fixed argument "1", whatever values the adapter passes.
                if (type == 1) {

                    BaseContainerActivity.startContainerActivity(mActivity, OrderBuyFragment.class.getCanonicalName());


                } else if (type == 2) {
                    ClientDetailActivity.actionActivity(mActivity, "1");
                }
            }
        });
        return notificationAdapter;
    }

    @Override
    public String setUrl() {
        return API.hyjlMessageCenterPage;
    }

    @Override
    public Map<String, Object> setParams() {
        // No query or page parameters are sent, unlike the other lists here, so there is no next page.
        Map<String, Object> map = new HashMap<>();


        return map;
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }


    @Override
    public List<MsgBean> filterResponse(String result) {
        // Logs the raw reply before parsing. Here the items sit directly in the data array. A
        // missing array gives an empty list, and a reply that API.filterJson rejects gives null.
        AtyUtils.i("查询消息类型", result);
        if (API.filterJson(result)) {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(result);
            com.alibaba.fastjson.JSONArray data = jsonObject.getJSONArray("data");
            if (data == null) return new ArrayList<MsgBean>();
            return new Gson().fromJson(data.toString(), new TypeToken<List<MsgBean>>() {
            }.getType());
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the messages after the user comes back from a screen
        // opened by the adapter callbacks.
        refresh();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
