/*
 * A banner carousel view that inflates a ratio-sized container holding a Banner and lets callers
 * set margins, indicator style, aspect ratio and item layout. Data arrives either from the server
 * through getBannerList or directly through setBanner and setBannerOfString, and all three paths
 * end in setBanner, which starts the carousel. setBanner builds its image loader from layoutRes at
 * that moment, so setBannerLayoutRes must be called before it. Clicks are routed by each item's
 * jumpType code, and only when API.getAppType returns 1. The hosting context is cast to IBaseView
 * for requests and to Activity for login redirects.
 */
package cn.melvirio.medicine.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.layout.RatioRelativeLayout;
import cn.melvirio.medicine.activity.CouponCenterListActivity;
import cn.melvirio.medicine.activity.DiseaseQaListActivity;
import cn.melvirio.medicine.activity.GoodsDetailsActivity;
import cn.melvirio.medicine.activity.IntegralGoodsDetailsActivity;
import cn.melvirio.medicine.activity.IntegralShopActivity;
import cn.melvirio.medicine.activity.LoginActivity;
import cn.melvirio.medicine.activity.WebContentActivity;
import cn.melvirio.medicine.bean.BannerList;
import cn.melvirio.medicine.library.R;
import cn.melvirio.medicine.net.API;

import com.lzy.okgo.request.PostRequest;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerView extends LinearLayout {

    /**
     * Kept from the constructor and later cast to IBaseView in getBannerList and to Activity for
     * login redirects, so the view must be created with a context of both kinds.
     */
    private Context mContext;
    private RatioRelativeLayout mBannerRatio;
    private Banner mBanner;

    /**
     * Item layout handed to BannerImageLoader; it is read only when setBanner builds the loader,
     * so a change takes effect on the next setBanner call.
     */
    private int layoutRes = R.layout.item_banner;

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs exactly once for
     * any way the view is created.
     */
    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Passing this as root attaches the layout directly to this view, so the two children can
        // be looked up from the returned view.
        View convertView = View.inflate(mContext, R.layout.layout_banner_view, this);
        mBannerRatio = convertView.findViewById(R.id.mBannerRatio);
        mBanner = convertView.findViewById(R.id.mBanner);
    }

    /**
     * 设置外边距
     *
     * @param left   左距
     * @param top    上距
     * @param right  右距
     * @param bottom 下距
     */
    public void setMarginValue(int left, int top, int right, int bottom) {
        // Edits the existing params object in place; the cast requires the container's parent to
        // supply MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBannerRatio.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
    }

    /**
     * 设置部分Banner样式 {@link Banner} CIRCLE_INDICATOR） 圆形指示器 （NUM_INDICATOR）数字指示器 （NUM_INDICATOR_TITLE）数字指示器带标题
     * （CIRCLE_INDICATOR_TITLE）圆形指示器带标题 （CIRCLE_INDICATOR_TITLE_INSIDE）圆形指示器带标题在banner内部 指示器位置默认右方
     */
    public void setBannerStyle(int bannerStyle) {
        mBanner.setBannerStyle(bannerStyle);
    }

    /**
     * 设置banner宽高比例
     * 比例宽和高 = ratio
     */
    public void setBannerRatio(int ratio) {
        mBannerRatio.setRatio(ratio);
    }

    /**
     * 设置banner布局资源
     */
    public void setBannerLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * 设置banner宽高比例
     * 宽高比例自定义，即宽 = widthRatio 高 = heightRatio
     */
    public void setBannerRatio(int widthRatio, int heightRatio) {
        mBannerRatio.setRatio(widthRatio, heightRatio);
    }

    /**
     * 获取banner数据
     */
    public void getBannerList(int bannerType) {
        // Starts from API's shared request parameters and adds the banner type and the current
        // user id.
        Map<String, String> params = API.getParams();
        params.put("bannerType", "" + bannerType);
        params.put("userId", API.getUserId());
        // The context must implement IBaseView; its request tag is attached to the request and it
        // is also given to the listener.
        IBaseView baseView = (IBaseView) mContext;
        ((PostRequest) ZmOkGo.request("https://api.medicine-shop.example/rest/getBannerList", params).tag(baseView.getRequestTag())).execute(new OkGoDatasListener<BannerList>(baseView, "获取轮播图数据", BannerList.class) {
            @Override
            public void onDatasResponse(List<BannerList> datas) {
                // A null or empty reply leaves the banner untouched, so previously shown images
                // stay in place.
                if (datas != null && datas.size() > 0) {
                    setBanner(datas);
                }
            }
        });
    }

    /**
     * 通过List集合String数据设置Banner数据
     */
    public void setBannerOfString(List<String> strList) {
        // Each string becomes a BannerList whose bannerImg is that string; no other field is set
        // here, so click routing depends on BannerList's own defaults. strList must not be null.
        List<BannerList> datas = new ArrayList<>();
        for (String str : strList) {
            BannerList bean = new BannerList();
            bean.bannerImg = str;
            datas.add(bean);
        }
        setBanner(datas);
    }

    /**
     * 通过List集合设置Banner数据
     */
    public void setBanner(List<BannerList> datas) {
        // A new image loader is created on each call, and the click listener captures this datas
        // list, so click positions index into the list given to this call.
        mBanner.setImages(datas).setImageLoader(new BannerImageLoader(layoutRes)).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position comes from the Banner library and is used directly as an index into
                // datas.
                BannerList banner = datas.get(position);
                // For any app type other than 1, banner clicks do nothing.
                if (API.getAppType(mContext) == 1) {
                    // jumpType is compared as a string code; each code opens one destination, some
                    // by route path through API.toActivity and others by an explicit Intent.
                    if (TextUtils.equals(banner.jumpType, "1")) {//普药专区
                        API.toActivity(mContext, "/business/activity/generalMedicine");
                    } else if (TextUtils.equals(banner.jumpType, "2")) {//诊所专区
                        API.toActivity(mContext, "/business/activity/clinicArea");
                    } else if (TextUtils.equals(banner.jumpType, "3")) {//中药专区
                        API.toActivity(mContext, "/business/activity/chineseMedicineZone");
                    } else if (TextUtils.equals(banner.jumpType, "4")) {//大品牌
                        API.toActivity(mContext, "/business/activity/brandAreaZone");
                    } else if (TextUtils.equals(banner.jumpType, "5")) {//新品专区
                        // Codes 5 and 8 both open the searchResult route and differ only in the
                        // type value and the extra flag key.
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 7);
                        bundle.putString("sfkx", "1");
                        API.toActivityAddBundle(mContext, "/business/activity/searchResult", bundle);
                    } else if (TextUtils.equals(banner.jumpType, "6")) {//积分商城
                        mContext.startActivity(new Intent(mContext, IntegralShopActivity.class));
                    } else if (TextUtils.equals(banner.jumpType, "7")) {
                        API.toActivity(mContext, "/business/activity/cooperativeBusiness");
                    } else if (TextUtils.equals(banner.jumpType, "8")) {//销量
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 8);
                        bundle.putString("xlph", "1");
                        API.toActivityAddBundle(mContext, "/business/activity/searchResult", bundle);
                    } else if (TextUtils.equals(banner.jumpType, "9")) {//培训
                        API.toActivity(mContext, "/business/activity/trainingClass");
                    } else if (TextUtils.equals(banner.jumpType, "10")) {//问答
                        mContext.startActivity(new Intent(mContext, DiseaseQaListActivity.class));
                    } else if (TextUtils.equals(banner.jumpType, "11")) {//企业
                        Bundle bundle = new Bundle();
                        // For code 11 bannerTo carries the shop id, and shopName is sent empty.
                        bundle.putString("shopId", banner.bannerTo);
                        bundle.putString("shopName", "");
                        API.toActivityAddBundle(mContext, "/business/activity/shopList", bundle);
                    } else if (TextUtils.equals(banner.jumpType, "12")) {//特价商品
                        Bundle bundle = new Bundle();
                        // Codes 12 to 15 share the goods/active route and differ only by type 1 to
                        // 4, each passing the banner title and an empty shopId.
                        bundle.putInt("type", 1);
                        bundle.putString("title", banner.title);
                        bundle.putString("shopId", "");
                        API.toActivityAddBundle(mContext, "/business/activity/goods/active", bundle);
                    } else if (TextUtils.equals(banner.jumpType, "13")) {//特惠商品
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putString("title", banner.title);
                        bundle.putString("shopId", "");
                        API.toActivityAddBundle(mContext, "/business/activity/goods/active", bundle);
                    } else if (TextUtils.equals(banner.jumpType, "14")) {//爆款推荐
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 3);
                        bundle.putString("title", banner.title);
                        bundle.putString("shopId", "");
                        API.toActivityAddBundle(mContext, "/business/activity/goods/active", bundle);
                    } else if (TextUtils.equals(banner.jumpType, "15")) {//拼团专区
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 4);
                        bundle.putString("title", banner.title);
                        bundle.putString("shopId", "");
                        API.toActivityAddBundle(mContext, "/business/activity/goods/active", bundle);
                    } else if (TextUtils.equals(banner.jumpType, "16")) {//签到
                        // Signing in requires login; otherwise LoginActivity starts for result
                        // with request code 999, which needs mContext to be an Activity.
                        if (API.isLogin()) {
                            API.toActivity(mContext, "/business/activity/user/sign");
                        } else {
                            Activity activity = (Activity) mContext;
                            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 999);
                        }
                    } else if (TextUtils.equals(banner.jumpType, "17")) {//广告文章
                        // Article banners pass bannerInfo rather than bannerTo as the id, with
                        // content type 14.
                        mContext.startActivity(new Intent(mContext, WebContentActivity.class)
                                .putExtra("type", 14)
                                .putExtra("id", banner.bannerInfo));
                    } else if (TextUtils.equals(banner.jumpType, "18")) {//商品
                        // The app type was 1 at the check above, so this argument is 3 only if
                        // this second call returns 2.
                        GoodsDetailsActivity.actionActivity(mContext, API.getAppType(mContext) == 2 ? 3 : 1, banner.bannerTo);
                    } else if (TextUtils.equals(banner.jumpType, "19")) {//积分商品
                        IntegralGoodsDetailsActivity.actionActivity(mContext, banner.bannerTo);
                    } else if (TextUtils.equals(banner.jumpType, "20")) {//领取优惠券
                        // The coupon center needs login too, with the same 999 login redirect as
                        // code 16.
                        if (API.isLogin()) {
                            mContext.startActivity(new Intent(mContext, CouponCenterListActivity.class));
                        } else {
                            Activity activity = (Activity) mContext;
                            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 999);
                        }
                    }
                }
            }
        }).start();
    }
}
