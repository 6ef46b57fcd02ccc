/*
 * Carries one waybill record: vehicle and group, driver, loader and unloader contacts, order
 * status, prices, goods and weights, cancellation, ETC and card numbers, receipt images, and load
 * and unload addresses down to county level. Every field is public and paired with a getter and
 * setter that copy the value in or out with no checks, so both access paths see the same value.
 * Numeric ids and flags are ints that read 0 when never set; amounts, weights, times and addresses
 * are strings that stay null.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

/** 接口返回 对应的实体类对象 */
public class WayBillVo implements Serializable {
    /**
     * CAR_ID and group_car_id are separate ints; nothing here fills one from the other, and both
     * stay 0 if the source omits them.
     */
    public int CAR_ID ;   //车辆ID
    public int group_car_id;   //集团车辆id
    public String GROUP_NAME ;   //集团名称
    public String CAR_CODE;   //车牌号
    /**
     * The status text and status_id_pri are stored side by side without any mapping, so a caller
     * that updates one must update the other to keep them consistent.
     */
    public String status_name;    //订单状态
    public int status_id_pri;    //订单状态ID
    /**
     * Driver, loader and unloader phone numbers are strings, so formatting and leading zeros are
     * kept exactly as received.
     */
    public String name;    //司机姓名
    public String driver_tel;    //司机电话号码
    /**
     * order_car_type_pri is the numeric type id and car_type_name its text; they are set
     * independently.
     */
    public int order_car_type_pri;    //运输车辆类型ID
    public String car_type_name;    //运输车辆类型
    public String loader_name;    //装货人
    public String loader_tel;    //装货人电话
    /**
     * create_time, unload_time, finish_time and cancel_time are strings, so ordering or comparing
     * them needs parsing in the caller.
     */
    public String create_time;    //下单时间
    public String unload_time;    //卸货时间
    /**
     * Prices and the ETC amount are strings, so any total or comparison must parse them first; no
     * arithmetic or formatting happens in this class.
     */
    public String total_price;    //运费
    public String cash_price; //运费金额
    /**
     * cash_price, card_price and before_pay_price are kept separately from total_price; nothing
     * here checks that they add up to it.
     */
    public String card_price;
    public String before_pay_price;
    /**
     * Since an int defaults to 0, a record whose status was never set reads as the normal case
     * rather than as unknown.
     */
    public int order_custom_status;    //是否异常处理: 0正常, 1待处理异常, 其他已处理异常
    public int getOrder_custom_status() { return order_custom_status; }public void setOrder_custom_status(int order_custom_status) { this.order_custom_status = order_custom_status;  }
    public String order_pay_type;    //付款方式
    public String unloader_tel;    //卸货人电话
    public String goods_type_name;    //货物类型名称
    /**
     * goods_weight, goods_unit and goods_unload_weight are separate strings; the unit is not
     * applied to either weight here.
     */
    public String goods_weight;  //货物重量
    public String goods_unit;  //货物单位
    public String goods_unload_weight;  //卸货重量
    public String unload_address;    //卸货地址
    public String finish_time;    //完成时间
    public String order_etc_code;    //ETC卡号
    public String order_etc_money;    //ETC金额
    /**
     * Card, ETC and bank numbers are held as strings and returned exactly as set.
     */
    public String order_card_code;    //卡号
    public String bank_num;    //银行卡号
    public String order_goods_name;    //货物物料
    public String cancel_desc;    //取消原因
    public String cancel_time;    //取消时间
    /**
     * Same default as order_custom_status: an unset billing_flag is 0 and so reads as billed.
     */
    public int billing_flag;    //异常处理计费标记: 0计费, 1待处理异常, 其他已处理异常
    public int getBilling_flag() { return billing_flag; }public void setBilling_flag(int billing_flag) { this.billing_flag = billing_flag;}
    /**
     * Map from key names to integer ids; it stays null until setPk is called or the field is
     * assigned directly.
     */
    public HashMap<String,  Integer> pk; //主键
    /**
     * order_load_address and load_address are two independent fields, as are order_unload_address
     * and unload_address; no accessor copies between them, so which one is filled depends on the
     * source.
     */
    public String order_load_address;    //装货地址

    /**
     * load_time is declared here, but its accessors sit near the end of the class with
     * getOrder_unload_address.
     */
    public String load_time;    //装货时间
    public String order_unload_address;    //卸货地址
    public String unloader_name;    //卸货人

    public int getCAR_ID() { return CAR_ID; }
    public void setCAR_ID(int CAR_ID) { this.CAR_ID = CAR_ID; }
    public int getGroup_car_id() {
        return group_car_id;
    }
    public void setGroup_car_id(int group_car_id) {
        this.group_car_id = group_car_id;
    }
    public String getGROUP_NAME() {
        return GROUP_NAME;
    }
    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }
    public String getCAR_CODE() { return CAR_CODE; }
    public void setCAR_CODE(String CAR_CODE) { this.CAR_CODE = CAR_CODE; }
    public String getStatus_name() { return status_name; }
    public void setStatus_name(String status_name) { this.status_name = status_name; }
    public int getStatus_id_pri() { return status_id_pri; }
    public void setStatus_id_pri(int status_id_pri) { this.status_id_pri = status_id_pri; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDriver_tel() { return driver_tel; }
    public void setDriver_tel(String driver_tel) { this.driver_tel = driver_tel; }
    public int getOrder_car_type_pri() { return order_car_type_pri; }
    public void setOrder_car_type_pri(int order_car_type_pri) { this.order_car_type_pri = order_car_type_pri; }
    public String getCar_type_name() { return car_type_name; }
    public void setCar_type_name(String car_type_name) { this.car_type_name = car_type_name; }
    public String getLoader_name() { return loader_name; }
    public void setLoader_name(String loader_name) { this.loader_name = loader_name; }
    public String getLoader_tel() { return loader_tel; }
    public void setLoader_tel(String loader_tel) { this.loader_tel = loader_tel; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getUnload_time() { return unload_time; }
    public void setUnload_time(String unload_time) { this.unload_time = unload_time; }
    public String getTotal_price() { return total_price; }
    public void setTotal_price(String total_price) { this.total_price = total_price; }
    public String getCash_price() {return cash_price; }
    public void setCash_price(String cash_price) { this.cash_price = cash_price;}
    public String getCard_price() { return card_price; }
    public void setCard_price(String card_price) { this.card_price = card_price; }
    public String getBefore_pay_price() { return before_pay_price; }
    public void setBefore_pay_price(String before_pay_price) { this.before_pay_price = before_pay_price; }
    public String getOrder_pay_type() { return order_pay_type; }
    public void setOrder_pay_type(String order_pay_type) { this.order_pay_type = order_pay_type; }
    public String getUnloader_tel() { return unloader_tel; }
    public void setUnloader_tel(String unloader_tel) { this.unloader_tel = unloader_tel; }
    public String getGoods_type_name() { return goods_type_name; }
    public void setGoods_type_name(String goods_type_name) { this.goods_type_name = goods_type_name; }
    public String getGoods_weight() {
        return goods_weight;
    }
    public void setGoods_weight(String goods_weight) {
        this.goods_weight = goods_weight;
    }
    public String getGoods_unit() {
        return goods_unit;
    }
    public void setGoods_unit(String goods_unit) {
        this.goods_unit = goods_unit;
    }
    public String getGoods_unload_weight() {
        return goods_unload_weight;
    }
    public void setGoods_unload_weight(String goods_unload_weight) {
        this.goods_unload_weight = goods_unload_weight;
    }
    public String getUnload_address() {
        return unload_address;
    }
    public void setUnload_address(String unload_address) {
        this.unload_address = unload_address;
    }
    public String getFinish_time() {
        return finish_time;
    }
    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }
    public String getOrder_etc_code() {
        return order_etc_code;
    }
    public void setOrder_etc_code(String order_etc_code) {
        this.order_etc_code = order_etc_code;
    }
    public String getOrder_etc_money() {
        return order_etc_money;
    }
    public void setOrder_etc_money(String order_etc_money) {
        this.order_etc_money = order_etc_money;
    }
    public String getOrder_card_code() {
        return order_card_code;
    }
    public void setOrder_card_code(String order_card_code) {
        this.order_card_code = order_card_code;
    }
    public String getBank_num() {
        return bank_num;
    }
    public void setBank_num(String bank_num) {
        this.bank_num = bank_num;
    }
    public String getOrder_goods_name() {
        return order_goods_name;
    }
    public void setOrder_goods_name(String order_goods_name) {
        this.order_goods_name = order_goods_name;
    }
    public String getCancel_desc() {
        return cancel_desc;
    }
    public void setCancel_desc(String cancel_desc) {
        this.cancel_desc = cancel_desc;
    }
    public String getCancel_time() {
        return cancel_time;
    }
    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }
    /**
     * Returns the stored map itself, not a copy, so changes through the returned map alter this
     * record's keys.
     */
    public HashMap<String, Integer> getPk() {
        return pk;
    }
    /**
     * Keeps the caller's map reference; later edits by the caller show up here too.
     */
    public void setPk(HashMap<String, Integer> pk) {
        this.pk = pk;
    }
    public String getOrder_load_address() {
        return order_load_address;
    }
    public void setOrder_load_address(String order_load_address) {
        this.order_load_address = order_load_address;
    }
    /**
     * plan_id_ref and order_id are separate int ids; both read 0 when absent, so 0 cannot be told
     * apart from a missing value.
     */
    public int plan_id_ref;    //id
    public int getPlan_id_ref() { return plan_id_ref; }
    public void setPlan_id_ref(int plan_id_ref) { this.plan_id_ref = plan_id_ref; }
    /**
     * The order number is text, so leading zeros or letters survive as given.
     */
    public String plan_order_num;    //订单号
    public String getPlan_order_num() { return plan_order_num; }
    public void setPlan_order_num(String plan_order_num) { this.plan_order_num = plan_order_num; }
    public String plan_goods_name;    //货物名称
    public String getPlan_goods_name() {
        return plan_goods_name;
    }
    public void setPlan_goods_name(String plan_goods_name) { this.plan_goods_name = plan_goods_name;}
    /**
     * Receipt and ticket images are plain strings; this class does not load, check or resolve
     * them.
     */
    public String load_address_img;    //装货签收回单
    public String getLoad_address_img() {
        return load_address_img;
    }
    public void setLoad_address_img(String load_address_img) {
        this.load_address_img = load_address_img;
    }

    public String unload_address_img;    //卸货收货回单
    public String getUnload_address_img() {
        return unload_address_img;
    }
    public void setUnload_address_img(String unload_address_img) {
        this.unload_address_img = unload_address_img;
    }
    public String getUnloader_name() { return unloader_name; }
    public void setUnloader_name(String unloader_name) { this.unloader_name = unloader_name; }

    public int order_id;    //id
    public int getOrder_id() { return order_id; }
    public void setOrder_id(int order_id) { this.order_id = order_id; }

    /**
     * order_status_ref is a separate status id from status_id_pri; nothing here keeps the two
     * equal.
     */
    public int order_status_ref;// 运单状态ID

    public int getOrder_status_ref() {
        return order_status_ref;
    }

    public void setOrder_status_ref(int order_status_ref) {
        this.order_status_ref = order_status_ref;
    }

    /**
     * The unload side names its province and city fields with an _unload suffix, while the load
     * side uses plain province_name and city_name, so pair them by comment rather than by name.
     */
    public  String unload_county_name; //卸货县市区
    public  String getUnload_county_name(){return  unload_county_name;}
    public  void setUnload_county_name(String unload_county_name){this.unload_county_name=unload_county_name;}

    /**
     * county_id_unload_pri and county_id_load_pri are int ids for the county areas and read 0 if
     * missing.
     */
    public int county_id_unload_pri; //卸货县市区ID
    public int getCounty_id_unload_pri() {return  county_id_unload_pri;}
    public void setCounty_id_unload_pri(int county_id_unload_pri) {this.county_id_unload_pri = county_id_unload_pri;}

    public String city_name_unload;//卸货市名称
    public String getCity_name_unload() {return  city_name_unload;}
    public void setCity_name_unload(String city_name_unload) {this.city_name_unload = city_name_unload;}

    public String province_name_unload; //卸货省/直辖市名称
    public String getProvince_name_unload() {return province_name_unload;}
    public void setProvince_name_unload(String province_name_unload) {this.province_name_unload = province_name_unload;}

    /**
     * unload_address_id_pri and load_address_id_pri are ids beside the text addresses; the class
     * does not look one up from the other.
     */
    public int unload_address_id_pri; //卸货地址id
    public int getUnload_address_id_pri() {return unload_address_id_pri;}
    public void setUnload_address_id_pri(int unload_address_id_pri) {this.unload_address_id_pri = unload_address_id_pri;}

    public String  unload_ticket_img;//卸货票据图片
    public String getUnload_ticket_img() {return unload_ticket_img;}
    public void setUnload_ticket_img(String unload_ticket_img) {this.unload_ticket_img = unload_ticket_img;}

    public int load_address_id_pri;//装货地址ID
    public  int  getLoad_address_id_pri(){return load_address_id_pri;}
    public  void  setLoad_address_id_pri(int load_address_id_pri){this.load_address_id_pri=load_address_id_pri;}

    public String load_ticket_img; //装货票据图片
    public  String  getLoad_ticket_img(){return load_ticket_img;}
    public void  setLoad_ticket_img(String load_ticket_img) {this.load_ticket_img = load_ticket_img;};

    public String load_address; //装货地址
    public  String  getLoad_address(){return load_address;}
    public  void setLoad_address(String load_address){this.load_address=load_address;}

    /**
     * date_id is an int that reads 0 when absent, like the other ids here.
     */
    public int date_id; //车队ID主键
    public int getDate_id() {return date_id;}
    public void setDate_id(int date_id) {this.date_id = date_id;}

    public int county_id_load_pri;  //装货县市区ID
    public  int getCounty_id_load_pri(){return  county_id_load_pri;}
    public  void setCounty_id_load_pri(int county_id_load_pri){this.county_id_load_pri=county_id_load_pri;}


    //装货省/直辖市名称
    public String province_name;
    public  String getProvince_name(){return  province_name;}
    public  void setProvince_name(String province_name){this.province_name= province_name;}

    // 装货市名称
    public String city_name;
    public  String getCity_name(){return  city_name;}
    public  void setCity_name(String city_name){this.city_name = city_name;}

    //装货县市区
    public  String load_county_name;
    public  String getLoad_county_name(){return load_county_name;}
    public  void setLoad_county_name(String load_county_name){this.load_county_name=load_county_name;}







    /**
     * Returns null when the load time was never provided, since it is a string with no default.
     */
    public String getLoad_time() {
        return load_time;
    }
    public void setLoad_time(String load_time) { this.load_time = load_time;}

    /**
     * Returns order_unload_address, not unload_address; pick the getter that matches the field the
     * source fills.
     */
    public String getOrder_unload_address() {
        return order_unload_address;
    }
    public void setOrder_unload_address(String order_unload_address) {
        this.order_unload_address = order_unload_address;
    }


}
