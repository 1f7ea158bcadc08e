/*
 * Payment response holding payInfo for the payment call and lastNo as a reference number.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class PayAliBean implements Serializable {
    public String payInfo;
    public String lastNo;

}
