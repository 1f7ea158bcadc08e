/*
 * Shows the user's orders as swipeable status tabs and pays a chosen order from one of them.
 * initData builds one OrderListFragment per tab and opens the tab passed to actionActivity. A
 * fragment calls showPayDialog, which stores the order id and that fragment for later. Once a
 * payment method is picked, addOrder posts the order and hands the returned data to getPayType. If
 * stock is short, the user is asked first, and addOrder0 resends with their answer. After a
 * successful payment the stored fragment is refreshed, and onResume refreshes the first two tabs
 * once after a payment selection.
 */
package cn.melvirio.medicine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.base.BasePayActivity;
import cn.melvirio.medicine.bean.PayOrderData;
import cn.melvirio.medicine.fragment.OrderListFragment;
import cn.melvirio.medicine.library.R;
import cn.melvirio.medicine.net.API;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BasePayActivity {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private List<String> listTitle;
	private List<Fragment> listFragment;

	/**
	 * Index of the tab to select once the pager is ready; it comes from the intent and defaults to
	 * 0, the first tab.
	 */
	private int currentItem;
	private int appType;

	public static void actionActivity(Context context, int currentItem, int appType) {
		context.startActivity(new Intent(context, OrderListActivity.class)
				.putExtra("currentItem", currentItem)
				.putExtra("appType", appType));
	}

	@Override
	public void initIntent(Intent intent) {
		super.initIntent(intent);
		currentItem = intent.getIntExtra("currentItem", 0);
		appType = intent.getIntExtra("appType", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("我的订单").setBackImage(R.drawable.back_black).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_order_list);
	}

	@Override
	public void initView() {
		super.initView();
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	@Override
	public void initData() {
		listTitle = new ArrayList<String>();
		listFragment = new ArrayList<Fragment>();
		// appType 1 and 2 each get the same five status tabs, with fragment i matching title i;
		// any other appType leaves both lists empty and the pager blank.
		if (appType == 1) {
			listTitle.add("全部");
			listTitle.add("待付款");
			listTitle.add("待发货");
			listTitle.add("待收货");
			listTitle.add("待评价");
			for (int i = 0; i < listTitle.size(); i++) {
				OrderListFragment fragment = OrderListFragment.getInstance(i, appType);
				listFragment.add(fragment);
			}
		}
		if (appType == 2) {
			listTitle.add("全部");
			listTitle.add("待付款");
			listTitle.add("待发货");
			listTitle.add("待收货");
			listTitle.add("待评价");
			for (int i = 0; i < listTitle.size(); i++) {
				OrderListFragment fragment = OrderListFragment.getInstance(i, appType);
				listFragment.add(fragment);
			}
		}
		// The pager adapter takes the fragments and titles as parallel lists, so both must stay
		// the same length and in the same order.
		ZmPagerAdapter zm = new ZmPagerAdapter(mFragmentManager, listFragment, listTitle);
		viewPager.setAdapter(zm);
		tabLayout.setupWithViewPager(viewPager);
		// Posting defers the indicator sizing and tab selection until the tab layout has been laid
		// out; 0 is skipped because the pager already starts on the first tab.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				AtyUtils.setTabLayoutIndicator(tabLayout, 12, 12);
				if (currentItem != 0) {
					viewPager.setCurrentItem(currentItem);
				}
			}
		});
	}

	/**
	 * Only appType 2 opens the shop page, passing shopId under the key "id"; other app types
	 * ignore the call.
	 */
	public void goToShopDetail(String shopId) {
		if (appType == 2) {
			Bundle bundle = new Bundle();
			bundle.putString("id", shopId);
			toActivityAddBundle("/customer/activity/shop", bundle);
		}
	}

	private String orderId;
	private OrderListFragment frgment;// 刷新页面
	private DefaultHintDialog payHintDialog;

	public void showPayDialog(String orderId, int money, String money1,
			OrderListFragment frgment) {// 需要刷新页面
		this.orderId = orderId;
		this.frgment = frgment;
		// money1 is used as the preferences key, and only the stored value "1" makes the pay
		// dialog show with true; a missing key reads as "" and gives false.
		String zhChoose = (String)SpUtils.getData(AfApplication.appContext, money1, "");
		dialogPay.showDialog(zhChoose.equals("1") ? true : false);
	}

	@Override
	protected void addOrder(final int payType) {// 支付订单
		Map<String, String> params = API.getParams("id", orderId);
		// payType 1 and 2 pick the first two payment-method labels, and every other value falls
		// back to the corporate transfer label.
		params.put("payType", payType == 1 ? "支付宝支付" : payType == 2 ? "微信支付" : "对公转账");
		// appType 2 posts to the hisOrderPay endpoint on its own host; every other app type uses
		// orderPay.
		ZmOkGo.request(appType == 2 ? "https://c.pharmacy.example/rest/hisOrderPay"
				: "https://server.pharmacy.example/rest/orderPay", params)
				.tag(getRequestTag()).execute(new OkGoDatasListener<PayOrderData>(this, "提交订单", PayOrderData.class) {
			@Override
			public void onSuccessResponse(String response) {
				// A response that passes API.filterJson gets the default handling. Otherwise the
				// code and first data item are read by hand, so a 600 code can still be acted on.
				if (API.filterJson(response)) {
					super.onSuccessResponse(response);
				} else {
					try {
						JSONObject obj = new JSONObject(response);
						int code = obj.getInt(JsonUtils.CODE);
						List<PayOrderData> datas = JSON.parseArray(obj.getString(JsonUtils.DATA), PayOrderData.class);
						// An empty or missing data array ends handling silently, with no dialog
						// and no payment step.
						if (datas == null || datas.isEmpty()) {
							return;
						}
						PayOrderData data = datas.get(0);
						// Only code 600 (short stock) is acted on: confirm resends with
						// orderStatus "1" and cancel with "0". Both paths go on to payment through
						// addOrder0, and other codes do nothing.
						switch (code) {
							case 600:// 商品库存不足，确定继续下单吗？
								payHintDialog = new DefaultHintDialog(mActivity);
								payHintDialog.showHintDialog2("商品库存不足，确定继续下单吗？", new DefaultHintDialogListener() {
									@Override
									public void clickConfirmButton() {
										addOrder0(data, "1", payType);
									}

									@Override
									public void clickCancelButton() {
										addOrder0(data, "0", payType);
									}
								});
								break;
							default:
								break;
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}

			@Override
			public void onDatasResponse(List<PayOrderData> datasResponse) {
				if (datasResponse != null && datasResponse.size() > 0) {
					PayOrderData data = datasResponse.get(0);
					getPayType(payType, data);// 去选择支付类型
				}
			}
		});
	}

	/**
	 * Resends the order's gcount and cartIds together with the user's short-stock answer. Its
	 * first returned item then goes to the same getPayType step that addOrder uses.
	 */
	private void addOrder0(PayOrderData data, String type, final int payType) {
		Map<String, String> params = API.getParams("orderId", data.orderId);// 订单id
		params.put("gcount", data.gcount);
		params.put("cartIds", data.cartIds);
		params.put("orderStatus", type);
		ZmOkGo.request("https://server.pharmacy.example/rest/xiadanyhUpdate", params).tag(getRequestTag())
				.execute(new OkGoDatasListener<PayOrderData>(this, "库存不足时下单数据", PayOrderData.class) {
			@Override
			public void onDatasResponse(List<PayOrderData> datasResponse) {
				if (datasResponse != null && datasResponse.size() > 0) {
					PayOrderData data = datasResponse.get(0);
					getPayType(payType, data);// 去选择支付类型
				}
			}
		});
	}

	@Override
	protected void paySuccess(String orderNo) {
		// Refreshes only the fragment that last called showPayDialog, so that call must come
		// before a payment can succeed.
		frgment.refresh();// 刷新页面
	}

	@Override
	protected void payFailed() {
		// 支付失败
	}

	@Override
	protected void payFinish() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isChoosePay is set by the base pay flow. The first two tabs (all and awaiting payment)
		// are refreshed once, then the flag is cleared so later resumes skip the reload.
		if (isChoosePay) {
			if (listFragment != null && listFragment.size() > 0 && listFragment.get(0) != null) {
				((OrderListFragment) listFragment.get(0)).refresh();// 刷新
				if (listFragment.get(1) != null) {
					((OrderListFragment) listFragment.get(1)).refresh();// 刷新
				}
			}
			isChoosePay = false;
		}
	}
}
