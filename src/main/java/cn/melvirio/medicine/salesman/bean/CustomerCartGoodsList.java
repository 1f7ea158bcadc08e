/*
 * Holds one shopping-cart entry whose product, buyer and activity fields arrive as text. Helper
 * methods turn those strings into numbers, each with a fixed fallback, and sum the selected
 * activity entries. isSelected marks the entry for cart operations.
 */
package cn.melvirio.medicine.salesman.bean;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import cn.melvirio.medicine.salesman.R;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

//购物车对象
public class CustomerCartGoodsList implements Serializable {
	public boolean isSelected;// 是否选中操作
	public String id;// 购物车id
	public String jigid; // 购货单位
	public String jigmc; // 购货单位
	public String goodsId;
	public String shangpid; // 产品编号
	public String shangpmc; // 产品名称
	public String shangpgg; // 产品规格
	public String shangpyxq; // 添加产品
	public String shengccj; // 生产厂家
	public String jianzl; // 件重量
	public String shangpdw; // 单位

	public String phone;
	public String price;// 价格
	public String adjustPrice;
	public String chengdj;// 成交价
	public String cjxj;// 采集限价
	public String logoUrl;// 医院logo图
	public String zhongbz; // 中标规格
	public String shuil; // 市场预估销售量
	public String shul; // 购买数量
	public String goodsCount; // 产品数量
	public String goodsMainPhoto;
	public String acInfo;// 活动介绍
	public String khId;// 客户id
	public String enterpriseName;// 医院名称
	public String userImage;// 图片
	@SerializedName("acType")
	public String activeType;// 在购物车界面不能频繁改变 活动类型 3成交价 4网站折扣 5销售折扣
	public List<ShoppingCarCouponIntroList> acList;
	public int acType;// 1赠 2换 3特
	public int acId;
	/**
	 * Parses adjustPrice, not price. Null or unparseable text gives 1.
	 */
	public double getGoodsPrice() {
		try {
			return Double.parseDouble(adjustPrice);
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * An empty chengdj counts as 0.0. Text that does not parse gives 1.
	 */
	public double getGoodsCdjPrice() {
		try {
			return Double.parseDouble(TextUtils.isEmpty(chengdj) ? "0.00" : chengdj);
		} catch (Exception e) {
		}
		return 1;
	}

	public int getGoodsCount() {
		try {
			// A null or unparseable goodsCount gives 1.
			return Integer.parseInt(goodsCount);
		} catch (Exception e) {
		}
		return 1;
	}
	// 商品数量是否超出库存
	public int getMax() {
		try {
			// Parses shul as a double and truncates it, so "12.7" gives 12. Null or unparseable
			// text gives Integer.MAX_VALUE, which sets no upper bound.
			return Double.valueOf(shul).intValue();
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}

	// 中标规格
	public int getRatio() {
		try {
			// Returns 1 when zhongbz does not parse.
			return Integer.parseInt(zhongbz);
		} catch (Exception e) {
		}
		return 1;
	}

	// 活动介绍的数量
	public int getCouponIntroNum() {
		// Sums the count of each selected entry. A null or empty acList gives 0. A count that is
		// not an integer throws out of this method.
		int sum = 0;
		if (acList==null || acList.size()<=0) {
			return sum;
		}
		for (int i = 0; i < acList.size(); i++) {
			ShoppingCarCouponIntroList item = acList.get(i);
			if (item.IsSelect) {
				sum += Integer.valueOf(item.count).intValue();
			}
		}
		return sum;
	}

	// 活动介绍的价值
	public double getCouponIntro() {
		// Sums the price of each selected entry, so selected prices "2.5" and "1" give 3.5.
		double price = 0;
		if (acList==null || acList.size()<=0) {
			return price;
		}
		for (int i = 0; i < acList.size(); i++) {
			ShoppingCarCouponIntroList item = acList.get(i);
			if (item.IsSelect) {
				price += Double.valueOf(item.price);
			}
		}
		return price;
	}

	/**
	 * Returns the mark "限" only when cjxj has text, and null otherwise.
	 */
	public String getAcTypeText() {
		if (TextUtils.isEmpty(cjxj)) {
			return null;
		}
		return "限";
	}

	public int getAcTypeBg(Context context) {
		try {
			int type = Integer.parseInt(activeType);
		} catch (Exception e) {
		}
		return ContextCompat.getColor(context, R.color.colorThemeRed);
	}
}
