/*
 * Publishes a want-to-buy request built from a WantSearchBean and hands the raw server reply to
 * the attached WantSearchView. onAttach keeps the view only if it implements WantSearchView, and
 * onDetach clears it. The success callback checks for null, so a reply that arrives after detach
 * is dropped.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.WantSearchBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.WantSearchView;

import com.alibaba.fastjson.JSON;

import java.util.Map;

//提交求购信息
public class MineWantPresenter extends BasePresenter {

    /**
     * Set in onAttach and cleared in onDetach. wantPublish reads its request tag, so call
     * wantPublish only while a view is attached.
     */
    private WantSearchView searchView;
    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof WantSearchView) {
            searchView = (WantSearchView) view;
        }
    }

    //提交求购信息
    public void wantPublish(WantSearchBean bean){
        Map<String, String> params = API.getParams();

        params.put("supplierGoodsSku", bean.getSupplierGoodsSku());     //sku
        params.put("goodsName", bean.getGoodsName());     //产品名称

        params.put("goodsGenericName", bean.getGoodsGenericName());     //通用
        params.put("goodsSpecifications", bean.getGoodsSpecifications());     //规格
        params.put("goodsManufacturer", bean.getGoodsManufacturer());     //生产厂家

        // Price and count are turned into text with String.valueOf before they go into the JSON
        // body. For example, a count of 5 is sent as "5".
        params.put("applyPrice", String.valueOf(bean.getPrice()));     //求购价格
        params.put("applyCount", String.valueOf(bean.getNum()));     //数量
        params.put("applyCompany", bean.getFrome());     //求购单位

        ZmOkGo.requestPost(API.pubWant).upJson(JSON.toJSONString(params)).tag(searchView.getRequestTag()).execute(new
                OkGoSuccessListener(searchView, "发布求购","正在提交...",3,"提交失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String result) {
                if (searchView != null) {
                    searchView.onResult(result.toString());
                }
            }
        });
    }

    @Override
    public void onDetach() {
        if (searchView != null) {
            searchView = null;
        }
    }
}
