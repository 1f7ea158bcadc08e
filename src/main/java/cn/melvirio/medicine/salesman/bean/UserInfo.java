package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

/**
 * The logged-in staff member. tokenInfo holds the token that later requests use.
 */
public class UserInfo implements Serializable {

//    deptName	string	科室名称/大区
//    roleCode	string	页面标识
//    roleName	string	角色值
//    staffName	string	员工姓名
//    staffNo	string	工号
//    staffPhone	string	手机号码
//    tokenInfo	object	token对象
//    tokenName	string	TOKEN名称
//    tokenTimeout	long	TOKEN剩余有效期(秒)
//    tokenValue	string	TOKEN值

    public String deptName;
    public String roleCode;
    public String roleName;
    public String staffName;
    public String staffNo;
    public String staffPhone;
    public String supplierId;
    public UserInfoToken tokenInfo;



    public class UserInfoToken{
        public boolean isLogin;
        public String tokenName;
        /**
         * The table lists this as a long count of seconds, but it is kept as a string, so parse it
         * before arithmetic.
         */
        public String tokenTimeout;
        public String tokenValue;
        public String tokenSessionTimeout;
        public String sessionTimeout;

        public String loginId;
        public String loginType;
        public String loginDevice;
        public String tag;

    }

}
