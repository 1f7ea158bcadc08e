/*
 * A non-scrolling goods list that fetches items from an endpoint chosen by type, parses the reply
 * itself and fills a lazily created FirstGoodsListAdapter. The first non-empty load fixes the
 * layout manager, item layout, discount-price display and grid decoration; later loads only
 * replace the rows (page 1) or append them. Callers can also skip the network and feed data
 * straight to initGoodsDataList. An optional OnCallbackListener is told the type and this view
 * after each success or error. The hosting context must implement IBaseView.
 */
package cn.melvirio.medicine.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.medicine.activity.GoodsDetailsActivity;
import cn.melvirio.medicine.app.MyApplication;
import cn.melvirio.medicine.bean.GoodsList;
import cn.melvirio.medicine.library.R;
import cn.melvirio.medicine.net.API;
import cn.melvirio.medicine.utils.GridItemDecoration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class FirstGoodsListView extends NoScrollRecyclerView {

	private Context mContext;
	private Gson gson;
	private FirstGoodsListAdapter goodsListAdapter;
	/**
	 * Taken from a grid layout manager when the adapter is created and left 0 for other managers;
	 * a value of 3 switches convert to square image sizing.
	 */
	private int spanCount;//一页显示的列数

	public FirstGoodsListView(Context context) {
		this(context, null);
	}

	public FirstGoodsListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FirstGoodsListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	private void initView() {
		setOverScrollMode(OVER_SCROLL_NEVER);
		gson = new Gson();
	}

	/**
	 *  type：2 猜你喜欢,3 讲师商品,4 商品搜索，其他类型没有请求地址
	 */
	public void getGoodsList(int type) {
		// The shorter overloads pass pageNo 0 and null for a missing layout manager or params.
		getGoodsList(type, 0, null, null);
	}

	public void getGoodsList(int type, RecyclerView.LayoutManager layoutManager) {
		getGoodsList(type, 0, layoutManager, null);
	}

	public void getGoodsList(int type, int pageNo) {
		getGoodsList(type, pageNo, null, null);
	}

	public void getGoodsList(int type, RecyclerView.LayoutManager layoutManager, Map<String, String> params) {
		getGoodsList(type, 0, layoutManager, params);
	}

	/**
	 *
	 *  type：2 猜你喜欢,3 讲师商品,4 商品搜索，其他类型没有请求地址
	 * layoutManager： 设置layoutManager，如果不能满足需求可传入参数，不传默认GridLayoutManager(mContext, 2)
	 */
	public void getGoodsList(int type, int pageNo, RecyclerView.LayoutManager layoutManager, Map<String, String> params) {
		// Type 2 builds its own paged params and ignores the caller's, types 3 and 4 send the
		// caller's params as given, and any other type sends API's base params with an empty url.
		String url = "";
		if (type == 2) {
			params = API.getParams();
			params.put("userId", API.getUserId());
			params.put("pageNo", String.valueOf(pageNo));
			params.put("pageSize", "10");
			url = "https://api.medicine-shop.example/rest/indexLoveList";
		} else if (type == 3) {
			url = "https://api.medicine-shop.example/rest/lectureGoodsList";
		} else if (type == 4) {
			url = "https://api.medicine-shop.example/rest/goodsTySearchList";
		} else {
			params = API.getParams();
		}
		IBaseView baseView = (IBaseView) mContext;
		// Resolved once before the request: white for type 3, light gray otherwise; it colors the
		// grid decoration only when the adapter is first built.
		int itemColor = ContextCompat.getColor(getContext(), type == 3 ? R.color.colorWhite : R.color.colorBgLighterGray);
		((PostRequest) ZmOkGo.request(url, params).tag(baseView.getRequestTag())).execute(new OkGoDatasListener<GoodsList>(baseView, "获取商品列表数据", GoodsList.class) {
			@Override
			public void onSuccessResponse(String result) {
				// Overrides the listener's own result handling: when API.filterJson accepts the
				// reply, its data array is converted with Gson and handed to onDatasResponse.
				if (API.filterJson(result)) {
					JSONArray jsonArray = JSON.parseObject(result).getJSONArray("data");
					List<GoodsList> datas = gson.fromJson(jsonArray.toString(), new TypeToken<List<GoodsList>>() {
					}.getType());
					onDatasResponse(datas);
				}
			}

			@Override
			public void onSuccess(Response<String> response) {
				// The callback fires after the base success handling returns; onError below does
				// the same, so callers hear back on both outcomes.
				super.onSuccess(response);
				if (onCallbackListener != null) {
					onCallbackListener.onCallback(type, FirstGoodsListView.this);
				}
			}

			@Override
			public void onDatasResponse(List<GoodsList> datas) {
				if (datas != null && datas.size() > 0) {
					// Types 2 and 4 use the bottom item layout and only type 2 shows discount
					// prices; these flags matter only when the adapter is first created.
					initGoodsDataList(pageNo, datas, layoutManager, itemColor, type == 2 || type == 4, type == 2);
				} else if (pageNo == 1 && goodsListAdapter != null) {
					goodsListAdapter.getData().clear();
					goodsListAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				if (onCallbackListener != null) {
					onCallbackListener.onCallback(type, FirstGoodsListView.this);
				}
			}
		});
	}

	/**
	 * 商品数据初始化
	 *
	 * @param pageNo   当前页码
	 * @param datas    数据集合
	 * @param itemColor item 颜色
	 */
	public void initGoodsDataList(int pageNo, List<GoodsList> datas, int itemColor) {
		initGoodsDataList(pageNo, datas, null, itemColor, false, false);
	}

	/**
	 * 商品数据初始化
	 *
	 * @param pageNo   当前页码
	 * @param datas    数据集合
	 * @param itemColor item 颜色
	 */
	public void initGoodsDataList(int pageNo, List<GoodsList> datas, RecyclerView.LayoutManager layoutManager, int itemColor, boolean showBottomView) {
		initGoodsDataList(pageNo, datas, layoutManager, itemColor, showBottomView, false);
	}

	/**
	 * 商品数据初始化
	 *
	 * @param pageNo   当前页码
	 * @param datas    数据集合
	 * @param itemColor item 颜色
	 */
	public void initGoodsDataList(int pageNo, List<GoodsList> datas, RecyclerView.LayoutManager layoutManager, int itemColor, boolean showBottomView, boolean isShowDiscountPrice) {
		// The first call builds the adapter around datas; later calls ignore layoutManager,
		// itemColor and both flags and only change the data.
		if (goodsListAdapter == null) {
			if (layoutManager == null) {
				layoutManager = new GridLayoutManager(mContext, 2);
			}
			setLayoutManager(layoutManager);
			goodsListAdapter = new FirstGoodsListAdapter(showBottomView ? R.layout.item_goods_list_bottom : R.layout.item_goods_list, datas, isShowDiscountPrice);
			if (getLayoutManager() instanceof GridLayoutManager) {
				// Example: the default GridLayoutManager(mContext, 2) gives spanCount 2, so images
				// keep their layout size.
				spanCount = ((GridLayoutManager) getLayoutManager()).getSpanCount();
				GridItemDecoration gridItemDecoration = new GridItemDecoration(getContext(), goodsListAdapter, spanCount, true);
				gridItemDecoration.setDecorationColor(itemColor);
				gridItemDecoration.setDecorationHeightRes(R.dimen.padding_big);
				// Drops the decoration at index 0, if any, so this grid decoration replaces it
				// instead of stacking on it.
				if (getItemDecorationCount() > 0 && getItemDecorationAt(0) != null) {
					removeItemDecoration(getItemDecorationAt(0));
				}
				addItemDecoration(gridItemDecoration);
			}
			setAdapter(goodsListAdapter);
		} else {
			// Page 1 replaces the rows; any other page number, including 0, appends them.
			if (pageNo == 1) {
				goodsListAdapter.getData().clear();
			}
			goodsListAdapter.getData().addAll(datas);
			goodsListAdapter.notifyDataSetChanged();
		}
	}

	public class FirstGoodsListAdapter extends BaseQuickAdapter<GoodsList, BaseViewHolder> {

		/**
		 * Fixed at construction; when true, rows show a discount price line if the item has one.
		 */
		private boolean isShowDiscountPrice;

		FirstGoodsListAdapter(int layoutResId, List<GoodsList> data, boolean isShowDiscountPrice) {
			super(layoutResId, data);
			this.isShowDiscountPrice = isShowDiscountPrice;
		}

		@Override
		protected void convert(BaseViewHolder helper, final GoodsList item) {

			ImageView imageView = helper.getView(R.id.iv_goods_img);
			MyApplication.imageLoader.loadImage(item.goodsImg, imageView);

			// Three-column grids make the image square at (screen width minus 48dp) / 3; for
			// example a 1080px screen at 3x density gives (1080 - 144) / 3 = 312px. The cast
			// requires a LinearLayout parent.
			if (spanCount == 3) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
				layoutParams.width = layoutParams.height = (AtyUtils.getScreenWidth(mContext) - AtyUtils.dip2px(mContext, 48)) / 3;
				imageView.setLayoutParams(layoutParams);
			}

			helper.setText(R.id.tv_goods_name, item.goodsName)
					.setText(R.id.tv_shop_name, item.shopName)
					.setText(R.id.tv_goods_size, item.goodsSpecification)
					.setText(R.id.tv_goods_price, API.getPriceAddRMB(item.goodsPrice));

			((TextView) helper.getView(R.id.tv_goods_name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, API.isShowXiao(item.goodsExpireDate) ? R.drawable.xiao : 0, 0);

			TextView tvGoodsDiscountPrice = helper.getView(R.id.tv_goods_discount_price);
			// Only some item layouts contain this view, so it can be null.
			if (tvGoodsDiscountPrice != null) {
				if (isShowDiscountPrice) {
					// Stays hidden when the item has no discount price, even with discounts
					// enabled.
					if (TextUtils.isEmpty(item.goodsDiscountPrice)) {
						tvGoodsDiscountPrice.setVisibility(GONE);
					} else {
						tvGoodsDiscountPrice.setText(API.getBeforeIntroPriceAddRMB("折后约：", item.goodsDiscountPrice));
						tvGoodsDiscountPrice.setVisibility(VISIBLE);
					}
				} else {
					tvGoodsDiscountPrice.setVisibility(GONE);
				}
			}

			helper.itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// App type 2 opens details in mode 3; other app types use the two-argument
					// overload.
					if (API.getAppType(mContext) == 2) {
						GoodsDetailsActivity.actionActivity(mContext, 3, item.id);
					} else {
						GoodsDetailsActivity.actionActivity(mContext, item.id);
					}
				}
			});
		}

	}

	protected OnCallbackListener onCallbackListener;

	/**
	 * Can be set before or after getGoodsList, since the field is read only when a response
	 * arrives.
	 */
	public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
		this.onCallbackListener = onCallbackListener;
	}
}
