/*
 * Holds one buyer-company tax-code record in thirteen public String fields plus an untyped pk.
 * Each field can be read and written directly or through a plain getter/setter pair that adds no
 * checks or conversion.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

/**
 * The accessor names keep the fields' upper-case spelling. Under JavaBeans naming, a name whose
 * first two letters are capitals is not decapitalized, so getCOMPANY_NAME maps to the property
 * COMPANY_NAME and getID to ID, while getPk maps to pk.
 */
public class DutyCodeVo implements Serializable{
	public  String ID;//税号主键
	
	public  String REF_ID;//参照ID
	
	public  String COMPANY_NUM;//购方单位编号
	
	public  String COMPANY_REF;//购方单位参照类型
	
	public  String COMPANY_NAME;//购方单位名称
	
	public  String TAXPAYER_CODE;//纳税人识别号
	
	/**
	 * This is stored as free text and no set of values is enforced here; the same holds for
	 * DELETE_FLAG below.
	 */
	public  String USE_STATUS;//使用状态
	
	public  String COMPANY_ADDR;//购方单位地址
	
	public  String COMPANY_TEL;//购方单位电话
	
	public  String COMPANY_BANK;//购方单位开户银行
	
	public  String COMPANY_ACCOUNT;//购方单位账号
	
	public  String CUSTOM_ID;//客户ID
	
	public  String DELETE_FLAG;//删除标记

	public String getCOMPANY_ACCOUNT() {
		return COMPANY_ACCOUNT;
	}

	public String getCOMPANY_ADDR() {
		return COMPANY_ADDR;
	}

	public String getCOMPANY_BANK() {
		return COMPANY_BANK;
	}

	public String getCOMPANY_NAME() {
		return COMPANY_NAME;
	}

	public String getCOMPANY_NUM() {
		return COMPANY_NUM;
	}

	public String getCOMPANY_REF() {
		return COMPANY_REF;
	}

	public String getCOMPANY_TEL() {
		return COMPANY_TEL;
	}

	public String getCUSTOM_ID() {
		return CUSTOM_ID;
	}

	public String getDELETE_FLAG() {
		return DELETE_FLAG;
	}

	public String getID() {
		return ID;
	}

	/**
	 * Returns the stored reference typed as Object, so callers must cast it back to whatever type
	 * they passed to setPk.
	 */
	public Object getPk() {
		return pk;
	}

	public String getREF_ID() {
		return REF_ID;
	}

	public String getTAXPAYER_CODE() {
		return TAXPAYER_CODE;
	}

	public String getUSE_STATUS() {
		return USE_STATUS;
	}

	public void setCOMPANY_ACCOUNT(String cOMPANY_ACCOUNT) {
		COMPANY_ACCOUNT = cOMPANY_ACCOUNT;
	}

	public void setCOMPANY_ADDR(String cOMPANY_ADDR) {
		COMPANY_ADDR = cOMPANY_ADDR;
	}

	public void setCOMPANY_BANK(String cOMPANY_BANK) {
		COMPANY_BANK = cOMPANY_BANK;
	}

	public void setCOMPANY_NAME(String cOMPANY_NAME) {
		COMPANY_NAME = cOMPANY_NAME;
	}

	public void setCOMPANY_NUM(String cOMPANY_NUM) {
		COMPANY_NUM = cOMPANY_NUM;
	}

	public void setCOMPANY_REF(String cOMPANY_REF) {
		COMPANY_REF = cOMPANY_REF;
	}

	public void setCOMPANY_TEL(String cOMPANY_TEL) {
		COMPANY_TEL = cOMPANY_TEL;
	}

	public void setCUSTOM_ID(String cUSTOM_ID) {
		CUSTOM_ID = cUSTOM_ID;
	}

	public void setDELETE_FLAG(String dELETE_FLAG) {
		DELETE_FLAG = dELETE_FLAG;
	}

	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * Accepts any object or null without checking its type.
	 */
	public void setPk(Object pk) {
		this.pk = pk;
	}

	public void setREF_ID(String rEF_ID) {
		REF_ID = rEF_ID;
	}

	public void setTAXPAYER_CODE(String tAXPAYER_CODE) {
		TAXPAYER_CODE = tAXPAYER_CODE;
	}

	public void setUSE_STATUS(String uSE_STATUS) {
		USE_STATUS = uSE_STATUS;
	}

	/**
	 * This is an ordinary instance field even though it is declared after the accessors. Java
	 * serialization of this object throws NotSerializableException unless pk is null or holds a
	 * Serializable value.
	 */
	public  Object pk;
	
	
	

}
