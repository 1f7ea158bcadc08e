/*
 * Backs an order-entry screen: it looks up goods-name suggestions for a keyword and adds a chosen
 * item to a member's cart. Both methods need an attached OrderGoodsBuyView. onAttach keeps it
 * after the parent setup, and onDetach clears it after the parent teardown. The keyword lookup
 * runs a blocking request on a background thread and posts the parsed list of strings back to the
 * main thread. The cart update uses the asynchronous listener and ignores the reply body.
 */
package cn.melvirio.medicine.salesman.presenter;

import android.content.Context;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.utils.AsyncRun;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.OrderGoodsBuyView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderGoodsBuyPresenter extends PullToRefreshOkGoPresenter {

    protected OrderGoodsBuyView orderGoodsBuyView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof OrderGoodsBuyView) {
            orderGoodsBuyView = (OrderGoodsBuyView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (orderGoodsBuyView != null) {
            orderGoodsBuyView = null;
        }
    }


    /**
     * The arguments are final because the background lambda captures them. They go into the JSON
     * body together with the entries from API.getParams.
     */
    public void getGoodsKeywordsList(final String memberId, final String keyword, final String compoundPreparationsFlag){
        if (orderGoodsBuyView == null) {
            return;
        }

        Map<String, String> params = API.getParams();
        params.put("memberId", memberId);
        params.put("keyword", keyword);
        params.put("compoundPreparationsFlag", compoundPreparationsFlag);

        //新建子线程进行网络请求，
        AsyncRun.runInBack(() -> {
            // Locking on the presenter makes lookups started from this presenter run their network
            // calls one at a time, so a new keyword cannot overlap an earlier call.
            synchronized (OrderGoodsBuyPresenter.this){//同步
                try {
                    // execute() without a callback blocks this background thread until the body
                    // arrives, which is why the call is kept off the main thread.
                    String resultJson = ZmOkGo.requestPost(API.orderGetGoodsKeywordsList).upJson(JSON.toJSONString(params)
                    ).tag(orderGoodsBuyView.getRequestTag()).execute().body().string();
                    //主线程
                    AsyncRun.runInMain(() -> {
                        if (orderGoodsBuyView != null) {
                            JSONObject object = JSON.parseObject(resultJson);       //包含所有信息
                            JSONArray data = object.getJSONArray("data");
                            // A missing data array gives the view an empty list instead of no
                            // answer.
                            if (data == null) {
                                orderGoodsBuyView.successData(new ArrayList<String>());
                                return;
                            }

                            Gson gson = new Gson();
                            List<String> list = gson.fromJson(data.toString(), new TypeToken<List<String>>() {
                            }.getType());
                            orderGoodsBuyView.successData(list);
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    public void updateGoodsCart(Context context, String id, String memberId, String enterpriseName, String supplierId, String goodsPrice, String goodsNum) {
        if (orderGoodsBuyView == null) {
            return;
        }

        Map<String, String> params = API.getParams();
        params.put("id",id);
        params.put("memberId", memberId);
        params.put("enterpriseName", enterpriseName);
        params.put("supplierId", supplierId);
        // Currency signs are stripped so the server gets a plain number. For example, "¥12.50"
        // becomes "12.50".
        params.put("goodsPrice",goodsPrice.contains("¥") ? goodsPrice.replace("¥","") : goodsPrice); //单价
        params.put("goodsNum", goodsNum);   //数量

        ZmOkGo.requestPost(API.addGoodsCart).tag(orderGoodsBuyView.getRequestTag()).upJson(JSON.toJSONString(params)).execute(new
                OkGoSuccessListener(orderGoodsBuyView, "加入购物车","加入购物车中...",3,"加入购物车失败，请稍后重试！") {
            @Override
            public void onSuccessResponse(String result) {
                //加入成功后无需处理返回内容
            }
        });
    }
}
