/*
 * Builds the ARouter activity path strings shared by the salesman, doctor, customer and common
 * business modules. Every public path is a private prefix of the form "/<module>/activity" plus a
 * page segment, so each module's pages share a distinct first segment, which ARouter takes as the
 * route group by default. Route targets and callers must both use these constants so that the two
 * sides match character for character.
 */
package cn.melvirio.medicine.router;

/**
 * 存放ARouter Activity 跳转 路由的地址
 */
public final class RouterActivityPath {

    /**
     * 通用
     */
    private static final String ACTIVITY = "/activity";
    /**
     * 业务员app
     */
    public static class Salesman {
        /**
         * Prefix for salesman pages, e.g. ACTIVITY_MAIN resolves to "/salesman/activity/main"; the
         * last three constants lack the ACTIVITY_ name prefix but have the same path form.
         */
        private static final String SALESMAN = "/salesman" + ACTIVITY;
        public static final String ACTIVITY_MAIN = SALESMAN + "/main";
        public static final String ACTIVITY_USER_INVITE = SALESMAN + "/user/invite";
        public static final String ORDER_NORMAL = SALESMAN + "/normalOrder";
        public static final String BANK_CARD_LIST = SALESMAN + "/bankCardList";
        public static final String ADD_BANK_CARD = SALESMAN + "/addBankCard";
    }
    /**
     * 医生app
     */
    public static class Doctor {
        /**
         * Prefix for doctor pages; its ACTIVITY_USER_INVITE becomes
         * "/doctor/activity/user/invite", which is distinct from the same-named constant in the
         * other groups.
         */
        private static final String DOCTOR = "/doctor" + ACTIVITY;
        public static final String ACTIVITY_MAIN =  DOCTOR + "/main";
        public static final String ACTIVITY_USER_INVITE = DOCTOR + "/user/invite";
    }
    /**
     * 客户app
     */
    public static class Customer{
        /**
         * Prefix for customer pages, giving e.g. "/customer/activity/cart".
         */
        private static final String CUSTOMER = "/customer" + ACTIVITY;
        public static final String ACTIVITY_MAIN =  CUSTOMER + "/main";
        public static final String ACTIVITY_SHOP =  CUSTOMER + "/shop";
        public static final String ACTIVITY_USER_INVITE = CUSTOMER + "/user/invite";
        public static final String ACTIVITY_CART = CUSTOMER + "/cart";
        /**
         * This segment is upper case, and routes are looked up by the full string, so the
         * registered target must carry the same "/ADDORDER" spelling.
         */
        public static final String ACTIVITY_ADDORDER = CUSTOMER + "/ADDORDER";
    }

    /**
     * 共用业务
     */
    public static class Business {
        /**
         * Prefix for pages shared across apps, e.g. "/business/activity/searchHistory"; deeper
         * segments such as "/goods/active" still stay inside this one group.
         */
        private static final String BUSINESS = "/business" + ACTIVITY;
        public static final String ACTIVITY_MAIN =  BUSINESS + "/main";
        public static final String ACTIVITY_SEARCH_HISTORY =  BUSINESS + "/searchHistory";
        public static final String ACTIVITY_SEARCH_RESULT =  BUSINESS + "/searchResult";
        public static final String ACTIVITY_GENERAL_MEDICINE =  BUSINESS + "/generalMedicine";
        public static final String ACTIVITY_MESSAGE =  BUSINESS + "/messageList";
        public static final String ACTIVITY_COOPERATIVE_BUSINESS =  BUSINESS + "/cooperativeBusiness";
        public static final String ACTIVITY_CLINIC_AREA =  BUSINESS + "/clinicArea";
        public static final String ACTIVITY_USER_INVITE =  BUSINESS + "/user/invite";
        public static final String ACTIVITY_USER_SIGN = BUSINESS + "/user/sign";
        public static final String ACTIVITY_BRAND_AREA_ZONE = BUSINESS + "/brandAreaZone";
        public static final String ACTIVITY_CLINIC_MEDICINE_CATEGORY = BUSINESS + "/clinicMedicineCategory";
        public static final String ACTIVITY_CHINESE_MEDICINE_ZONE = BUSINESS + "/chineseMedicineZone";
        public static final String ACTIVITY_MORE_CHINESE_MEDICINE_ZONE = BUSINESS + "/moreChineseMedicineZone";
        public static final String ACTIVITY_TRAINING_CLASS = BUSINESS + "/trainingClass";
        public static final String ACTIVITY_TRAINING_CLASS_LIST = BUSINESS + "/trainingClassList";
        public static final String ACTIVITY_EXCHANGE_FORUM = BUSINESS + "/exchangeForum";
        public static final String ACTIVITY_FAMOUS_DOCTOR_CLUB = BUSINESS + "/famousDoctorClub";
        public static final String ACTIVITY_SHOP_LIST = BUSINESS + "/shopList";
        public static final String ACTIVITY_GOODS_ACTIVE = BUSINESS + "/goods/active";
        public static final String ACTIVITY_PUBLIC_ORDER = BUSINESS + "/public/order"; //公海订单
        public static final String ACTIVITY_REFUND = BUSINESS + "/refund";//退货
    }

}
