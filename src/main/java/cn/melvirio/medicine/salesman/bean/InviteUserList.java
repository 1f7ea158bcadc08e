/*
 * Holds one invited user. Gson fills userName from "userName", "title" or "nickName", sales from
 * "totalPrice" and amount from "incomeFee".
 */
package cn.melvirio.medicine.salesman.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InviteUserList implements Serializable {

    @SerializedName(value = "userName", alternate = {"title", "nickName"})
    public String userName;
    public String phone;

    public String id;
    public String userId;
    @SerializedName("totalPrice")
    public String sales;
    @SerializedName("incomeFee")
    public String amount;
    public String createDate;
}
