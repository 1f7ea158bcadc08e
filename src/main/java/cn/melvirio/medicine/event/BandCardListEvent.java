/*
 * An event that carries a type code and, for some types, a JSON string; the one-argument
 * constructor leaves json null.
 */
package cn.melvirio.medicine.event;

/**
 * 银行卡列表的通知（type 1：已添加，2：已解绑，3：选中了json这张卡）
 */
public class BandCardListEvent {
    public int type;
    public String json;

    public BandCardListEvent(int type) {
        this.type = type;
    }

    public BandCardListEvent(int type, String json) {
        this.type = type;
        this.json = json;
    }
}
