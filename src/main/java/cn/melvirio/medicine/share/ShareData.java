package cn.melvirio.medicine.share;

/**
 * 分享内容
 */
public class ShareData {

    public String title;// 标题
    public String text;// 描述
    public String url;// 链接
    public String imageUrl;// 图片地址

}
