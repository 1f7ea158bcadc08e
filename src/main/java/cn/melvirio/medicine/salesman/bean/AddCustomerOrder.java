package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;
import java.util.List;

/**
 * goodsStr carries goods ids as JSON text; goodsList holds the cart items as objects.
 */
public class AddCustomerOrder implements Serializable {
	public String jigid;// 机构id	机构id
	public double totalCount;// 商品数量		商品数量
	/**
	 * totalPrice sums sale prices, while totalPriceCdj sums deal prices.
	 */
	public double totalPrice;// 商品价格		商品价格(销售价)
	public double totalPriceCdj;// 商品成交价价格		商品成交价之和
	public double shiftfee;// 运费金额	运费金额
	public String shdh;// 收货电话		收货电话
	public String shdz;// 收货地址	收货地址
	public String userImage;// 图片	医院体验客户图片
	public String khId;// 客户id	医院体验客户id
	public String enterpriseName;// 医院名称	医院体验客户医院名称
	public String shouhr;// 收货人	收货人名称
	public String kpfs;// 开票方式	开票方式
	public String goodsStr;// 产品id JSON字符串
	public List<CustomerCartGoodsList> goodsList; // 产品id 集合
	public String cartIds;
}
