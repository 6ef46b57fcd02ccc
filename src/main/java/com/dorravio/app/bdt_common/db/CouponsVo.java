/*
 * Holds one record of thirty-two string fields plus a pk map, each public and paired with a getter
 * and setter that only read or assign it. Amounts, counts, times and flags are all text, so the
 * class imposes no format, range or ordering; for instance it never checks that a start time comes
 * before an end time. Instances are Serializable, so the whole record, map included, goes through
 * default serialization.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 用户优惠券
 *
 */
public class CouponsVo implements Serializable{

	/**
	 * The map is shared, not copied: setPk stores the caller's object and getPk hands the same one
	 * back, so changes through either are seen by both.
	 */
	public HashMap<String,Integer> pk;
	public String COUPON_ID15;
	public String VALID_TYPE;
	/**
	 * COUPON_AMOUNT and COUPON_MINIMUM_AMOUNT are strings, so testing whether a bill reaches the
	 * minimum needs numeric parsing first; compared as text, "100" sorts before "20".
	 */
	public String COUPON_AMOUNT;
	public String COUPON_MINIMUM_AMOUNT;
	/**
	 * Start and end times are plain text; string order matches time order only when both use the
	 * same fixed-width pattern, so comparisons should parse them.
	 */
	public String COUPON_START_TIME;
	public String COUPON_END_TIME;
	public String COUPON_NAME;
	public String TYPE_FLAG;
	public String CUSTOM_ID;

	/**
	 * Fields from here on are set independently of those above; no accessor derives one field from
	 * another.
	 */
	public String CUSTOM_COUPON_ID;
	public String COUPON_GROUP_ID;
	public String CUSTOM_NAME;
	public String COUPON_ID;
	public String COUPON_TIME;
	public String ACTIVE_ID;
	public String DELETE_FLAG;
	public String COUPON_CONSUME_BILL_CODE;
	public String COUPON_CONTEXT;
	public String COUPON_USE_TIME;
	public String COUPON_STATUS;
	public String TYPE_ID;
	public String TYPE_NAME;
	public String CUSTOM_MOBILE;
	public String CUSTOM_ID33;
	public String COUPON_TYPE;
	public String COUPON_DESC;
	/**
	 * Counts held as text; a null or empty value passes through as is, so callers working out how
	 * many uses remain must parse and default it.
	 */
	public String COUPON_PUBLIC_NUMS;
	public String COUPON_USER_NUMS;
	/**
	 * Stored as text like every other value; any arithmetic with it, such as adding it to a time,
	 * is left to callers.
	 */
	public String COUPON_VALID_SECOND;
	/**
	 * COUPON_END_TIME27, DELETE_FLAG31 and COUPON_STATUS28 are separate fields from
	 * COUPON_END_TIME, DELETE_FLAG and COUPON_STATUS; nothing here keeps each pair in step, so
	 * setting one leaves the other unchanged.
	 */
	public String COUPON_END_TIME27;
	public String DELETE_FLAG31;
	public String COUPON_STATUS28;
	
	

	public String getACTIVE_ID() {
		return ACTIVE_ID;
	}
	public String getCOUPON_AMOUNT() {
		return COUPON_AMOUNT;
	}
	public String getCOUPON_CONSUME_BILL_CODE() {
		return COUPON_CONSUME_BILL_CODE;
	}
	public String getCOUPON_CONTEXT() {
		return COUPON_CONTEXT;
	}
	public String getCOUPON_DESC() {
		return COUPON_DESC;
	}
	public String getCOUPON_END_TIME() {
		return COUPON_END_TIME;
	}
	public String getCOUPON_END_TIME27() {
		return COUPON_END_TIME27;
	}
	public String getCOUPON_GROUP_ID() {
		return COUPON_GROUP_ID;
	}
	public String getCOUPON_ID() {
		return COUPON_ID;
	}
	public String getCOUPON_ID15() {
		return COUPON_ID15;
	}
	public String getCOUPON_MINIMUM_AMOUNT() {
		return COUPON_MINIMUM_AMOUNT;
	}
	public String getCOUPON_NAME() {
		return COUPON_NAME;
	}
	public String getCOUPON_PUBLIC_NUMS() {
		return COUPON_PUBLIC_NUMS;
	}
	public String getCOUPON_START_TIME() {
		return COUPON_START_TIME;
	}
	public String getCOUPON_STATUS() {
		return COUPON_STATUS;
	}
	public String getCOUPON_STATUS28() {
		return COUPON_STATUS28;
	}
	public String getCOUPON_TIME() {
		return COUPON_TIME;
	}
	public String getCOUPON_TYPE() {
		return COUPON_TYPE;
	}
	public String getCOUPON_USER_NUMS() {
		return COUPON_USER_NUMS;
	}
	public String getCOUPON_USE_TIME() {
		return COUPON_USE_TIME;
	}
	public String getCOUPON_VALID_SECOND() {
		return COUPON_VALID_SECOND;
	}
	public String getCUSTOM_COUPON_ID() {
		return CUSTOM_COUPON_ID;
	}
	public String getCUSTOM_ID() {
		return CUSTOM_ID;
	}
	public String getCUSTOM_ID33() {
		return CUSTOM_ID33;
	}
	public String getCUSTOM_MOBILE() {
		return CUSTOM_MOBILE;
	}
	public String getCUSTOM_NAME() {
		return CUSTOM_NAME;
	}
	public String getDELETE_FLAG() {
		return DELETE_FLAG;
	}
	public String getDELETE_FLAG31() {
		return DELETE_FLAG31;
	}
	/**
	 * Returns the stored map itself, so a caller that edits it changes this record's key map too.
	 */
	public HashMap<String, Integer> getPk() {
		return pk;
	}
	public String getTYPE_FLAG() {
		return TYPE_FLAG;
	}
	public String getTYPE_ID() {
		return TYPE_ID;
	}
	public String getTYPE_NAME() {
		return TYPE_NAME;
	}
	public String getVALID_TYPE() {
		return VALID_TYPE;
	}
	public void setACTIVE_ID(String ACTIVE_ID) {
		this.ACTIVE_ID = ACTIVE_ID;
	}
	public void setCOUPON_AMOUNT(String COUPON_AMOUNT) {
		this.COUPON_AMOUNT = COUPON_AMOUNT;
	}
	public void setCOUPON_CONSUME_BILL_CODE(String COUPON_CONSUME_BILL_CODE) {
		this.COUPON_CONSUME_BILL_CODE = COUPON_CONSUME_BILL_CODE;
	}
	public void setCOUPON_CONTEXT(String COUPON_CONTEXT) {
		this.COUPON_CONTEXT = COUPON_CONTEXT;
	}
	public void setCOUPON_DESC(String COUPON_DESC) {
		this.COUPON_DESC = COUPON_DESC;
	}
	public void setCOUPON_END_TIME(String COUPON_END_TIME) {
		this.COUPON_END_TIME = COUPON_END_TIME;
	}
	public void setCOUPON_END_TIME27(String COUPON_END_TIME27) {
		this.COUPON_END_TIME27 = COUPON_END_TIME27;
	}
	public void setCOUPON_GROUP_ID(String COUPON_GROUP_ID) {
		this.COUPON_GROUP_ID = COUPON_GROUP_ID;
	}
	public void setCOUPON_ID(String COUPON_ID) {
		this.COUPON_ID = COUPON_ID;
	}
	public void setCOUPON_ID15(String COUPON_ID15) {
		this.COUPON_ID15 = COUPON_ID15;
	}
	public void setCOUPON_MINIMUM_AMOUNT(String COUPON_MINIMUM_AMOUNT) {
		this.COUPON_MINIMUM_AMOUNT = COUPON_MINIMUM_AMOUNT;
	}
	public void setCOUPON_NAME(String COUPON_NAME) {
		this.COUPON_NAME = COUPON_NAME;
	}
	public void setCOUPON_PUBLIC_NUMS(String COUPON_PUBLIC_NUMS) {
		this.COUPON_PUBLIC_NUMS = COUPON_PUBLIC_NUMS;
	}
	public void setCOUPON_START_TIME(String COUPON_START_TIME) {
		this.COUPON_START_TIME = COUPON_START_TIME;
	}
	public void setCOUPON_STATUS(String COUPON_STATUS) {
		this.COUPON_STATUS = COUPON_STATUS;
	}
	public void setCOUPON_STATUS28(String COUPON_STATUS28) {
		this.COUPON_STATUS28 = COUPON_STATUS28;
	}
	public void setCOUPON_TIME(String COUPON_TIME) {
		this.COUPON_TIME = COUPON_TIME;
	}
	public void setCOUPON_TYPE(String COUPON_TYPE) {
		this.COUPON_TYPE = COUPON_TYPE;
	}
	public void setCOUPON_USER_NUMS(String COUPON_USER_NUMS) {
		this.COUPON_USER_NUMS = COUPON_USER_NUMS;
	}
	public void setCOUPON_USE_TIME(String COUPON_USE_TIME) {
		this.COUPON_USE_TIME = COUPON_USE_TIME;
	}
	public void setCOUPON_VALID_SECOND(String COUPON_VALID_SECOND) {
		this.COUPON_VALID_SECOND = COUPON_VALID_SECOND;
	}
	public void setCUSTOM_COUPON_ID(String CUSTOM_COUPON_ID) {
		this.CUSTOM_COUPON_ID = CUSTOM_COUPON_ID;
	}
	public void setCUSTOM_ID(String CUSTOM_ID) {
		this.CUSTOM_ID = CUSTOM_ID;
	}
	public void setCUSTOM_ID33(String CUSTOM_ID33) {
		this.CUSTOM_ID33 = CUSTOM_ID33;
	}
	public void setCUSTOM_MOBILE(String CUSTOM_MOBILE) {
		this.CUSTOM_MOBILE = CUSTOM_MOBILE;
	}
	public void setCUSTOM_NAME(String CUSTOM_NAME) {
		this.CUSTOM_NAME = CUSTOM_NAME;
	}
	public void setDELETE_FLAG(String DELETE_FLAG) {
		this.DELETE_FLAG = DELETE_FLAG;
	}
	public void setDELETE_FLAG31(String DELETE_FLAG31) {
		this.DELETE_FLAG31 = DELETE_FLAG31;
	}
	/**
	 * Keeps the given reference, not a copy; passing null clears the key map, and later getPk
	 * calls return null.
	 */
	public void setPk(HashMap<String, Integer> pk) {
		this.pk = pk;
	}
	public void setTYPE_FLAG(String TYPE_FLAG) {
		this.TYPE_FLAG = TYPE_FLAG;
	}
	public void setTYPE_ID(String TYPE_ID) {
		this.TYPE_ID = TYPE_ID;
	}
	public void setTYPE_NAME(String TYPE_NAME) {
		this.TYPE_NAME = TYPE_NAME;
	}
	/**
	 * Accepts any string, null included, without checking it, as every setter in this class does.
	 */
	public void setVALID_TYPE(String VALID_TYPE) {
		this.VALID_TYPE = VALID_TYPE;
	}
	
}
