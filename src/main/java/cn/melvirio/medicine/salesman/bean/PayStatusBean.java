/*
 * Payment result fields: transaction and order numbers, amount, pay type and status, payment
 * number and type, all strings.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class PayStatusBean implements Serializable {

    public String transactioNo;
    public String orderNo;
    public String payAmount;
    public String payType;
    public String payStatus;
    public String paymentNo;
    public String paymentType;
}
