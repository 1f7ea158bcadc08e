/*
 * Holds one product entry for a customer, with its fields kept as text. Helper methods parse the
 * bid spec and the stock, each with a fallback, and map acType 1 to 5 to a label and a color.
 */
package cn.melvirio.medicine.salesman.bean;

import android.content.Context;
import androidx.core.content.ContextCompat;

import cn.melvirio.medicine.salesman.R;

import java.io.Serializable;

public class CustomerGoodsList implements Serializable {
	public boolean isShowInfo;// 是否显示详情
	public int acType;// 1赠 2换 3特 4秒 5推
	public String id;// 产品id
	public String shangpmc; //产品名称
	public String shangpgg;// 产品规格
	public String shengccj;// 生产厂家
	public String shangpyxq;// 有效期
	public String goodsMainPhoto;// 产品图片
	public String price;// 价格
	public String tcPrice;// 套餐成交价
	public String shul;// 剩余数量
	public String zhongbz;// 中标规格
	public String jianzl;// 件重量
	public String shangpdw;// 单位
	public String chengdj; // 成交价
	public String acInfo;// 活动

	public int getZhongBZ() {
		// Returns 1 when zhongbz is null or unparseable.
		try {
			return Integer.parseInt(zhongbz);
		} catch (Exception e) {
		}
		return 1;
	}

	// 商品库存
	public int getShuL() {
		try {
			// Truncates after parsing, so "3.9" gives 3. Null or unparseable text gives
			// Integer.MAX_VALUE.
			return Double.valueOf(shul).intValue();
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}
	
	public String getAcTypeText() {
		// Any acType outside 1 to 5, including the default 0, gives null.
		if (acType == 1) {
			return "赠";
		} else if (acType == 2) {
			return "换";
		} else if (acType == 3) {
			return "特";
		} else if (acType == 4) {
			return "秒";
		} else if (acType == 5) {
			return "推";
		}
		return null;
	}

	public int getAcTypeBg(Context context) {
		int color = 0;
		// Each acType from 1 to 5 has its own activity color resource. Any other value gets the
		// transparent color.
		if (acType == 1) {
			color = ContextCompat.getColor(context, R.color.colorActRed);
		} else if (acType == 2) {
			color = ContextCompat.getColor(context, R.color.colorActOrange);
		} else if (acType == 3) {
			color = ContextCompat.getColor(context, R.color.colorActBlue);
		} else if (acType == 4) {
			color = ContextCompat.getColor(context, R.color.colorActPurple);
		} else if (acType == 5) {
			color = ContextCompat.getColor(context, R.color.colorActPush);
		} else {
			color = ContextCompat.getColor(context, R.color.colorTransparent);
		}
		return color;
	}
}
