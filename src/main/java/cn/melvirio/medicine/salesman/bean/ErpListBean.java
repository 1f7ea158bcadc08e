/*
 * Page of ERP document rows, with the total kept as a string. Each row's orderType code is mapped
 * to a display name and a color resource by two switches that need to stay in step. "orderType-3",
 * "orderType-2" and "orderType-1" each have a name and a color; any other code gets an empty name
 * and a default color.
 */
package cn.melvirio.medicine.salesman.bean;

import cn.melvirio.medicine.salesman.R;

import java.io.Serializable;
import java.util.List;

public class ErpListBean implements Serializable {

    public String total;

    public List<ErpList> list;

    public class ErpList implements Serializable {
        public String memberId;
        public String onlineNo;//单号
        public String orderNo;//线下订单号
        public String orderType;//类型 orderType-3：退货单 orderType-1:出库单 orderType-2：调价单  1业务,2—类型(出库单-绿,退货单-红,调价单-水蓝),3-出库金额,4-业务员(操作到此单据的基础资料业务员),5-出库日期
        public String orderTime;
        public String enterpriseName;//客户名称
        public String customerName;//客户单位
        public String orderMoney;//出库金额
        public String saleName;//业务员

        public String getOrderType() {
            // orderType must be non-null here, because a switch on a null String throws
            // NullPointerException before the default branch is reached.
            switch (orderType) {
                case "orderType-3"://退货单
                    return "退货单";
                case "orderType-2"://调价单
                    return "调价单";
                case "orderType-1"://出库单
                    return "出库单";
                default:
                    return "";
            }
        }

        /**
         * Returns a color resource id, not a color value, so the caller has to resolve it through
         * resources.
         */
        public int getTypeColor() {
            switch (orderType) {
                case "orderType-3"://退货单
                    return R.color.color_9400;
                case "orderType-2"://调价单
                    return R.color.color_4633;
                case "orderType-1"://出库单
                    return R.color.color_bc9c;
                default:
                    return R.color.color_9999;
            }
        }
    }
}
