/*
 * Shares a web page: it builds ShareParams from the ShareData title, text, url and image URL,
 * picks a platform by type, and reports the outcome to the given listener.
 */
package cn.melvirio.medicine.salesman.share;

import cn.melvirio.medicine.share.ShareData;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * ShareSDK 分享
 */
public class ShareSdkUtils {

    // 1 QQ，2 QQ空间，3 微信，4 朋友圈，5 新浪微博
    private static final String[] PLATFORMS = {"QQ", "QZone", "Wechat", "WechatMoments", "SinaWeibo"};

    //分享链接
    public static void shareUrl(int type, ShareData data, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(data.title);
        sp.setText(data.text);
        sp.setUrl(data.url);
        sp.setImageUrl(data.imageUrl);
        // type is 1-based: type 3 reads PLATFORMS[2], "Wechat"; a type outside 1 to 5 throws
        // ArrayIndexOutOfBoundsException.
        Platform platform = ShareSDK.getPlatform(PLATFORMS[type - 1]);
        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }
}
