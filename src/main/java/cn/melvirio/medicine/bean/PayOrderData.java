/*
 * Holds payment data for an order: identifiers, cart ids, a pay-info string and a statement link.
 * A nested PayPublicData carries the main and backup receiving-account details.
 */
package cn.melvirio.medicine.bean;

import java.io.Serializable;

public class PayOrderData implements Serializable {

    public String gcount;
    public String payinfo;
    public String orderNo;
    public String orderId;
    public String cartIds;
    public String code_img_url;// 电子对账单链接
    public PayPublicData office;

    public class PayPublicData implements Serializable {
        public String fkAccountNo;// 入账账号：办公
        public String fkBankName;// 入账银行：办公
        public String fkJgName;// 入账的集团/机构：办公
        public String accountNo;// 备用：账号
        public String bankName;// 备用：开户行
        public String jgName;// 备用：开户集团/机构
    }

}
