/*
 * Holds one plan record as a Serializable bean: identity and status strings, load and unload
 * places and contacts, goods descriptors, several money and quantity figures, and a
 * String-to-Integer pk map. Each getter and setter only reads or writes its public field, so the
 * object neither computes nor checks anything. For example, total_price is never derived from
 * goods_price or transport_price. Fields never assigned stay null.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Default serialization covers every public field here, including pk. The version id follows the
 * class shape, so changing the set of fields breaks reading streams written earlier.
 */
public class GoodsPlanVo implements Serializable {
	public String plan_name;

	public String plan_id_pri;

	/**
	 * plan_num and cars_num are strings, so "03" keeps its leading zero, and if compared as
	 * strings "10" sorts before "9".
	 */
	public String plan_num;
	public String goods_type_ref;
	/**
	 * load_address and unload_address are free-standing text. The province, city and county fields
	 * for each end are separate, and no code here combines them.
	 */
	public String load_address;
	public String unload_address;

	public String append_pay_desc;

	public String append_pay_money;

	public String cars_num;

	public String city_name_load;

	public String city_name_unload;

	public String county_name_load;

	public String county_name_unload;
	public String plan_status;
	/**
	 * The good_gap and good_rise figures are independent strings. Nothing here keeps them
	 * consistent with one another, so changing one leaves the rest as they were.
	 */
	public String good_gap;

	public String good_gap_percent;
	public String good_gap_type;

	public String good_rise_pay_weight;
	public String good_rise_percent;
	public String good_rise_price;
	public String good_rise_type;
	public String good_rise_weight;
	public String goods_price;
	public String goods_type_id_pri;
	public String goods_unit;
	public String goods_volumn;
	public String goods_weight;
	public String loader_name;
	public String loader_tel;
	public String plan_goods_name;

	/**
	 * Typed String-to-Integer, unlike the String-to-String pk of FindGoodsVo. A HashMap may hold
	 * null values, and unboxing a null Integer into an int throws NullPointerException.
	 */
	public HashMap<String, Integer> pk;

	public String plan_card_money;

	public String plan_etc_money;

	public String province_name_load;

	public String province_name_unload;

	/**
	 * Stored as given and not recomputed from goods_price, transport_price or the append_pay and
	 * plan money fields, so editing those leaves total_price unchanged.
	 */
	public String total_price;

	public String transport_price;
	public String unloader_name;
	public String unloader_tel;

	public String getPlan_card_money() {
		return plan_card_money;
	}

	public String getPlan_etc_money() {
		return plan_etc_money;
	}

	public String getProvince_name_load() {
		return province_name_load;
	}

	public String getProvince_name_unload() {
		return province_name_unload;
	}

	public String getTotal_price() {
		return total_price;
	}

	public String getTransport_price() {
		return transport_price;
	}

	public String getUnloader_name() {
		return unloader_name;
	}

	public String getUnloader_tel() {
		return unloader_tel;
	}

	public void setPlan_card_money(String plan_card_money) {
		this.plan_card_money = plan_card_money;
	}

	public void setPlan_etc_money(String plan_etc_money) {
		this.plan_etc_money = plan_etc_money;
	}

	public void setProvince_name_load(String province_name_load) {
		this.province_name_load = province_name_load;
	}

	public void setProvince_name_unload(String province_name_unload) {
		this.province_name_unload = province_name_unload;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public void setTransport_price(String transport_price) {
		this.transport_price = transport_price;
	}

	public void setUnloader_name(String unloader_name) {
		this.unloader_name = unloader_name;
	}

	public void setUnloader_tel(String unloader_tel) {
		this.unloader_tel = unloader_tel;
	}

	public String getPlan_goods_name() {
		return plan_goods_name;
	}

	public void setPlan_goods_name(String plan_goods_name) {
		this.plan_goods_name = plan_goods_name;
	}

	public String getGood_gap() {
		return good_gap;
	}

	public String getGood_gap_percent() {
		return good_gap_percent;
	}

	public String getGood_gap_type() {
		return good_gap_type;
	}

	public String getGood_rise_pay_weight() {
		return good_rise_pay_weight;
	}

	public String getGood_rise_percent() {
		return good_rise_percent;
	}

	public String getGood_rise_price() {
		return good_rise_price;
	}

	public String getGood_rise_type() {
		return good_rise_type;
	}

	public String getGood_rise_weight() {
		return good_rise_weight;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getGoods_type_id_pri() {
		return goods_type_id_pri;
	}

	public String getGoods_unit() {
		return goods_unit;
	}

	public String getGoods_volumn() {
		return goods_volumn;
	}

	public String getGoods_weight() {
		return goods_weight;
	}

	public String getLoader_name() {
		return loader_name;
	}

	public String getLoader_tel() {
		return loader_tel;
	}

	public void setGood_gap(String good_gap) {
		this.good_gap = good_gap;
	}

	public void setGood_gap_percent(String good_gap_percent) {
		this.good_gap_percent = good_gap_percent;
	}

	public void setGood_gap_type(String good_gap_type) {
		this.good_gap_type = good_gap_type;
	}

	public void setGood_rise_pay_weight(String good_rise_pay_weight) {
		this.good_rise_pay_weight = good_rise_pay_weight;
	}

	public void setGood_rise_percent(String good_rise_percent) {
		this.good_rise_percent = good_rise_percent;
	}

	public void setGood_rise_price(String good_rise_price) {
		this.good_rise_price = good_rise_price;
	}

	public void setGood_rise_type(String good_rise_type) {
		this.good_rise_type = good_rise_type;
	}

	public void setGood_rise_weight(String good_rise_weight) {
		this.good_rise_weight = good_rise_weight;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public void setGoods_type_id_pri(String goods_type_id_pri) {
		this.goods_type_id_pri = goods_type_id_pri;
	}

	public void setGoods_unit(String goods_unit) {
		this.goods_unit = goods_unit;
	}

	public void setGoods_volumn(String goods_volumn) {
		this.goods_volumn = goods_volumn;
	}

	public void setGoods_weight(String goods_weight) {
		this.goods_weight = goods_weight;
	}

	public void setLoader_name(String loader_name) {
		this.loader_name = loader_name;
	}

	public void setLoader_tel(String loader_tel) {
		this.loader_tel = loader_tel;
	}

	public String getLoad_address() {
		return load_address;
	}

	public String getUnload_address() {
		return unload_address;
	}

	public void setLoad_address(String load_address) {
		this.load_address = load_address;
	}

	public void setUnload_address(String unload_address) {
		this.unload_address = unload_address;
	}

	public String getPlan_status() {
		return plan_status;
	}

	public void setPlan_status(String plan_status) {
		this.plan_status = plan_status;
	}

	/**
	 * Hands back the map itself, not a copy, so entries a caller puts or removes change this
	 * plan's pk as well. Returns null until a map is set.
	 */
	public HashMap<String, Integer> getPk() {
		return pk;
	}

	/**
	 * Stores the caller's map by reference, so a later change the caller makes to that map is
	 * visible through getPk.
	 */
	public void setPk(HashMap<String, Integer> pk) {
		this.pk = pk;
	}

	public String getAppend_pay_desc() {
		return append_pay_desc;
	}

	public String getAppend_pay_money() {
		return append_pay_money;
	}

	public String getCars_num() {
		return cars_num;
	}

	public String getCity_name_load() {
		return city_name_load;
	}

	public String getCity_name_unload() {
		return city_name_unload;
	}

	public String getCounty_name_load() {
		return county_name_load;
	}

	public String getCounty_name_unload() {
		return county_name_unload;
	}

	public String getPlan_id_pri() {
		return plan_id_pri;
	}

	public String getPlan_name() {
		return plan_name;
	}

	public String getGoods_type_ref() {
		return goods_type_ref;
	}

	public void setAppend_pay_desc(String append_pay_desc) {
		this.append_pay_desc = append_pay_desc;
	}

	public void setAppend_pay_money(String append_pay_money) {
		this.append_pay_money = append_pay_money;
	}

	public void setCars_num(String cars_num) {
		this.cars_num = cars_num;
	}

	public void setCity_name_load(String city_name_load) {
		this.city_name_load = city_name_load;
	}

	public void setCity_name_unload(String city_name_unload) {
		this.city_name_unload = city_name_unload;
	}

	public void setCounty_name_load(String county_name_load) {
		this.county_name_load = county_name_load;
	}

	public void setCounty_name_unload(String county_name_unload) {
		this.county_name_unload = county_name_unload;
	}

	public void setPlan_id_pri(String plan_id_pri) {
		this.plan_id_pri = plan_id_pri;
	}

	public void setPlan_name(String plan_name) {
		this.plan_name = plan_name;
	}

	/**
	 * Returns the text exactly as set, or null before any set. Turning it into a number is up to
	 * the caller.
	 */
	public String getPlan_num() {
		return plan_num;
	}

	public void setPlan_num(String plan_num) {
		this.plan_num = plan_num;
	}

	public void setGoods_type_ref(String goods_type_ref) {
		this.goods_type_ref = goods_type_ref;
	}

	/**
	 * Declared last but an ordinary field like the rest. It is included in serialization and
	 * appears in bean property lists as type_name.
	 */
	public String type_name;

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
}
