/*
 * Plain holder for a supplier name and the compound-prefixed bank, account and finance-phone
 * fields, all strings and with no logic.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class FuFangDetailBean implements Serializable {

    public String id;
    public String supplierName;
    public String compoundBankDeposit;
    public String compoundBankNo;
    public String compoundSubBankDeposit;
    public String compoundCorporateAccount;
    public String compoundFinancePhone;
}
