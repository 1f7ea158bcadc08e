/*
 * Holds one main menu entry: its icon, background, title and the activity class it leads to.
 */
package cn.melvirio.medicine.salesman.bean;

import android.app.Activity;

import java.io.Serializable;

public class MainMenu implements Serializable {

    public MainMenu() {
        super();
    }

    /**
     * Fills every field. The no-argument constructor leaves all of them at their defaults.
     */
    public MainMenu(int imageLogo, int imageBg, String name,
                    Class clazz) {
        super();
        this.imageLogo = imageLogo;
        this.imageBg = imageBg;
        this.name = name;
        this.clazz = clazz;
    }

    public int imageLogo;// 图标
    public int imageBg; // 背景色
    public String name; // 标题
    public Class<Activity> clazz;// 跳转目标地址
}
