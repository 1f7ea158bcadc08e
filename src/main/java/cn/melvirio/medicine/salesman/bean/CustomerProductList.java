/*
 * Holds one product list row with its fields as text. getShuL truncates the parsed stock and
 * returns Integer.MAX_VALUE when the stock is null or unparseable.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class CustomerProductList implements Serializable {
	public String id;
	public String shangpmc;// 产品名称
	public String jigmc;// 经销商名称
	public String shangpgg;// 规格
	public String shangpyxq;
	public String shengccj;// 生产厂家
	public String shul;// 剩余数量
	public String price;// 供货价
	public String goodsMainPhoto;

	// 商品库存
	public int getShuL() {
		try {
			return Double.valueOf(shul).intValue();
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}
}
