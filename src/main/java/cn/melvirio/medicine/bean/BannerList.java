/*
 * Holds the image of one carousel item, set through the constructor.
 */
package cn.melvirio.medicine.bean;

/**
 * 轮播图
 */
public class BannerList {
    public String bannerImg;

    public BannerList(String bannerImg) {
        this.bannerImg = bannerImg;
    }
}
