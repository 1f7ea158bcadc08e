package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

/**
 * Money fields start as "0.00", but uncollectedMoney starts as "", so parse it with care.
 */
public class PayMoneyListBean implements Serializable {

    public String id="";//	Int	主键id
    public String documentNo="";//	String	销售或者销退单号
    public String enterpriseName="";//	String	企业名称
    public String orderType="";//	String	销售或者销退 orderType-1: 销售 2：销退
    public String orderTypeLabel="";//	String	销售或者销退 对应的文本
    public String orderMoney="0.00";//	String	销售或者销退 单据金額
    public String receiptTime="";//	Date	日期
    public String receivedMoney="0.00";//	Float	已收款
    public String uncollectedMoney="";//	Float	应收未收款
    public String salesman="";//	String	销售员
    public boolean isSelected;
}
