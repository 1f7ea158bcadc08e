/*
 * Receipt record for confirming a payment type: submit time, total, received and payable amounts,
 * receipt and order numbers, and the paymentType and payType codes described in the block comment
 * below.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class PayTypeConfirmBean implements Serializable {

    /*"id":"收款单id",
            "submitTime":"提交时间",
            "orderNo":"销售单号",
            "totalMoney":"总金额",
            "receiptNo":"收款单号",
            "totalReceiptMoney":"收款金额",
            "payMoney":"应收款金额",
            "paymentType":"paymentType-1 ：支付宝  paymentType-2：微信  paymentType-3：医呗支付 paymentType-4：线下支付",
            "payType":"queryType-1:收款单  queryType-2：预收款单"*/
    public String id;
    public String submitTime;
    public String totalMoney;
    public String totalReceiptMoney;
    public String receiptNo;
    public String orderNo;
    public String payMoney;
    public String paymentType;
    public String payType;
}
