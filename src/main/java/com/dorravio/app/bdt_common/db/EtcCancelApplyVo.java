/*
 * Holds one ETC cancellation application: the applicant's identity and contact details, card and
 * bank details, photo paths, and the status, review and refund fields. Every field is public and
 * has a getter and setter that only read or assign it, so nothing here validates or converts
 * values. All codes and amounts are Strings; the one exception is ID, which is an int.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

/**
 * ETC解约申请单信息实体
 */
public class EtcCancelApplyVo implements Serializable {
	
	/**
	 * Because ID is an int, an application that has not yet been given an ID reads 0 rather than
	 * null.
	 */
	public int ID;//解约申请单ID

	public String APPLY_CUSTOM_ID;//申请人客户ID
	
	public String APPLY_ETC_CLOSE_MOBLIE;//申请人解约手机号

	public String BANK_CARD_CODE;//银行卡号码

	/**
	 * The field is held as a String, so the value to send is the text "1" and not a number.
	 */
	public String CLOSE_CAUSE_ID;//解约原因ID 申请时需要传1	

	public String CLOSE_STATUS_DESC;//解约状态描述

	/**
	 * This field and CLOSE_STATUS_DESC are separate, and neither setter touches the other. Setting
	 * a new CLOSE_STATUS_ID leaves the old description in place until setCLOSE_STATUS_DESC is also
	 * called. A status check compares text, as in "4".equals(getCLOSE_STATUS_ID()).
	 */
	public String CLOSE_STATUS_ID;//解约状态ID（1已提交，2已确认，3已拒绝，4已解除，5已退款，6已完成）
	
	public String CLOSE_VERIFY_CAUSE_DESC;//解约审批原因描述

	/**
	 * This is also text, so a check for the confirmed result looks like
	 * "21".equals(getCLOSE_VERIFY_CAUSE_ID()). The result ID and CLOSE_VERIFY_CAUSE_DESC are set
	 * independently of each other.
	 */
	public String CLOSE_VERIFY_CAUSE_ID;//解约审批结果ID（已确认21，已拒绝22）
	
	public String CONTEXT;//备注

	public String DRIVING_LICENSE_PHOTO_URL;//行驶证照片路径

	public String DRIVING_LICENSE_PLATE_CODE;//行驶证号码

	/**
	 * Amounts are kept as text. Parse them, for example with new BigDecimal("12.50"), before
	 * comparing this field with RETURN_BALANCE_AMOUNT, because string order puts "9" after "12".
	 */
	public String ETC_BALANCE_AMOUNT;//申请ETC账户余额(元)

	public String ETC_CARD_CODE;//ETC卡号

	public String ETC_CUT_PHOTO_URL;//ETC剪卡照片路径
	
	/**
	 * Unlike the other fields, this name is lower-case, so its accessors are getHint and setHint
	 * and its JavaBeans property name is hint.
	 */
	public String hint;//提示信息

	public String IDCARD_BACK_PHOTO_URL;//身份证背面照片路径

	public String IDCARD_CODE;//身份证号

	public String IDCARD_FRONT_PHOTO_URL;//身份证正面照片路径

	public String IDCARD_NAME;//申请人身份证姓名
	
	public String OBU_CODE;//ETC（OBU号）

	public String OPENG_BANK_NAME;//开户行名称
	
	public String RETURN_BALANCE_AMOUNT;//退款余额(元)

	/**
	 * Only Y and N are documented, but the setter accepts any String, including null, without
	 * checking it.
	 */
	public String RETURN_BALANCE_FLAG;//是否申请退现余额标记 Y为是，N为否
	
	/**
	 * Like the close-status pair, this ID and RETURN_BALANCE_STATUS_DESC are written only by their
	 * own setters, so updating one leaves the other as it was.
	 */
	public String RETURN_BALANCE_STATUS_ID;//退款状态ID

	public String RETURN_BALANCE_STATUS_DESC;//退款状态描述

	
	public String getAPPLY_CUSTOM_ID() {
		return APPLY_CUSTOM_ID;
	}
	public String getAPPLY_ETC_CLOSE_MOBLIE() {
		return APPLY_ETC_CLOSE_MOBLIE;
	}
	public String getBANK_CARD_CODE() {
		return BANK_CARD_CODE;
	}
	public String getCLOSE_CAUSE_ID() {
		return CLOSE_CAUSE_ID;
	}
	public String getCLOSE_STATUS_DESC() {
		return CLOSE_STATUS_DESC;
	}
	public String getCLOSE_STATUS_ID() {
		return CLOSE_STATUS_ID;
	}
	public String getCLOSE_VERIFY_CAUSE_DESC() {
		return CLOSE_VERIFY_CAUSE_DESC;
	}
	public String getCLOSE_VERIFY_CAUSE_ID() {
		return CLOSE_VERIFY_CAUSE_ID;
	}
	public String getCONTEXT() {
		return CONTEXT;
	}
	public String getDRIVING_LICENSE_PHOTO_URL() {
		return DRIVING_LICENSE_PHOTO_URL;
	}
	public String getDRIVING_LICENSE_PLATE_CODE() {
		return DRIVING_LICENSE_PLATE_CODE;
	}
	public String getETC_BALANCE_AMOUNT() {
		return ETC_BALANCE_AMOUNT;
	}
	public String getETC_CARD_CODE() {
		return ETC_CARD_CODE;
	}
	public String getETC_CUT_PHOTO_URL() {
		return ETC_CUT_PHOTO_URL;
	}
	public String getHint() {
		return hint;
	}
	public int getID() {
		return ID;
	}
	public String getIDCARD_BACK_PHOTO_URL() {
		return IDCARD_BACK_PHOTO_URL;
	}
	public String getIDCARD_CODE() {
		return IDCARD_CODE;
	}
	public String getIDCARD_FRONT_PHOTO_URL() {
		return IDCARD_FRONT_PHOTO_URL;
	}
	public String getIDCARD_NAME() {
		return IDCARD_NAME;
	}
	public String getOBU_CODE() {
		return OBU_CODE;
	}
	public String getOPENG_BANK_NAME() {
		return OPENG_BANK_NAME;
	}
	public String getRETURN_BALANCE_AMOUNT() {
		return RETURN_BALANCE_AMOUNT;
	}
	public String getRETURN_BALANCE_FLAG() {
		return RETURN_BALANCE_FLAG;
	}
	public String getRETURN_BALANCE_STATUS_DESC() {
		return RETURN_BALANCE_STATUS_DESC;
	}
	public String getRETURN_BALANCE_STATUS_ID() {
		return RETURN_BALANCE_STATUS_ID;
	}
	/**
	 * The parameter is named cUSTOM_ID but its value goes into APPLY_CUSTOM_ID. The class has no
	 * separate CUSTOM_ID field.
	 */
	public void setAPPLY_CUSTOM_ID(String cUSTOM_ID) {
		APPLY_CUSTOM_ID = cUSTOM_ID;
	}
	public void setAPPLY_ETC_CLOSE_MOBLIE(String aPPLY_ETC_CLOSE_MOBLIE) {
		APPLY_ETC_CLOSE_MOBLIE = aPPLY_ETC_CLOSE_MOBLIE;
	}
	public void setBANK_CARD_CODE(String bANK_CARD_CODE) {
		BANK_CARD_CODE = bANK_CARD_CODE;
	}
	public void setCLOSE_CAUSE_ID(String cLOSE_CAUSE_ID) {
		CLOSE_CAUSE_ID = cLOSE_CAUSE_ID;
	}
	public void setCLOSE_STATUS_DESC(String cLOSE_STATUS_DESC) {
		CLOSE_STATUS_DESC = cLOSE_STATUS_DESC;
	}
	public void setCLOSE_STATUS_ID(String cLOSE_STATUS_ID) {
		CLOSE_STATUS_ID = cLOSE_STATUS_ID;
	}
	public void setCLOSE_VERIFY_CAUSE_DESC(String cLOSE_VERIFY_CAUSE_DESC) {
		CLOSE_VERIFY_CAUSE_DESC = cLOSE_VERIFY_CAUSE_DESC;
	}
	public void setCLOSE_VERIFY_CAUSE_ID(String cLOSE_VERIFY_CAUSE_ID) {
		CLOSE_VERIFY_CAUSE_ID = cLOSE_VERIFY_CAUSE_ID;
	}
	public void setCONTEXT(String cONTEXT) {
		CONTEXT = cONTEXT;
	}
	public void setDRIVING_LICENSE_PHOTO_URL(String dRIVING_LICENSE_PHOTO_URL) {
		DRIVING_LICENSE_PHOTO_URL = dRIVING_LICENSE_PHOTO_URL;
	}
	public void setDRIVING_LICENSE_PLATE_CODE(String dRIVING_LICENSE_PLATE_CODE) {
		DRIVING_LICENSE_PLATE_CODE = dRIVING_LICENSE_PLATE_CODE;
	}
	/**
	 * The text is stored unchanged, so "100" and "100.00" remain different strings.
	 */
	public void setETC_BALANCE_AMOUNT(String eTC_BALANCE_AMOUNT) {
		ETC_BALANCE_AMOUNT = eTC_BALANCE_AMOUNT;
	}
	public void setETC_CARD_CODE(String eTC_CARD_CODE) {
		ETC_CARD_CODE = eTC_CARD_CODE;
	}
	public void setETC_CUT_PHOTO_URL(String eTC_CUT_PHOTO_URL) {
		ETC_CUT_PHOTO_URL = eTC_CUT_PHOTO_URL;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	/**
	 * This setter takes a primitive int, so a null ID cannot be stored. A caller that passes an
	 * Integer holding null gets a NullPointerException during unboxing.
	 */
	public void setID(int iD) {
		ID = iD;
	}
	public void setIDCARD_BACK_PHOTO_URL(String iDCARD_BACK_PHOTO_URL) {
		IDCARD_BACK_PHOTO_URL = iDCARD_BACK_PHOTO_URL;
	}
	public void setIDCARD_CODE(String iDCARD_CODE) {
		IDCARD_CODE = iDCARD_CODE;
	}
	public void setIDCARD_FRONT_PHOTO_URL(String iDCARD_FRONT_PHOTO_URL) {
		IDCARD_FRONT_PHOTO_URL = iDCARD_FRONT_PHOTO_URL;
	}
	public void setIDCARD_NAME(String iDCARD_NAME) {
		IDCARD_NAME = iDCARD_NAME;
	}
	public void setOBU_CODE(String oBU_CODE) {
		OBU_CODE = oBU_CODE;
	}
	public void setOPENG_BANK_NAME(String oPENG_BANK_NAME) {
		OPENG_BANK_NAME = oPENG_BANK_NAME;
	}
	public void setRETURN_BALANCE_AMOUNT(String rETURN_BALANCE_AMOUNT) {
		RETURN_BALANCE_AMOUNT = rETURN_BALANCE_AMOUNT;
	}
	public void setRETURN_BALANCE_FLAG(String rETURN_BALANCE_FLAG) {
		RETURN_BALANCE_FLAG = rETURN_BALANCE_FLAG;
	}
	public void setRETURN_BALANCE_STATUS_DESC(String rETURN_BALANCE_STATUS_DESC) {
		RETURN_BALANCE_STATUS_DESC = rETURN_BALANCE_STATUS_DESC;
	}
	public void setRETURN_BALANCE_STATUS_ID(String rETURN_BALANCE_STATUS_ID) {
		RETURN_BALANCE_STATUS_ID = rETURN_BALANCE_STATUS_ID;
	}
	
	
}
