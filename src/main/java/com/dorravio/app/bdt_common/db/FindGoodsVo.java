/*
 * Holds one flat record of String fields plus a String-to-String pk map as a Serializable bean,
 * filled and read either through the public fields or through getters and setters that do nothing
 * but read or write the matching field. Nothing is computed, converted or checked, so prices,
 * weights and times stay as the exact text they were given, and any field never assigned stays
 * null.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Default serialization writes all these public, non-transient fields, and the version id comes
 * from the class shape, so adding, removing or retyping a field makes streams written before the
 * change fail to read back.
 */
public class FindGoodsVo implements Serializable {
	/**
	 * Upper-case fields such as this one sit beside lower-case ones such as city_name. Under the
	 * JavaBeans naming rule, getCAR_LENGTH still maps to property CAR_LENGTH and getCity_name to
	 * city_name, so bean-based and field-based mappers see the same names.
	 */
	public String CAR_LENGTH;
	public String CAR_TYPE_NAME;
	public String CAR_TYPE;
	public String CAR_TYPE_ID;
	public String CREATE_TIME;
	public String DEST_ADDRESS;


	public String START_ADDRESS;
	public String TYPE_NAME;

	/**
	 * city_name_1, county_id_1, province_name_1 and county_name43 are separate fields with their
	 * own accessors, so a value set on one is never seen through its counterpart without the _1 or
	 * 43 suffix.
	 */
	public String city_name;
	public String county_id;
	public String county_name;

	public String getCAR_LENGTH() {
		return CAR_LENGTH;
	}

	public String getCAR_TYPE() {
		return CAR_TYPE;
	}

	public String getCAR_TYPE_ID() {
		return CAR_TYPE_ID;
	}

	public String getCAR_TYPE_NAME() {
		return CAR_TYPE_NAME;
	}

	public String getCREATE_TIME() {
		return CREATE_TIME;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getCounty_id() {
		return county_id;
	}

	public String getCounty_name() {
		return county_name;
	}

	/**
	 * county_name43 is declared after this getter, which is fine because field order in a class
	 * body has no effect on which methods can use it.
	 */
	public String getCounty_name43() {
		return county_name43;
	}

	public String getDELETE_FLAG() {
		return DELETE_FLAG;
	}

	public String getDEST_ADDRESS() {
		return DEST_ADDRESS;
	}

	public String county_name43;

	public String DELETE_FLAG;

	public String getEND_TIME() {
		return END_TIME;
	}

	public String getGOODS_AUTH_STATUS() {
		return GOODS_AUTH_STATUS;
	}

	public String getGOODS_COMPANY() {
		return GOODS_COMPANY;
	}

	public String getGOODS_CONTACTS() {
		return GOODS_CONTACTS;
	}

	public String getGOODS_DESC() {
		return GOODS_DESC;
	}

	public String getGOODS_ID() {
		return GOODS_ID;
	}

	public String getGOODS_IMAGE() {
		return GOODS_IMAGE;
	}

	public String getGOODS_NAME() {
		return GOODS_NAME;
	}

	/**
	 * Returns the stored text unchanged, so "12.5" comes back as "12.5". Parsing it into a number,
	 * and handling null or malformed text, is left to the caller.
	 */
	public String getGOODS_PRICE() {
		return GOODS_PRICE;
	}

	public String getGOODS_TEL() {
		return GOODS_TEL;
	}

	public String getGOODS_TYPE() {
		return GOODS_TYPE;
	}

	public String getGOODS_USER_ID() {
		return GOODS_USER_ID;
	}

	public String getGOODS_USER_NAME() {
		return GOODS_USER_NAME;
	}

	public String getGOODS_WEIGHT() {
		return GOODS_WEIGHT;
	}

	public String getGROUP_ID() {
		return GROUP_ID;
	}

	public String getGROUP_NAME() {
		return GROUP_NAME;
	}

	/**
	 * Returns the map itself rather than a copy, so a caller that puts or removes entries changes
	 * this object's pk too. Returns null until a map is set.
	 */
	public HashMap<String, String> getPk() {
		return pk;
	}

	public String getProvince_id() {
		return province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getSTART_ADDRESS() {
		return START_ADDRESS;
	}

	public String getTYPE_ID() {
		return TYPE_ID;
	}

	public String getTYPE_NAME() {
		return TYPE_NAME;
	}

	public String END_TIME;
	public String GOODS_AUTH_STATUS;
	public String GOODS_COMPANY;
	public String GOODS_CONTACTS;
	public String GOODS_DESC;
	public String GOODS_ID;
	public String GOODS_IMAGE;
	public String GOODS_NAME;
	public String GOODS_PRICE;
	public String GOODS_TEL;
	public String GOODS_TYPE;
	public String GOODS_USER_ID;
	public String GOODS_USER_NAME;
	public String GOODS_WEIGHT;
	public String GROUP_ID;
	public String GROUP_NAME;
	/**
	 * This pk is typed String-to-String, whereas GoodsPlanVo and GoodsSourceVo use
	 * String-to-Integer, so moving pk between these classes needs a value conversion.
	 */
	public HashMap<String, String> pk;

	public String province_id;

	public String province_name;



	public String TYPE_ID;
	public String city_name_1;
	public String county_id_1;

	public String getCity_name_1() {
		return city_name_1;
	}

	public String getCounty_id_1() {
		return county_id_1;
	}

	public String getProvince_name_1() {
		return province_name_1;
	}

	public String province_name_1;

	public void setCAR_LENGTH(String CAR_LENGTH) {
		this.CAR_LENGTH = CAR_LENGTH;
	}

	public void setCAR_TYPE(String CAR_TYPE) {
		this.CAR_TYPE = CAR_TYPE;
	}

	public void setCAR_TYPE_ID(String CAR_TYPE_ID) {
		this.CAR_TYPE_ID = CAR_TYPE_ID;
	}

	public void setCAR_TYPE_NAME(String CAR_TYPE_NAME) {
		this.CAR_TYPE_NAME = CAR_TYPE_NAME;
	}

	public void setCREATE_TIME(String CREATE_TIME) {
		this.CREATE_TIME = CREATE_TIME;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setCity_name_1(String city_name_1) {
		this.city_name_1 = city_name_1;
	}

	public void setCounty_id(String county_id) {
		this.county_id = county_id;
	}

	public void setCounty_id_1(String county_id_1) {
		this.county_id_1 = county_id_1;
	}

	public void setCounty_name(String county_name) {
		this.county_name = county_name;
	}

	public void setCounty_name43(String county_name43) {
		this.county_name43 = county_name43;
	}

	public void setDELETE_FLAG(String DELETE_FLAG) {
		this.DELETE_FLAG = DELETE_FLAG;
	}

	public void setDEST_ADDRESS(String DEST_ADDRESS) {
		this.DEST_ADDRESS = DEST_ADDRESS;
	}

	public void setEND_TIME(String END_TIME) {
		this.END_TIME = END_TIME;
	}

	public void setGOODS_AUTH_STATUS(String GOODS_AUTH_STATUS) {
		this.GOODS_AUTH_STATUS = GOODS_AUTH_STATUS;
	}

	public void setGOODS_COMPANY(String GOODS_COMPANY) {
		this.GOODS_COMPANY = GOODS_COMPANY;
	}

	public void setGOODS_CONTACTS(String GOODS_CONTACTS) {
		this.GOODS_CONTACTS = GOODS_CONTACTS;
	}

	public void setGOODS_DESC(String GOODS_DESC) {
		this.GOODS_DESC = GOODS_DESC;
	}

	public void setGOODS_ID(String GOODS_ID) {
		this.GOODS_ID = GOODS_ID;
	}

	public void setGOODS_IMAGE(String GOODS_IMAGE) {
		this.GOODS_IMAGE = GOODS_IMAGE;
	}

	public void setGOODS_NAME(String GOODS_NAME) {
		this.GOODS_NAME = GOODS_NAME;
	}

	public void setGOODS_PRICE(String GOODS_PRICE) {
		this.GOODS_PRICE = GOODS_PRICE;
	}

	public void setGOODS_TEL(String GOODS_TEL) {
		this.GOODS_TEL = GOODS_TEL;
	}

	public void setGOODS_TYPE(String GOODS_TYPE) {
		this.GOODS_TYPE = GOODS_TYPE;
	}

	public void setGOODS_USER_ID(String GOODS_USER_ID) {
		this.GOODS_USER_ID = GOODS_USER_ID;
	}

	public void setGOODS_USER_NAME(String GOODS_USER_NAME) {
		this.GOODS_USER_NAME = GOODS_USER_NAME;
	}

	public void setGOODS_WEIGHT(String GOODS_WEIGHT) {
		this.GOODS_WEIGHT = GOODS_WEIGHT;
	}

	public void setGROUP_ID(String GROUP_ID) {
		this.GROUP_ID = GROUP_ID;
	}

	public void setGROUP_NAME(String GROUP_NAME) {
		this.GROUP_NAME = GROUP_NAME;
	}

	/**
	 * Stores the caller's map by reference. Later changes the caller makes to that map show
	 * through getPk and are written if this object is serialized afterwards.
	 */
	public void setPk(HashMap<String, String> pk) {
		this.pk = pk;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public void setProvince_name_1(String province_name_1) {
		this.province_name_1 = province_name_1;
	}

	public void setSTART_ADDRESS(String START_ADDRESS) {
		this.START_ADDRESS = START_ADDRESS;
	}

	public void setTYPE_ID(String TYPE_ID) {
		this.TYPE_ID = TYPE_ID;
	}

	public void setTYPE_NAME(String TYPE_NAME) {
		this.TYPE_NAME = TYPE_NAME;
	}

}
