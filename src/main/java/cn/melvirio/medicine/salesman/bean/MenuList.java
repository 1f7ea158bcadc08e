/*
 * One menu or category entry with an optional list of child entries. menuIntro and menuImg also
 * accept name/className and image/classImg keys from JSON. isSelect and isCustomField are plain
 * flags the constructors leave false unless isSelect is passed in.
 */
package cn.melvirio.medicine.salesman.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MenuList implements Serializable{

    public MenuList(String id, String menuIntro, List<MenuListChild> child, boolean isSelect) {
        this.id = id;
        this.menuIntro = menuIntro;
        this.child = child;
        this.isSelect = isSelect;
    }

    public MenuList() {
    }

    public String id;
    @SerializedName(value = "menuIntro", alternate = {"name", "className"})
    public String menuIntro;
    @SerializedName(value = "menuImg", alternate = {"image", "classImg"})
    public String menuImg;
    public List<MenuListChild> child;
    public boolean isSelect;
    public boolean isCustomField;
}
