/*
 * Application base that, on startup, sets the framework debug flag from the debuggable bit and
 * initializes the AES helpers and ARouter. It then routes NineGridView image loading to the shared
 * imageLoader and calls the subclass hooks in order: getAESValue, initShareInterface, initApp. The
 * location fields, the AES value and the share interface are static so any screen can read them
 * once startup has run.
 */
package cn.melvirio.medicine.salesman;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.multidex.MultiDex;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AESUtils;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.share.ShareInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.ninegrid.NineGridView;

public abstract class MyApplication extends AfApplication {
    /**
     * Location text fields start as empty strings rather than null.
     */
    public static String province = "";
    public static String city = "";
    public static String district = "";
    public static String street = "";
    public static String address = "";

    public static double longitude; // 经度
    public static double latitude; // 纬度


    public static String AESVALUE;

    public static ShareInterface shareInterface;


    public abstract String getAESValue();

    @Override
    public void initApplication() {
        MultiDex.install(this);
        AtyUtils.isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AESUtils.init("YOUR_AES_KEY");
        if (AtyUtils.isDebug) {
            //打印日志,上线代码注释掉
            // 这两行必须写在init之前，否则这些配置在init过程中将无效
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭, 否则有安全风险)
        }

        // Initialized only after the log and debug switches, which are turned on for debuggable
        // builds alone.
        ARouter.init(this);

        NineGridView.setImageLoader(new NineGridView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                imageLoader.loadImage(url, imageView);
            }

            @Override
            public Bitmap getCacheImage(String url) {
                // There is no cache lookup: this returns null, so every image is loaded through
                // imageLoader.
                return null;
            }
        });
        AESVALUE = getAESValue();
        shareInterface = initShareInterface();
        // initApp runs last, after AESVALUE and shareInterface are set, so subclass setup can use
        // both.
        initApp();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    protected abstract void initApp();

    //分享接口
    protected abstract ShareInterface initShareInterface();

    //设置别名
    public abstract void setAlias(String phone);

}
