/*
 * Holds the HTTP endpoint addresses the app calls, as public static String constants. Most are
 * built by joining the base host IP, a service prefix such as goods/, hyjlpay/, hyjlorder/,
 * hyjlsystems/ or hyjlplatform/, the shared restKey segment, and a per-call path. A few break that
 * pattern: checkUserPhoneCode sits directly under IP, getAppVersion omits the systems/ segment,
 * getrichtext ends in a slash so whatever is appended becomes its last path segment, and
 * bindPhoneCode resolves to the same address as getSmsCode. IP comes from the api.ip system
 * property, and the built-in default is used only when that property is unset. All composed values
 * are fixed once at class initialization, so the property must be set before the class is first
 * used, and later changes to it or to restKey have no effect.
 */
package cn.melvirio.medicine.salesman.net;

/**
 * Static initializers run in declaration order, which is why IP and restKey sit above the URL
 * constants that read them. A constant that read restKey before its initializer ran would see null
 * and put the text null into its address.
 */
@SuppressWarnings("all")
public class API extends APIUtils{
    /**
     * This is an absolute address that does not go through IP, so the api.ip property does not
     * change it.
     */
    public static final String IMAGE_URL = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.2qqtouxiang.com%2Fpic%2FTX9782_05.jpg&refer=http%3A%2F%2Fimg.2qqtouxiang.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1657264149&t=b124fd3b0e143a03480d09bd5881a2c4";
    /**
     * The default applies only when api.ip is unset; a set value is used exactly as given. Every
     * concatenation below assumes it ends with a slash, otherwise goods/ and the other prefixes
     * would join directly onto the host text.
     */
    public static final String IP = System.getProperty("api.ip", "https://api.pharmacy.example/");//正式

    //app用户key
    public static String restKey = "rest/";

    //商品url
    public static final String goodsUrl = IP + "goods/" + restKey;
    //支付url
    public static final String payUrl = IP + "hyjlpay/" + restKey;
    //订单url
    public static final String orderUrl = IP + "hyjlorder/" + restKey;
    //会员调用url
    public static final String membersUrl = IP + "hyjlsystems/" + restKey;
    //平台url
    public static final String platformUrl = IP + "hyjlplatform/" + restKey;


    /******************************************平台调用接口 start*********************************************/

    //检查手机验证码
    public static final String checkUserPhoneCode = IP + "checkUserPhoneCode";


    //上传图片
    public static final String minioUpload = platformUrl + "minio/upload";

    /******************************************平台调用接口 end**********************************************/



    //获取手机验证码
    public static final String getSmsCode = membersUrl + "systems/sms/getSmsCode";
    //APP用户登录
    public static final String userLogin = membersUrl + "systems/login";
    //APP用户退出登录
    public static final String userLogout = membersUrl + "systems/logout";
    //获取字典的json
    public static final String getDictList = membersUrl + "systems/hyjlSysDict/list";
    //找回密码
    public static final String forgetPassWord = membersUrl + "systems/retrievePassWord";
    /**
     * Follows the orderUrl pattern. With the default restKey it is IP followed by
     * hyjlorder/rest/order/sales/data.
     */
    public static final String orderSalesData = orderUrl + "order/sales/data";
    //获取配送列表
    public static final String erpwldwPage = membersUrl + "systems/hyjlErpwldw/page";
    //商家详情
    public static final String hyjlErpwldwDetail = membersUrl + "systems/hyjlErpwldw/detail";
    //商品详情
    public static final String orderGoodsDetail = orderUrl + "order/goods/detail";
    //精准搜索商品
    public static final String orderSearchGoods = orderUrl + "order/search/goods";
    //搜索商品匹配
    public static final String orderGetGoodsKeywordsList = orderUrl + "order/getGoodsKeywordsList";
    /**
     * 更新购物车商品的价格和库存数量
     */
    public static final String updatePrice = orderUrl + "order/update/price";
    /**
     * 加入购物车
     */
    public static final String addGoodsCart = orderUrl + "order/add/cart";
    //购物车商品列表
    public static final String selectGoodsCartList = orderUrl + "order/cart/list";
    // hyjlorder/order/goods/list
    public static final String orderGoodsList = orderUrl + "order/goods/list";
    //删除购物车
    public static final String delBGoodsCart = orderUrl + "order/update/cart";
    //移除失效商品
    public static final String removeInvalid = orderUrl + "order/remove/invalid";
    //更新购物车商品基础信息
    public static final String updateCartPrice = orderUrl + "order/update/cartPrice";
    //获取支付方式
    public static final String getPayWay = orderUrl + "order/get/payWay";
    /**
     * 提交订单
     */
    public static final String submitOrder = orderUrl + "order/submit/order";
    /**
     * 以采代销提交接口
     */
    public static final String submitOrder2 = orderUrl + "order/collect/submitOrder";
    //我的订单列表
    public static final String orderList = orderUrl + "order/list";
    //申请退款订单列表
    public static final String refundList = orderUrl + "order/refund/list";
    //获取订单详情
    public static final String orderDetail = orderUrl + "order/detail";
    //系统消息
    public static final String hyjlMessageCenterPage = membersUrl + "systems/hyjlMessageCenter/page";
    //查看退款详情订单
    public static final String refundDetail = orderUrl + "order/refund/detail";


    /**
     * 还款
     */
    public static final String repayment = payUrl + "order/repayment";
    /**
     * 借款
     */
    public static final String billRepayment = payUrl + "bill/repayment";
    /**
     * 首次还款接口
     */
    public static final String orderImage = payUrl + "order/image";
    /**
     * 首次借款接口
     */
    public static final String billImage = payUrl + "bill/image";
    /**
     * 提交支付结果
     */
    public static final String repaymentResult = payUrl + "repayment/result";
    /**
     * 收藏商家列表
     */
    public static final String hyjlSupplierCompound = membersUrl + "systems/hyjlSupplier/compound";
    //用户反馈
    public static final String feedBackSave = membersUrl + "systems/hyjlSysStaffFeedback/save";

    //获取订单列表
    public static final String checkOrderList = orderUrl + "order/checkorder/list";
    //审核订单查看门诊
    public static final String pharmacyList = orderUrl + "order/pharmacy/list";
    //药品
    public static final String drugList = orderUrl + "order/drug/list";
    //审核人列表
    public static final String getDeptStaff = membersUrl + "systems/getDeptStaff";
    //提交审核订单
    public static final String checkorder = orderUrl + "order/checkorder";

    /********************* 医护添加提交的订单*********************/
    //查看订单列表
    public static final String collectOrderList = orderUrl + "order/collect/order/list";
    //查看订单列表  产品列表
    public static final String collectEnterprise = orderUrl + "order/collect/enterprise";
    //医护查看申请订单详情，合并订单
    public static final String collectItemList = orderUrl + "order/collect/item/list";
    //查看订单列表  产品列表 详情
    public static final String collectItemList2 = orderUrl + "order/collect/list";
    //医护查看申请订单详情，默认关联供应商
    public static final String collectDetail = orderUrl + "order/collect/detail";
    //取消订单
    public static final String cancaleOrder = orderUrl + "order/collect/cancale/order";

    //APP版本更新
    public static final String getAppVersion = membersUrl + "getAppVersion";
    //获取搜索条件过滤项
    public static final String getScopeQueryList = membersUrl + "systems/hyjlSysDict/query/list";
    //富文本
    public static final String getrichtext = membersUrl + "systems/hyjlSysContent/detail/";
    //密码修改
    public static final String updatePwd = membersUrl + "systems/updatePswd";
    //绑定/修改手机号获取验证码
    public static final String bindPhoneCode = membersUrl + "systems/sms/getSmsCode";
    //绑定手机号
    public static final String bindPhone = membersUrl + "systems/bindPhone";
    //取消订单
    public static final String cancelOrder = orderUrl + "order/cancale/order";

    //普药订单
    public static final String firstIndexs = orderUrl + "arrondi/collect/arrondi/page";
    //复方制剂
    public static final String customGoods = orderUrl +"arrondi/collect/arrondiGoods/page";

    /**
     * Also built on orderUrl, giving IP followed by hyjlorder/rest/hyjl/erporder/page. The hyjl
     * segment here is part of the call path and separate from the hyjlorder service prefix.
     */
    public static final String erpOrderLists = orderUrl + "hyjl/erporder/page";

    //再次购买
    public static final String orderBuyAgin = orderUrl + "order/buyAgain";
    //发布求购
    public static final String pubWant = orderUrl + "purchase/submit";
    //求购记录
    public static final String wantList = orderUrl + "purchase/page";

    //商品信息
    public static final String goods_detail = orderUrl + "order/search/goods/detail";
    //求购库存查询
    public static final String wantSearchList = orderUrl + "purchase/goods";

}
