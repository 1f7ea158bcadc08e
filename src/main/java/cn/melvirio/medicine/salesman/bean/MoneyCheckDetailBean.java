package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;
import java.util.List;

public class MoneyCheckDetailBean implements Serializable {
    /**
     * Text fields on this outer class start as empty strings, so a new instance holds no null for
     * them until one is assigned.
     */
    public String receiptNo="";//回款单号
    public String payType="";//付款方式  paymentType-  1支付宝  2微信 3 医呗支付  4线下支付
    public String receiptTime="";//回款时间
    public String receiptMoney="";//回款金额
    public String payTypeLabel="";
    public List<MoneyCheckDetailItemBean> itemList;

    public class MoneyCheckDetailItemBean{
        public String receiptNo="";//回款单号
        public String enterpriseName="";//企业名称
        public String receiptMoney="";//回款金额
        public String orderTypeLabel="";

        public String orderType;//订单类型：  orderType-1.销售单  2.全款收款单   3预收款单

    }
}
