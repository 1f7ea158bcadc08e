/*
 * Describes one payment option: its display name, type code, enabled flag, usable balance and
 * whether it is chosen. getPayNotes turns the type code into a hint line for the option.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

/*
 * 支付方式 实体类
 * */
public class WayList implements Serializable {

    public String payTypeName;
    public String payType;
    public String isEnable;
    public String usableAmount;//可用余额
    /**
     * Set by the three- and four-argument constructors; the others leave it false.
     */
    public boolean isChoose;

    public WayList() {
    }

    public WayList(String payTypeName, String payType) {
        this.payTypeName = payTypeName;
        this.payType = payType;
    }

    public WayList(String payTypeName, String payType, boolean isChoose) {
        this.payTypeName = payTypeName;
        this.payType = payType;
        this.isChoose = isChoose;
    }

    public WayList(String payTypeName, String payType, boolean isChoose, String isEnable) {
        this.payTypeName = payTypeName;
        this.payType = payType;
        this.isChoose = isChoose;
        this.isEnable = isEnable;
    }


    /**
     * Compares constant strings against payType, so a null or unlisted code falls through to the
     * empty string; payType-1 and payType-7 share one note.
     */
    public String getPayNotes(){
        if("payType-1".equals(payType) || "payType-7".equals(payType)){
            return "推荐微信和支付宝用户使用";
        }else if("paymentType-2".equals(payType)){
            return "调用微信支付";
        } else if("paymentType-1".equals(payType)){
            return "调用支付宝支付";
        } else if("paymentType-5".equals(payType)){
            return "生成微信二维码扫描支付";
        }else if("paymentType-4".equals(payType)){
            return "生成支付宝二维码扫描支付";
        }
        return "";
    }

}
