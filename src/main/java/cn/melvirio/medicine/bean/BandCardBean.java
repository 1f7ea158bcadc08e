/*
 * A plain data holder for one bank card; all fields are public and start out null.
 */
package cn.melvirio.medicine.bean;

/**
 * 银行卡
 */
public class BandCardBean {
    public String id;
    public String logo;
    public String name;
    public String CardType;
    public String cardId;
    public String color;
    public String bankName;
}
