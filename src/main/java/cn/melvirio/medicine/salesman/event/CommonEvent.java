/*
 * Carries a single integer type code for general event dispatch.
 */
package cn.melvirio.medicine.salesman.event;

/**
 * 基于通用事件分发
 */
public class CommonEvent {
    public int type;
    public CommonEvent(int type) {
        this.type = type;
    }
}
