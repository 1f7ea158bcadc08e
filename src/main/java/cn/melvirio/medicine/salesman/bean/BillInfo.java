package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every amount, date and page number here is a String, so parse it before arithmetic or
 * comparison.
 */
public class BillInfo implements Serializable {

	public List<BillInfoDetail> list;
	
	public class BillInfoDetail implements Serializable{
		public String id;
		public String orderNo;// 订单编号
		public String danjbh;// 开票编号
		public String createTime;// 订单日期
		public String jigmc;// 购买单位名称
		public String kpLx;// 开票类型  1单张开具2汇总开具
		public String fpDm;// 发票代码
		public String fpHm;// 发票号码
		public String fpUrl;// 发票路由地址
		public String shPrice;// 商品金额(含税不含运费)
		public String fpTotalPrice;// 发票合计金额
		public String enterpriseName;// 发票交货地址
		public String kpRq;// 开票日期
		public String fpFs;// 飞入邮箱或手机号
		/**
		 * Both page fields hold numbers as text.
		 */
		public String fpPage;// 关联页码
		public String fpPageAll;// 总页码
		public String updateTime;// 更新订单时间
		public String jigid;// 医院id
	}
}
