/*
 * Holds only compile-time string constants. Slash forms such as "card/detail" are relative paths
 * with no host or leading slash, so callers join them to a base. Lowercase underscore names are
 * event ids. Java copies such constants into each class that uses them at compile time, so after
 * changing a value every user must be rebuilt.
 */
package config;

/**
 * Constants: the Umeng key and event ids, the interface names that the card service's
 * pubInterface forwards to, and the service phone number.
 */
public class ApiUrls {
    /**
     * Event ids are matched as exact strings, so renaming a value here splits the counts between
     * the old and new ids.
     */
    public static final String ADD_CARD_EVENT = "add_card_event";
    public static final String BANK_CARD = "bank_card";
    public static final String BILL_CONSUME = "bill_consume";
    public static final String BILL_RECHARGE = "bill_recharge";
    public static final String BIND_GROUP = "bind_group";
    /**
     * The "card/" paths share one prefix. ORDER_RECHARGE_BILL and WJ_CUSTOM_BASE use "order/"
     * instead.
     */
    public static final String CARD_CODE_URL = "card/payStatus";
    public static final String CARD_DETAIL_URL = "card/detail";
    /**
     * This is the only path that starts with "app/", so it resolves against a different part of
     * the base than the "card/" ones.
     */
    public static final String CARD_LIST_PATH = "app/card/list";
    public static final String CARD_SELECT_EVENT = "card_select_event";
    public static final String CAR_AUTH = "car_auth";
    public static final String CAR_LOCUS = "car_locus";
    public static final String CAR_SHOP_BILL = "car_shop_bill";
    public static final String COUPON = "coupon";
    public static final String DRIVER_AUTH = "driver_auth";
    public static final String ETC_BILL_CONSUME = "etc_bill_consume";
    public static final String ETC_BILL_RECHARGE = "etc_bill_recharge";
    public static final String EVENT_BRAND_FILTER = "event_brand_filter";
    public static final String EVENT_CALCULATOR = "event_calculator";
    public static final String EVENT_EDIT_USER = "event_edit_user";
    public static final String EVENT_ERROR_WAY = "event_error_way";
    public static final String EVENT_EXCHANGE_ADD_SHOPPING_CAR = "event_exchange_add_shopping_car";
    public static final String EVENT_EXCHANGE_DETAILS_MINUS = "event_exchange_details_minus";
    public static final String EVENT_FINANCE = "event_finance";
    public static final String EVENT_FINISH_WAY = "event_finish_way";
    public static final String EVENT_MY = "event_my";
    public static final String EVENT_MY_SUBSCRIBE = "event_my_subscribe";
    public static final String EVENT_ONLINE_CUSTOMER = "event_online_customer";
    public static final String EVENT_SCAN = "event_scan";
    public static final String EVENT_SERVER_GROUP = "event_server_group";
    public static final String EVENT_SHOPPING = "event_shopping";
    public static final String EVENT_STAY_WAY = "event_stay_way";
    public static final String EVENT_SUBSCRIBE = "event_subscribe";
    public static final String EVENT_TRUCK_DETAIL = "event_truck_detail";
    public static final String EVENT_USER_CODE = "event_user_code";
    public static final String EVENT_WAY_BILL = "event_way_bill";
    public static final String EXCHANGE_GOODS_CLICK = "exchange_goods_click";
    public static final String INTEGRAL = "integral";
    public static final String INTEGRAL_SHOP_BILL = "integral_shop_bill";
    public static final String INVOICE = "invoice";
    public static final String LNG_SELECT_EVENT = "lng_select_event";
    public static final String NET_BASE_CODE_URL = "card/netBaseCode";
    public static final String NET_PAY_CODE_URL = "card/netPayCode";
    public static final String ORDER_RECHARGE_BILL = "order/rechargeBill";
    public static final String PARTS_DETAILS_ADD_CART = "parts_details_add_cart";
    public static final String PARTS_DETAILS_BUY = "parts_details_buy";
    public static final String PARTS_DETAILS_PHONE = "parts_details_phone";
    public static final String PARTS_ITEM_CLICK = "parts_item_click";
    public static final String PARTS_SHOP_BILL = "parts_shop_bill";
    public static final String PAY_CODE_URL = "card/payCode";
    public static final String PAY_PWD = "pay_pwd";
    public static final String PHONE = "phone";
    public static final String RECOMMEND = "recommend";
    public static final String SCAN_EVENT = "scan_event";
    /**
     * SERVICE_PHONE, SERVICE_TEL and servicePhone hold the same tel: URI as separate constants, so
     * a new number must be written into all three.
     */
    public static final String SERVICE_PHONE = "tel:4000000000";
    public static final String SERVICE_TEL = "tel:4000000000";
    public static final String SHOP_CAR = "shop_car";
    public static final String SIGN_IN = "sign_in";
    public static final String TAB_SWITCH_EVENT = "tab_switch_event";
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String USER_AUTH = "user_auth";
    public static final String USER_INFO = "user_info";
    public static final String WEIZHANG = "weizhang";
    /**
     * This is "order/consumeBill", not consumeBillUrl's "card/consumeBill". The two are not
     * interchangeable despite the similar names.
     */
    public static final String WJ_CUSTOM_BASE = "order/consumeBill";
    public static final String consumeBillUrl = "card/consumeBill";
    public static final String rechargeBillUrl = "card/rechargeBill";
    public static final String servicePhone = "tel:4000000000";
}
