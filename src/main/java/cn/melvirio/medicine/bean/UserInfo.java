/*
 * Holds a user's profile, balance, points, coupons and institution details. Numbers that arrive as
 * strings are parsed by getters that return 0 on null or invalid text. saveUserInfo writes chosen
 * fields to SpUtils under fixed keys and writes one entry per institution for its public-transfer
 * flag. It then sets an alias on the application, a step that needs the Context to be an Activity.
 */
package cn.melvirio.medicine.bean;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.MyApplication;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    public String id;
    public String nickName;
    public int totalInviteUser, totalInvitePoint;
    public int ywType; // 2个人1机构 3科室
    public String inviteCode;
    public String inviteUserName;
    public String flag;
    public String inviteUserPhone;

    public String enterpriseName;
    public String jigid;
    public String depId;
    public String hospitalName;
    public String keshiName;
    public String token;
    public String nowFee;
    public String totalFee;
    public String share1, share2;
    public String userPoint;
    public String userCoupon;
    public String qrcode;
    public String createDate;

    public String loginName; // 加入邀请码中
    public String phone;
    public String photo;
    public String userImage;
    public String name;
    public String trueName;
    public String sex;
    public String age;
    public String health;
    public String card;
    public String img1, img2;//yyzz ylzc
    public String country;
    public String province;
    public String city;
    public String jianj;
    public String kaihh;
    public String kaihzh;
    public String kaihr;
    public String guahFee, wenzFee;
    public String hxusername, hxpassword;
    public String bcUserType; // 0=非总经理 =1总经理
    public String sfkk;
    public String adjustPriceType; // 1 否 2是
    public List<JiGBean> isPublicTransfer;// 对公转账————》是否公对转账：0否，1是
    public String signContinueDay;// 连续签到天数
    public String totalSignDay;// 签到总天数
    public String shanch;// 机构械商

    /**
     * Defaults to false, and saveUserInfo does not store it.
     */
    public boolean isKPY = false;

    public class JiGBean implements Serializable {
        public String jigid;
        public String isPublicTransfer;// 对公转账————》是否公对转账：0否，1是
    }

    /**
     * Returns 0.0 when nowFee is null or not a number.
     */
    public double getUserBalance() {
        try {
            return Double.parseDouble(nowFee);
        } catch (Exception e) {
            return 0.0D;
        }
    }

    /**
     * Integer.parseInt rejects decimals, so a userPoint of "12.5" returns 0, the same as null or
     * invalid text.
     */
    public int getUserIntegral() {
        try {
            return Integer.parseInt(userPoint);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getYwIdType() {
        return ywType;
    }

    public int getUserCouponCount() {
        try {
            return Integer.parseInt(userCoupon);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Each string field is stored as "" when null or empty, so an empty string is written instead
     * of null, while ywType is stored as an int.
     */
    public void saveUserInfo(Context context) {
        SpUtils.putData(context, "user_token", TextUtils.isEmpty(token) ? "" : token);
        SpUtils.putData(context, "user_id", TextUtils.isEmpty(id) ? "" : id);
        SpUtils.putData(context, "user_phone", TextUtils.isEmpty(phone) ? "" : phone);
        SpUtils.putData(context, "user_avatar", TextUtils.isEmpty(userImage) ? "" : userImage);
        SpUtils.putData(context, "user_nick_name", TextUtils.isEmpty(nickName) ? "" : nickName);
        SpUtils.putData(context, "user_id_card", TextUtils.isEmpty(card) ? "" : card);
        SpUtils.putData(context, "bank_name", TextUtils.isEmpty(kaihh) ? "" : kaihh);
        SpUtils.putData(context, "bank_num", TextUtils.isEmpty(kaihzh) ? "" : kaihzh);
        SpUtils.putData(context, "bank_user_name", TextUtils.isEmpty(kaihr) ? "" : kaihr);
        SpUtils.putData(context, "user_enterpriseName",
                TextUtils.isEmpty(enterpriseName) ? "" : enterpriseName);
        SpUtils.putData(context, "hxusername", TextUtils.isEmpty(hxusername) ? "" : hxusername);
        SpUtils.putData(context, "hxpassword", TextUtils.isEmpty(hxpassword) ? "" : hxpassword);
        SpUtils.putData(context, "bcUserType", TextUtils.isEmpty(bcUserType) ? "" : bcUserType);
        SpUtils.putData(context, "sfkk", TextUtils.isEmpty(sfkk) ? "" : sfkk);
        SpUtils.putData(context, "adjustPriceType",
                TextUtils.isEmpty(adjustPriceType) ? "" : adjustPriceType);
        SpUtils.putData(context, "ywType", getYwIdType());// 2个人1机构 3科室
        SpUtils.putData(context, "jigId", !TextUtils.isEmpty(jigid) ? jigid : "");// 机构Id
        // Each institution's jigid becomes a key of its own, so these keys share a namespace with
        // the fixed keys above. A blank flag is stored as "0".
        if (isPublicTransfer != null && isPublicTransfer.size() > 0) {
            for (int i = 0; i < isPublicTransfer.size(); i++) {
                SpUtils.putData(context, isPublicTransfer.get(i).jigid,
                        TextUtils.isEmpty(isPublicTransfer.get(i).isPublicTransfer) ? "0"
                                : isPublicTransfer.get(i).isPublicTransfer);// 每个机构是否对公转账
            }
        }
        try {
            // The cast needs an Activity; with any other Context the ClassCastException is caught
            // and printed, and no alias is set, though the preferences above are already saved.
            // The alias is "app_" plus the id, such as "app_42" for id 42, and a null id gives
            // "app_null".
            MyApplication application = (MyApplication) ((Activity) context).getApplication();
            application.setAlias("app_" + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
