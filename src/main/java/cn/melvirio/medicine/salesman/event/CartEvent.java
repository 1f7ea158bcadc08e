/*
 * An event with only an int type code, fixed at construction.
 */
package cn.melvirio.medicine.salesman.event;

/**
 * 购物车变动（type 1、2 时购物车列表刷新）
 */
public class CartEvent {
    public int type;

    public CartEvent(int type) {
        this.type = type;
    }
}
