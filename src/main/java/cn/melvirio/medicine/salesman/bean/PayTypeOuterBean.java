/*
 * Wraps the payment-choice data returned as one object: filter entries, payment method groups each
 * with checkable options, and customer and salesman assignment lists. PayPersonBean nests its own
 * customer list of the same PayTypeSxed type. PayTypeBean and PayPersonBean are inner, non-static
 * classes, so each instance is tied to an enclosing PayTypeOuterBean.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;
import java.util.List;

public class PayTypeOuterBean implements Serializable {
    public List<PayTypeSxed> sxed; //搜索条件
    public List<PayTypeBean> zffs; //支付方式
    public List<PayTypeSxed> kfInfo; //客户分配列表
    public List<PayPersonBean> yewKfInfo; //业务员分配列表

    public class PayTypeBean implements Serializable {
        public String zfTitle;
        public List<PayTypeCheck> zfType;
    }

    public class PayPersonBean implements Serializable {
        public String yewy; //业务员id
        public String yewyEd; //业务员名
        public List<PayTypeSxed> kfInfo; //客户列表
    }

    public static class PayTypeSxed implements Serializable {
        public String id; //客户id
        public String yewy; //业务员id
        public String kfName; //客户名
        public float xsxdq; //剩余信贷额
        public String xdlx; //信贷类型 2：可取消信贷 1：不可取消信贷
        public String sysUserId;
    }

    public static class PayTypeCheck implements Serializable {
        public int payTypeId; //支付方式id 1.微信支付，2.支付宝支付，3.线下账户支付，4.承兑，5.迟提货
        public String payTypeLabel;
        public String payTypePicture;
        /**
         * Starts false and is changed only through setCheck or direct assignment.
         */
        public boolean isCheck = false;

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
