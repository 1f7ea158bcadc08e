package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Several fields pair a code with a display label, e.g. orderStatus with orderStatusLabel and
 * refundMoneyWay with refundMoneyWayLabel.
 */
public class DetailBean implements Serializable {

    public String orderNo;//订单号
    public String enterpriseName;//客户名称

    public String orderStatus;//状态 订单状态: -1=驳回订单 0=全部订单, 1=待添加购物车,2=进入查看中,3=待确认 4=待支付 10=已支付,待发货  15=已发货,待签收 21=审核通过,待开票/拆零
    public String orderStatusLabel;//状态标题

    public String submitTime;//时间
    public String totalMoney;//总金额
    public String payMoney;//实付金额
    public String payTypeLabel;//支付方式
    public String freight;//运费
    public String receiver;//联系人/收件人
    public String receiverPhone;//收件人手机号
    public String receiveAddr;//详细地址

    public String paymentType;//货到付款、在线支付
    public String paymentTypeLabel;
    public String payType;//支付类型
    public String staffName;//员工名称
    public String deptName;//公司名称
    public String teamName;//团队名称
    public String salesman;//业务员

    public String lastNo;//上一笔订单编号
    public String refundMoneyWay;//退款方式
    public String refundMoneyWayLabel;//退款方式
    public String refundMoneyStatus;//退款状态
    public String refundMoneyStatusLabel;//退款状态标题
    public String refundMoneyNo;//退款单号
    public String totalRefundMoney;//退款总金额

    /**
     * Both lists hold BusinessCartBean, which also carries refundNum and refundMoney for return
     * lines.
     */
    public List<BusinessCartBean> itemList;
    public List<BusinessCartBean> orderItemList;
}
