/*
 * Holds one goods-source record as a Serializable bean with a loading end and an unloading end.
 * Each end has province, city and county names, address, contact name and tel, description, lon,
 * lat and time. The record also has goods, vehicle, group, price and timestamp fields and a
 * String-to-Integer pk map. Each accessor reads or writes its public field, so no value is parsed,
 * checked or derived, and unset fields are null.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Default serialization covers all these public fields. The version id is computed from the class
 * shape, so adding, removing or retyping a field breaks reading streams written before the change.
 */
public class GoodsSourceVo implements Serializable {
    public String goods_id_pri;
    public String province_name_loading;
    public String city_name_loading;
    public String county_name_loading;
    public String loading_address;
    public String loading_people_name;
    public String loading_tel;
    public String loading_desc;
    /**
     * Coordinates are kept as text, so a value such as "116.40" keeps its exact digits. Converting
     * to a double, and handling null or non-numeric text, falls to whoever reads it.
     */
    public String loading_lon;
    public String loading_lat;
    /**
     * loading_time and unload_time, like create_time and update_time, are plain strings with no
     * enforced format, and nothing here checks their order.
     */
    public String loading_time;
    public String province_name_unload;
    public String city_name_unload;
    public String county_name_unload;
    public String unload_address;
    public String unload_people_name;
    public String unload_tel;
    public String unload_desc;
    public String unload_lon;
    public String unload_lat;
    public String unload_time;
    public String goods_name;
    public String goods_weight;
    public String goods_volume;
    public String need_car_type_id;
    public String need_car_length;
    /**
     * GROUP_TEL and GROUP_NAME are upper-case among lower-case fields. The JavaBeans rule keeps
     * getGROUP_TEL as property GROUP_TEL, so bean names and field names still match.
     */
    public String GROUP_TEL;
    public String GROUP_NAME;
    public String rise_loss_weight;
    public String create_time;

    /**
     * These accessors come before the field's declaration, and order within the class body has no
     * effect on access.
     */
    public String getGoods_img_path() {
        return goods_img_path;
    }

    public void setGoods_img_path(String goods_img_path) {
        this.goods_img_path = goods_img_path;
    }

    public String goods_img_path;

    /**
     * unit_price and total_price are independent strings. total_price is not computed from
     * unit_price, goods_weight or goods_volume, so changing one leaves the others as they were.
     */
    public String unit_price;
    public String total_price;

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    /**
     * Separate from create_time. No setter here stamps a time, so both stay null until a caller
     * assigns them.
     */
    public String update_time;

    public String getGoods_id_pri() {
        return goods_id_pri;
    }

    public void setGoods_id_pri(String goods_id_pri) {
        this.goods_id_pri = goods_id_pri;
    }

    public String getProvince_name_loading() {
        return province_name_loading;
    }

    public void setProvince_name_loading(String province_name_loading) {
        this.province_name_loading = province_name_loading;
    }

    public String getCity_name_loading() {
        return city_name_loading;
    }

    public void setCity_name_loading(String city_name_loading) {
        this.city_name_loading = city_name_loading;
    }

    public String getCounty_name_loading() {
        return county_name_loading;
    }

    public void setCounty_name_loading(String county_name_loading) {
        this.county_name_loading = county_name_loading;
    }

    public String getLoading_address() {
        return loading_address;
    }

    public void setLoading_address(String loading_address) {
        this.loading_address = loading_address;
    }

    public String getLoading_people_name() {
        return loading_people_name;
    }

    public void setLoading_people_name(String loading_people_name) {
        this.loading_people_name = loading_people_name;
    }

    public String getLoading_tel() {
        return loading_tel;
    }

    public void setLoading_tel(String loading_tel) {
        this.loading_tel = loading_tel;
    }

    public String getLoading_desc() {
        return loading_desc;
    }

    public void setLoading_desc(String loading_desc) {
        this.loading_desc = loading_desc;
    }

    public String getLoading_lon() {
        return loading_lon;
    }

    public void setLoading_lon(String loading_lon) {
        this.loading_lon = loading_lon;
    }

    public String getLoading_lat() {
        return loading_lat;
    }

    public void setLoading_lat(String loading_lat) {
        this.loading_lat = loading_lat;
    }

    public String getLoading_time() {
        return loading_time;
    }

    public void setLoading_time(String loading_time) {
        this.loading_time = loading_time;
    }

    public String getProvince_name_unload() {
        return province_name_unload;
    }

    public void setProvince_name_unload(String province_name_unload) {
        this.province_name_unload = province_name_unload;
    }

    public String getCity_name_unload() {
        return city_name_unload;
    }

    public void setCity_name_unload(String city_name_unload) {
        this.city_name_unload = city_name_unload;
    }

    public String getCounty_name_unload() {
        return county_name_unload;
    }

    public void setCounty_name_unload(String county_name_unload) {
        this.county_name_unload = county_name_unload;
    }

    public String getUnload_address() {
        return unload_address;
    }

    public void setUnload_address(String unload_address) {
        this.unload_address = unload_address;
    }

    public String getUnload_people_name() {
        return unload_people_name;
    }

    public void setUnload_people_name(String unload_people_name) {
        this.unload_people_name = unload_people_name;
    }

    public String getUnload_tel() {
        return unload_tel;
    }

    public void setUnload_tel(String unload_tel) {
        this.unload_tel = unload_tel;
    }

    public String getUnload_desc() {
        return unload_desc;
    }

    public void setUnload_desc(String unload_desc) {
        this.unload_desc = unload_desc;
    }

    public String getUnload_lon() {
        return unload_lon;
    }

    public void setUnload_lon(String unload_lon) {
        this.unload_lon = unload_lon;
    }

    public String getUnload_lat() {
        return unload_lat;
    }

    public void setUnload_lat(String unload_lat) {
        this.unload_lat = unload_lat;
    }

    public String getUnload_time() {
        return unload_time;
    }

    public void setUnload_time(String unload_time) {
        this.unload_time = unload_time;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_weight() {
        return goods_weight;
    }

    public void setGoods_weight(String goods_weight) {
        this.goods_weight = goods_weight;
    }

    public String getGoods_volume() {
        return goods_volume;
    }

    public void setGoods_volume(String goods_volume) {
        this.goods_volume = goods_volume;
    }

    public String getNeed_car_type_id() {
        return need_car_type_id;
    }

    public void setNeed_car_type_id(String need_car_type_id) {
        this.need_car_type_id = need_car_type_id;
    }

    public String getNeed_car_length() {
        return need_car_length;
    }

    public void setNeed_car_length(String need_car_length) {
        this.need_car_length = need_car_length;
    }

    public String getGROUP_TEL() {
        return GROUP_TEL;
    }

    public void setGROUP_TEL(String GROUP_TEL) {
        this.GROUP_TEL = GROUP_TEL;
    }

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }

    public String getRise_loss_weight() {
        return rise_loss_weight;
    }

    public void setRise_loss_weight(String rise_loss_weight) {
        this.rise_loss_weight = rise_loss_weight;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }


    /**
     * Typed String-to-Integer like GoodsPlanVo's pk and unlike FindGoodsVo's String-to-String one.
     * An Integer value here can be null, and unboxing it into an int throws NullPointerException.
     */
    public HashMap<String, Integer> pk;

    /**
     * Returns the stored map itself, so a caller's edits to its entries change this record's pk.
     * Returns null until a map is set.
     */
    public HashMap<String, Integer> getPk() {
        return pk;
    }

    /**
     * Keeps the caller's map reference rather than a copy, so the caller and this object share one
     * map afterwards.
     */
    public void setPk(HashMap<String, Integer> pk) {
        this.pk = pk;
    }

}
