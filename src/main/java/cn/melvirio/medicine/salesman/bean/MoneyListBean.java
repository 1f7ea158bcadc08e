/*
 * Pairs a memberId with the enterprise name shown for it.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class MoneyListBean implements Serializable{
    public String memberId;
    public String enterpriseName;//企业名称
}
