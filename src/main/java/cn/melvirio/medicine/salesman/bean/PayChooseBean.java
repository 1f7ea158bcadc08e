/*
 * One selectable payment option: display name, code, notes, a chosen flag, and credit fields
 * (available line, bill status). getPayNotes supplies a default note from the code when none was
 * sent. checkPay rejects the credit option payType-2 when it is overdue or the order total exceeds
 * the line.
 */
package cn.melvirio.medicine.salesman.bean;

import android.text.TextUtils;

import cn.melvirio.medicine.salesman.utils.CommonUtil;

import java.io.Serializable;

public class PayChooseBean implements Serializable {
    public String payWay;//支付方式
    public String payWayCode;//支付编码
    public String payNotes;//支付说明
    public boolean isChoose;
    //可用额度
    public String availableLine;
    //账期状态
    public String billStatus;

    /**
     * A non-empty payNotes is returned unchanged. Without notes, payType-1 and payType-6 get the
     * recommended-for-WeChat-and-Alipay note. paymentType-1 to -4 each get a fixed Alipay or
     * WeChat app or QR note, and any other code gets "".
     */
    public String getPayNotes() {
        if(TextUtils.isEmpty(payNotes)){
            if(!"payType-1".equals(payWayCode)&&!"payType-6".equals(payWayCode)){
                if("paymentType-2".equals(payWayCode)){
                    return "调用微信支付";
                }else if("paymentType-1".equals(payWayCode)){
                    return "调用支付宝支付";
                }else if("paymentType-3".equals(payWayCode)){
                    return "生成微信二维码扫描支付";
                }else if("paymentType-4".equals(payWayCode)){
                    return "生成支付宝二维码扫描支付";
                }else{
                    return "";
                }
            }else{
                return "推荐微信和支付宝用户使用";
            }
        }else{
            return payNotes;
        }

    }

    public PayChooseBean() {
    }

    public PayChooseBean(String payWay, String payWayCode) {
        this.payWay = payWay;
        this.payWayCode = payWayCode;
    }

    public PayChooseBean(String payWay, String payWayCode, String payNotes, boolean isChoose) {
        this.payWay = payWay;
        this.payWayCode = payWayCode;
        this.payNotes = payNotes;
        this.isChoose = isChoose;
    }

    //检查账期，如果账期不适用，返回false
    public boolean checkPay(String orderTotalPrice){
        if("payType-2".equals(payWayCode)){
            //账期
            //如果账期状态是逾期
            if("overdueStatus-1".equals(billStatus)){
                return false;
            }

            if(!TextUtils.isEmpty(orderTotalPrice)&&CommonUtil.compareBigDecimal(orderTotalPrice,availableLine)){
                return false;
            }
        }
        return true;
    }
}
