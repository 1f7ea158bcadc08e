/*
 * Routes each share request from the common ShareInterface contract to ShareSdkUtils.shareUrl and
 * registers this object as the ShareSDK result listener. Each target gets a fixed integer, 1
 * through 5 in method order. shareLogo supplies the app's mipmap resource for shared content.
 */
package cn.melvirio.medicine.salesman.share;

import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.share.ShareData;
import cn.melvirio.medicine.share.ShareInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 自定义分享接口
 * 实现 ShareInterface，PlatformActionListener
 */
public class MyShareInterface implements ShareInterface, PlatformActionListener {

    @Override
    public void shareQq(ShareData data) {
        // All five share methods pass the same ShareData and listener through unchanged; only the
        // leading integer differs between them.
        ShareSdkUtils.shareUrl(1, data, this);

    }

    @Override
    public void shareQzone(ShareData data) {
        ShareSdkUtils.shareUrl(2, data, this);

    }

    @Override
    public void shareWx(ShareData data) {
        ShareSdkUtils.shareUrl(3, data, this);

    }

    @Override
    public void shareWzone(ShareData data) {
        ShareSdkUtils.shareUrl(4, data, this);

    }

    @Override
    public void shareSina(ShareData data) {
        ShareSdkUtils.shareUrl(5, data, this);

    }

    @Override
    public int shareLogo() {
        return R.mipmap.share_logo;
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> map) {

    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {

    }

}
