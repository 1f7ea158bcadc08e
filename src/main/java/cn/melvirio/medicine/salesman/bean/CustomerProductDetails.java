package cn.melvirio.medicine.salesman.bean;

import cn.melvirio.medicine.bean.BannerList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerProductDetails implements Serializable {
	public String id;//  产品id
	public String jigid; // 购货单位
	public String jigmc; // 购货单位
	public String shangpmc; // 产品名称
	public String shangpgg; // 产品规格
	public String shangpyxq; // 添加产品
	public String pizwh; // 批准文号
	public String marketPrice; // 市场价
	public String price;// 集团价
	public String goodsSaleNum;// 市场预估销售量
	public String zhongbz; // 中标规格
	public String jianzl; // 件重量
	public String thumbFlag; // 上架/下架
	public String shengccj; // 生产厂家
	public String shangpdw; // 单位
	public String shul;// 库存数量
	public String acInfo; //  成交活动信息：  举例 1911元。实际成交价：52.02   10送1化学类
	public String acType; // 活动类型：  3是成交价   4充值分享折扣   5机构会员销售分享折扣
	// 商品图片
	public List<String> goodsPhotos;
	/**
	 * Always returns a new list, empty when there are no photos, never null.
	 */
	public List<BannerList> getBannerList() {
		List<BannerList> list = new ArrayList<BannerList>();
		if (goodsPhotos != null && goodsPhotos.size() > 0) {
			for (int i = 0; i < goodsPhotos.size(); i++) {
				list.add(new BannerList(goodsPhotos.get(i)));
			}
		}
		return list;
	}
	// 商品库存
	public int getShuL() {
		// Stock is truncated from a decimal string, so "8.0" gives 8. Unparsable or missing stock
		// gives Integer.MAX_VALUE, so no cap applies.
		try {
			return Double.valueOf(shul).intValue();
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}
	// 运费、积分
	public String shiftFee;
	public String saleCredit;
	// 最小采购金额
	public String minOrderFee;

	public String goodsMainPhoto;
	public String goodsInfo;
}
