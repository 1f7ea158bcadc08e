/*
 * Registers the app with WeChat through the open SDK, using the app id that API looks up for this
 * activity.
 */
package cn.melvirio.medicine.salesman.wxapi;

import android.app.Activity;

import cn.melvirio.medicine.salesman.net.API;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录
 */
public class WxLogin {

    //将应用注册到微信
    public static void initWx(Activity activity) {
        String appId = API.getWxAppId(activity);
        // The true flag asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
    }
}
