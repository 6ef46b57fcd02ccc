/*
 * Holds the statistics event ids as public string constants, so code that records an event can
 * name it through one shared field. Each value is its constant's name in lower case.
 */
package statistics;

/** Umeng event ids. */
public class EventIds {
    /**
     * The first two ids differ only in the kind of order, appointment or call, after the shared
     * add_action_sell prefix.
     */
    public static final String ADD_ACTION_SELL_APPOINTMENT_ORDER = "add_action_sell_appointment_order";
    public static final String ADD_ACTION_SELL_CALL_ORDER = "add_action_sell_call_order";
    public static final String APPLY_LOAN = "apply_loan";
    public static final String BANNER = "banner";
    public static final String CARD_MANAGE = "card_manage";
    public static final String CAR_ATTESTATION = "car_attestation";
    /**
     * ETC and RECHARGE_ETC are separate ids, so an ETC recharge event is not counted under the
     * bare etc id unless it is recorded with that field.
     */
    public static final String ETC = "etc";
    public static final String FIND = "find";
    public static final String GOODS = "goods";
    public static final String MAP_CLICK = "map_click";
    public static final String MAP_STATUS_CHANGE = "map_status_change";
    public static final String MARKER_CLICK = "marker_click";
    public static final String MORE = "more";
    public static final String NEWS = "news";
    public static final String NOTICE = "notice";
    public static final String OIL_PAY_CODE = "oil_pay_code";
    public static final String OIL_RECHARGE = "oil_recharge";
    public static final String OPEN_CASHIER = "open_cashier";
    public static final String PAY_CENTER = "pay_center";
    public static final String RECHARGE_CARD = "recharge_card";
    public static final String RECHARGE_ETC = "recharge_etc";
    public static final String SCAN = "scan";
    public static final String SEARCH = "search";
    public static final String STATION_DETAILS = "station_details";
    public static final String STATION_NAVIGATION = "station_navigation";
    /**
     * The string, not the field name, is what is recorded, so renaming a field keeps old and new
     * counts together while changing a value splits them.
     */
    public static final String VIOLATION = "violation";
}
