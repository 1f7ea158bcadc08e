/*
 * An event that carries only an int type code, set once in the constructor.
 */
package cn.melvirio.medicine.event;

/**
 * 购物车页的通知（type 1：已刷新）
 */
public class ShopCartEvent {
    public int type;

    public ShopCartEvent(int type) {
        this.type = type;
    }
}
