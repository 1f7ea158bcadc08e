/*
 * Child entry of a menu, with menuIntro also filled from the "name" or "className" keys. The only
 * constructor takes menuIntro and leaves id null.
 */
package cn.melvirio.medicine.salesman.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuListChild implements Serializable{

    public String id;
    @SerializedName(value = "menuIntro", alternate = {"name", "className"})
    public String menuIntro;


    public MenuListChild(String menuIntro) {
        this.menuIntro = menuIntro;
    }
}
