package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

/**
 * Client profile; amounts and expiry dates are all kept as strings, so callers parse them
 * themselves.
 */
public class ClientDetailBean implements Serializable {
    public String id;
    public String memberId;
    public String memberType;
    public String memberTypeValue;//企业类型
    public String enterpriseName;//企业名称
    public String supplierId;// 供应商ID
    public String supplierName;// 供应商
    public String legalName;// 法定代表人
    public String account;// 开户银行账户
    public String bank;// 开户行
    public String priceGroup;// 所属价格组,客户的价格组 批发企业对药店设置价格组
    public String priceGroupValue;// 所属价格组
    public String linkMan;// 联系人
    public String linkPhone;// 联系电话
    public String consigneePhone;// 收货人联系电话
    public String consignee;// 收货人姓名
    public String consigneeAdress;// 收货人地址
    public String remark;// 备注信息
    public String businessScope;// 生产经营范围 Code
    public String businessScopeValue;// 生产经营范围 Label

    public String usableAmount;//可用赊销额度
    public String salesman;//销售员
    public String invoiceType;//开票类型
    /**
     * Carries its own salesman and usableAmount beside the top-level fields of the same names.
     */
    public ErpwldwCredit erpwldwCredit;//销售员ERP系统客户积分、赊销额度用款申请

    public String secondInstrumentExpireDate;//二类医疗器械许可证号到期日
    public String foodLicenseExpireDate;//食品经营许可证到期日
    public String medicalInstitutionExpireDate;//医疗机构执业许可证到期日
    public String drugsExpireDate;//营业执照号有效期到期  药品经营许可证
    public String instrumentExpireDate;//有效期限 经营许可证/资质
    public String businessLicenseExpireDate;//营业执照到期
    public String powerOfAttorneyExpireDate;//经销授权书到期日
    public String area;//区
    public String city;//市
    public String province;//省

    /**
     * Non-static inner class, so each instance is tied to an enclosing ClientDetailBean.
     */
    public class ErpwldwCredit implements Serializable {
        public String salesman;
        public String usableAmount;
        public String creditAmount;
    }
}
