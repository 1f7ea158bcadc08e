/*
 * Edits the cart of the attached ShoppingCartView over HTTP by deleting chosen items, clearing
 * invalid ones, and changing an item's count or price. Each public method returns at once when no
 * view is attached. Otherwise it builds a request tagged with the view's request tag and reports
 * through an OkGoSuccessListener whose success callback calls back into the view. The view
 * reference is the only shared state: it is set in onAttach, cleared in onDetach, and checked
 * again inside each callback, because OkGo responses arrive asynchronously and may come after the
 * view has detached.
 */
package cn.melvirio.medicine.salesman.presenter;

import android.content.Context;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.ShoppingCartView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartPresenter extends PullToRefreshOkGoPresenter {

    /**
     * Null until a ShoppingCartView is attached and again after onDetach; every request method and
     * every callback tests it before use.
     */
    protected ShoppingCartView mShoppingCartView;

    @Override
    public void onAttach(IBaseView iBaseView) {
        // super.onAttach runs whatever the view's type, so a view that is not a ShoppingCartView
        // still reaches the base presenter but leaves this field unset.
        super.onAttach(iBaseView);
        if (iBaseView instanceof ShoppingCartView) {
            this.mShoppingCartView = (ShoppingCartView) iBaseView;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.mShoppingCartView != null) {
            this.mShoppingCartView = null;
        }
    }

    //删除购物车商品
    public void deleteCartGoods(List<String> ids) {
        if (mShoppingCartView == null) {
            return;
        }
        // fastjson serializes the list as a JSON array, so ids ["a","b"] give the body
        // {"cartItemIds":["a","b"]}.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cartItemIds", ids);
        // The request carries the view's tag, which OkGo can use to cancel that view's requests
        // together.
        PostRequest request = (PostRequest) ((PostRequest) ZmOkGo.requestPost(API.delBGoodsCart)
                .tag(mShoppingCartView.getRequestTag()))
                .upJson(JSON.toJSONString(params));
        request.execute(new OkGoSuccessListener(
                mShoppingCartView, "删除购物车商品",
                "正在删除购物车商品...", 3,
                "删除购物车商品失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String result) {
                if (mShoppingCartView != null) {
                    mShoppingCartView.dismissLoading();
                    mShoppingCartView.deleteCartGoodsSuccess();
                }
            }
        });
    }

    //清除失效商品
    public void removeInvalid(String ids) {
        if (mShoppingCartView == null) {
            return;
        }
        // This is a GET, unlike the delete call: ids goes as a single query parameter named "id",
        // passed through as one string rather than a list.
        GetRequest request = (GetRequest) ((GetRequest) ZmOkGo.request(API.removeInvalid)
                .tag(mShoppingCartView.getRequestTag()))
                .params("id", ids);
        request.execute(new OkGoSuccessListener(
                mShoppingCartView, "清除失效商品",
                "清除失效商品...", 3,
                "清除失效商品失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String result) {
                if (mShoppingCartView != null) {
                    mShoppingCartView.dismissLoading();
                    // Reuses the delete-success callback, so the view handles clearing invalid
                    // items through the same path as a deletion.
                    mShoppingCartView.deleteCartGoodsSuccess();
                }
            }
        });
    }

    //修改B购物车
    public void updateGoodsCart(Context context, String id, String buyCount, final String goodsPrice, final int position) {
        if (mShoppingCartView == null) {
            return;
        }
        // Only id and buyCount are added to the map from API.getParams. The price is not sent; it
        // is only handed back to the view on success.
        Map params = API.getParams();
        params.put("id", id);
        params.put("buyCount", buyCount);
        PostRequest request = (PostRequest) ((PostRequest) ZmOkGo.requestPost(API.updateCartPrice)
                .upJson(JSON.toJSONString(params)))
                .tag(mShoppingCartView.getRequestTag());
        request.execute(new OkGoSuccessListener(
                mShoppingCartView, "修改购物车",
                "修改购物车中...", 3,
                "修改购物车失败，请稍后重试！") {
            @Override
            public void onSuccessResponse(String result) {
                if (mShoppingCartView != null) {
                    // Passes back the caller's own goodsPrice, buyCount and position rather than
                    // anything read from the result, so the view updates the row at that position
                    // with the values it requested.
                    mShoppingCartView.updateGoodsCountSuccess(goodsPrice, buyCount, position);
                }
            }
        });
    }

    /**
     * 更改价格
     */
    public void updateGoodsPrice(Context context, String id, final String buyCount, final String goodsPrice, final int position) {
        if (mShoppingCartView == null) {
            return;
        }
        // Posts to the same endpoint as updateGoodsCart but sends goodsPrice instead of buyCount,
        // and success goes to the same updateGoodsCountSuccess callback.
        Map params = API.getParams();
        params.put("id", id);
        params.put("goodsPrice", goodsPrice);
        PostRequest request = (PostRequest) ((PostRequest) ZmOkGo.requestPost(API.updateCartPrice)
                .upJson(JSON.toJSONString(params)))
                .tag(mShoppingCartView.getRequestTag());
        request.execute(new OkGoSuccessListener(
                mShoppingCartView, "修改购物车",
                "修改购物车中...", 3,
                "修改购物车失败，请稍后重试！") {
            @Override
            public void onSuccessResponse(String result) {
                if (mShoppingCartView != null) {
                    mShoppingCartView.updateGoodsCountSuccess(goodsPrice, buyCount, position);
                }
            }
        });
    }
}
