package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 退款bean
 */

public class RefundBean implements Serializable {
    public String totalTjPrice;//退款货款金额
    public String totalOrderRefundPrice;//实际退款金额
    public List<ReFundBeanChild> orderRefund;
    /**
     * One refund record. The server sends the label fields next to each code, so no local mapping
     * is done.
     */
    public class ReFundBeanChild{
        public String refundType;//退款类型 0:货款；1:运费
        public String refundTypeLabel;//退款类型标识
        public String refundStatus;//退款状态 0:待退款；1:退款中；2:已完成
        public String refundStatusLabel;//退款状态标识
        public String payType;//支付方式 0:微信支付；1:支付宝支付
        public String createDate;//退款时间
        public String jigid;//供应商ID
        public String money;//到账金额
    }
}
