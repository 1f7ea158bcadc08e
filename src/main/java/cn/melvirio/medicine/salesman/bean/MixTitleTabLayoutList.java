/*
 * Describes one tab: a title plus int icon, background and text colour values. The constructors
 * set the title and then, optionally, the other three. Anything not passed stays 0, and url stays
 * null.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class MixTitleTabLayoutList implements Serializable{

    public MixTitleTabLayoutList(String title) {
        this.title = title;
    }

    public MixTitleTabLayoutList(String title, int icon, int bcg) {
        this.title = title;
        this.icon = icon;
        this.bcg = bcg;
    }
    public MixTitleTabLayoutList(String title, int icon, int bcg, int textColor) {
        this.title = title;
        this.icon = icon;
        this.bcg = bcg;
        this.textColor = textColor;
    }
    /**
     * Never set by a constructor, so false until assigned.
     */
    public boolean defaultSelected;//是否默认被选中
    public String title;//标题
    public int icon;//图片
    public int bcg;//背景图片
    public int textColor;//文字颜色

    public String url;



}
