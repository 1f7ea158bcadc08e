/*
 * Wraps one refresh-type int set by the constructor, in a field that stays public and mutable.
 */
package cn.melvirio.medicine.bean;

import java.io.Serializable;

/**
 * 刷新页面的类型
 */
public class PageRefresh implements Serializable {
    public int type;

    public PageRefresh(int type) {
        this.type = type;
    }
}
