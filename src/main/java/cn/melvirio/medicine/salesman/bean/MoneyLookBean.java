package cn.melvirio.medicine.salesman.bean;

public class MoneyLookBean {
    public String id;
    public String receiptNo;//	String	回款单号
    public String enterpriseName;//	String	企业名称
    /**
     * Amounts and dates arrive as strings, even where the notes list Float or Date.
     */
    public String receiptMoney;//	Float	回款金额
    public String payTypeLabel;//	String	付款文本
    public String payType;//	String	付款方式  paymentType-  1支付宝  2微信 3 医呗支付  4 线下支付
    public String payee;//	String	收款人
    public String status;//	String	状态   0  待审核  1 通过   2拒绝
    public String receiptTime;//	Date	回款时间
    public String statusLabel;
}
