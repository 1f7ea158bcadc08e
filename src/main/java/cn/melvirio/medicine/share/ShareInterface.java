/*
 * Contract for sharing one ShareData to each supported platform, plus the logo resource used for
 * sharing.
 */
package cn.melvirio.medicine.share;

/**
 * 分享接口：各平台分享与分享图标
 */
public interface ShareInterface {

    void shareQq(ShareData data);

    void shareQzone(ShareData data);

    void shareWx(ShareData data);

    void shareWzone(ShareData data);

    void shareSina(ShareData data);

    int shareLogo();

}
