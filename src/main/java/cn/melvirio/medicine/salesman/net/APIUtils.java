/*
 * Static helpers shared by the salesman app's screens and presenters. They read login state and
 * the user id from preferences and pick a client-type code from the package name. They build the
 * request parameter map that carries an encrypt entry, and format counts, prices, stock, distances
 * and dates for display. They also open screens by ARouter path. getAppType and getClassType
 * depend on the doctor_login flag stored elsewhere, so their result for the customer package
 * changes once that flag is written.
 */
package cn.melvirio.medicine.salesman.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AESUtils;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.utils.CommonUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class APIUtils extends JsonUtils {

    /***
     * 获取保存数据的sp
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        // Opens the private preferences file named "medicine". isLogin, getUserId and
        // isLoginDoctor below read through SpUtils instead of this method.
        return context.getSharedPreferences("medicine", Context.MODE_PRIVATE);
    }

    /***
     * app的类型(0：其他 1：药商端 2：会员端 3：业务员端 4：医生登录的会员端)
     */
    public static int getAppType(Context context) {
        // The codes follow the doc comment. The customer package returns 4 instead of 2 while the
        // doctor_login flag is true. Any package not listed, for example one with an extra suffix
        // such as ".debug", fails every equals check and gets 0.
        String pkgName = context.getPackageName();
        if (TextUtils.equals(pkgName, "cn.melvirio.medicine.business")) {
            return 1;
        } else if (TextUtils.equals(pkgName, "cn.melvirio.medicine.customer")) {
            if (isLoginDoctor(context)) {
                return 4;
            }
            return 2;
        } else if (TextUtils.equals(pkgName, "cn.melvirio.medicine.salesman")) {
            return 3;
        }
        return 0;
    }

    /**
     * 获取门户类型 0药商端 1业务端 2会员端 3医生登录的会员端 -1其他
     */
    public static String getClassType() {
        // Makes the same package checks as getAppType but numbers them differently and returns
        // strings: salesman is "1" here versus 3 there, and business is "0" versus 1. It reads the
        // package from MyApplication.app, so that static must already be set.
        String pkgName = MyApplication.app.getPackageName();
        if (TextUtils.equals(pkgName, "cn.melvirio.medicine.business")) {
            return "0";
        } else if (TextUtils.equals(pkgName, "cn.melvirio.medicine.customer")) {
            if (isLoginDoctor(MyApplication.app)) {
                return "3";
            }
            return "2";
        } else if (TextUtils.equals(pkgName, "cn.melvirio.medicine.salesman")) {
            return "1";
        } else {
            return "-1";
        }
    }

    /***
     * 默认的加密参数
     */
    public static Map<String, String> getParams() {
        // Passes a null key, so the map carries only the encrypt entry built from
        // MyApplication.AESVALUE.
        return getParams(null, MyApplication.AESVALUE);
    }

    /***
     * 指定加密参数
     */
    public static Map<String, String> getParams(String key, String value) {
        // A new mutable map on each call, so callers can add their own fields without touching
        // another request's map.
        Map<String, String> params = new HashMap<String, String>();
        // With a null value the map comes back empty, without even the encrypt entry.
        if (value == null) return params;
        params.put("encrypt", AESUtils.encode(value));
        // The plain value is added under key only when a key is given. With a null key, as
        // getParams() passes, only the encoded form is sent.
        if (key != null) {
            params.put(key, value);
        }
        return params;
    }

    /***
     * 当前用户是否登录
     */
    public static boolean isLogin() {
        // Defaults to false, so a missing entry counts as logged out. The cast requires the stored
        // value to be a Boolean.
        return (boolean) SpUtils.getData(AfApplication.appContext, "user_login", false);
    }

    /***
     * 获取当前用户的userId
     */
    public static String getUserId() {
        // Returns an empty string when no user_id has been stored.
        return (String) SpUtils.getData(AfApplication.appContext, "user_id", "");
    }

    /***
     * 当前用户是否是医生登录
     */
    public static boolean isLoginDoctor(Context context) {
        // Unlike the two methods above, this one reads through the caller's context. It is false
        // when the flag was never written.
        return (boolean) SpUtils.getData(context, "doctor_login", false);
    }

    /***
     * 将数字格式化，大于1000的数字，已k为单位展示，如1.5k；大于10000000的以kw为单位
     */
    public static String getFormatCount(int num) {
        // Both thresholds are strict. 1000 stays "1000". 1500 becomes get1Point(1.5)+"k". 20000000
        // becomes get1Point(2.0)+"kw", because 10000000 is the kw unit.
        if (num > 1000) {
            if (num > 10000000) {
                return AtyUtils.get1Point(num * 1.0 / 10000000) + "kw";
            }
            return AtyUtils.get1Point(num * 1.0 / 1000) + "k";
        }
        return num + "";
    }

    public static String formatShoppingCarCount(int count) {
        // Caps the badge text: 99 shows "99", and 100 or more shows "99+". Negative counts pass
        // through unchanged.
        if (count <= 99) {
            return String.valueOf(count);
        } else {
            return "99+";
        }
    }

    public static SpannableStringBuilder getPriceAddRMB(String price) {
        // Price only, with no text before it and no unit after it.
        return getPriceAddRMB(null, price, null);
    }

    public static SpannableStringBuilder getAfterIntroPriceAddRMB(String price, String intro) {
        // The argument named intro here goes into the third, unit, position, so it is appended
        // after the price.
        return getPriceAddRMB(null, price, intro);
    }

    public static SpannableStringBuilder getBeforeIntroPriceAddRMB(String intro, String price) {
        // intro becomes the prefix placed before the ¥ sign.
        return getPriceAddRMB(intro, price, null);
    }

    /***
     * 给数字，添加符号（不为价格，格式化）
     */
    public static SpannableStringBuilder getPriceAddRMB(String intro, String price, String unit) {
        // Null parts are replaced so the builder never receives null; a null price therefore shows
        // as ¥ 0.
        if (intro == null) intro = "";
        if (price == null) price = "0";
        if (unit == null) unit = "";
        // The literal price 会员可见 is shown as text without the currency sign, still wrapped by
        // intro and unit.
        if (price.equals("会员可见")) {
            return SpannableStringUtils.getBuilder(intro)
                    .append("会员可见")
                    .append(unit)
                    .create();
        } else {
            // Differs from getPriceAddRMB2 in where the styling calls sit. Here
            // setProportion(0.7f) follows the ¥ append. There, setProportion(1.2f) and the red
            // color follow the price append.
            return SpannableStringUtils.getBuilder(intro)
                    .append("¥ ")
                    .setProportion(0.7f)
                    .append(price)
                    .append(unit)
                    .create();
        }
    }

    public static SpannableStringBuilder getPriceAddRMB2(Context context, String intro, String price, String unit) {
        if (intro == null) intro = "";
        if (price == null) price = "0";
        if (unit == null) unit = "";
        // The context is used only on the priced branch below, to look up color_ff0000. The
        // member-only branch does not touch it.
        if (price.equals("会员可见")) {
            return SpannableStringUtils.getBuilder(intro)
                    .append("会员可见")
                    .append(unit)
                    .create();
        } else {
            return SpannableStringUtils.getBuilder(intro)
                    .append("¥ ")
                    .append(price)
                    .setProportion(1.2f)
                    .setForegroundColor(context.getResources().getColor(R.color.color_ff0000))
                    .append(unit)
                    .create();
        }
    }


    /**
     * Produces the same text as getPriceAddRMB, with no proportion or color calls.
     */
    public static SpannableStringBuilder getPriceAddRMB3(String intro, String price, String unit) {
        if (intro == null) intro = "";
        if (price == null) price = "0";
        if (unit == null) unit = "";
        if (price.equals("会员可见")) {
            return SpannableStringUtils.getBuilder(intro)
                    .append("会员可见")
                    .append(unit)
                    .create();
        } else {
            return SpannableStringUtils.getBuilder(intro)
                    .append("¥ ")
                    .append(price)
                    .append(unit)
                    .create();
        }
    }


    /***
     * 商品的库存
     */
    public static SpannableStringBuilder getGoodsStock(String stock) {
        // A null or empty stock string shows "0" directly, without going through the int overload.
        if (TextUtils.isEmpty(stock)) {
            return SpannableStringUtils.getBuilder("0")
                    .create();
        }
        try {
            // Rounds half up to a whole number first: "12.5" gives 13, and "999.6" gives 1000,
            // which the int overload shows as 充足. A string such as "abc" makes BigDecimal throw
            // NumberFormatException, and 0 is shown.
            int stockCount = new BigDecimal(stock).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            return getGoodsStock(stockCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return getGoodsStock(0);
        }
    }

    public static SpannableStringBuilder getGoodsStock(int goodsStock) {
        // Stock of 1000 or more shows 充足 instead of a number. Anything lower, negatives included,
        // is shown as is.
        if (goodsStock >= 1000) {
            return SpannableStringUtils.getBuilder("充足")
                    .create();
        } else {
            return SpannableStringUtils.getBuilder(String.valueOf(goodsStock))
                    .create();
        }
    }


    /***
     * 格式化距离
     *
     * @param distance km为单位
     */
    public static String getFormatDistance(double distance) {
        // No rounding is applied; the double is concatenated as Java prints it, so 1.5 gives
        // "1.5km" and 2.0 gives "2.0km".
        return distance + "km";
    }


    public static String getTimeStampToDateString(String time, String patten) {
        // patten is a SimpleDateFormat pattern applied in the device's default locale. time must
        // hold epoch milliseconds, because it goes to new Date(long) after conversion by
        // CommonUtil.getLongValue.
        SimpleDateFormat sdf = new SimpleDateFormat(patten, Locale.getDefault());
        long goTimeTamp = CommonUtil.getLongValue(time);
        String goTime = sdf.format(new Date(goTimeTamp));
        return goTime;
    }

    public static void toActivity(Context context, String path) {
        // A null context or empty path is ignored silently instead of reaching ARouter.
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        ARouter.getInstance().build(path).navigation(context);
    }

    public static void toActivityAddBundle(Context context, String path, Bundle bundle) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        // Same guard as toActivity. The bundle's extras are attached to the route before
        // navigating.
        ARouter.getInstance().build(path).with(bundle).navigation(context);
    }

    public static void toActivityResult(Activity activity, String path, int requestCode) {
        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        // Takes an Activity because the result for requestCode is delivered back to that activity.
        ARouter.getInstance().build(path).navigation(activity, requestCode);
    }

    /***
     * 有效期在未来180天以内时返回true
     */
    public static boolean isShowXiao(String expirationDate) {
        boolean isShow = false;
        try {
            // Expects yyyy-MM-dd. A null or malformed string throws inside the try, is caught, and
            // the method returns false.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = format.parse(expirationDate);
            long result = date.getTime() - System.currentTimeMillis();
            // Counts whole days left, truncated. An expiry 179.9 days away counts as 179 and
            // returns true, while 180.5 days counts as 180 and returns false. Today's date parses
            // to midnight, which has already passed, so it gives a negative result and false.
            long day = result / (1000 * 60 * 60 * 24);
            if (result > 0 && day < 180) {
                isShow = true;
            } else {
                isShow = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    public static String getWxAppId(Context context) {
        return "YOUR_WECHAT_APP_ID";
    }
}
