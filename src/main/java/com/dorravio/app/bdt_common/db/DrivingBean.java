/*
 * Holds one vehicle-related record of twenty-four string fields, one int and a pk map, with
 * getters and setters that read and assign them unchanged. Dates, weights and lengths are all
 * text, so any comparison or arithmetic on them must parse first. The class enforces nothing: each
 * field starts at null or 0 and keeps whatever value was last assigned, through either the public
 * field or its setter.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 运输车辆
 *
 */
public class DrivingBean implements Serializable{

	/**
	 * Shared by reference: setPk keeps the caller's map and getPk returns the same object, so
	 * edits through either are seen by both.
	 */
	public HashMap<String,Integer> pk;
	public String CAR_CODE;
	public String CAR_LICENCE;
	public String CAR_MASTER;
	/**
	 * Length and the weight fields below are strings; compared as text "10" sorts before "9", so
	 * parse them before comparing or adding.
	 */
	public String CAR_LENGTH;
	/**
	 * REGI_DATE and ISSUE_DATE are free text; string order matches date order only when both use
	 * the same fixed-width pattern.
	 */
	public String REGI_DATE;
	/**
	 * Stored as whatever string the caller supplies; this class neither loads nor checks what it
	 * points to.
	 */
	public String CAR_IDIMAGE;
	public String CAR_VIN;
	public String CAR_MASTER_TYPE;
	public String CAR_MOBILE;
	public String BRAND_MODEL;
	public String LOAD_WEIGHT;
	public String TOTAL_WEIGHT;
	public String SEND_COMPANY;
	public String USE_WAY_NUM;
	public String USE_NATURE;
	/**
	 * CAR_TYPE, CAR_TYPE_NAME, TYPE_NAME33, CARTYPENAME and CAR_TYPE_NUM are five independent
	 * fields; no setter fills one from another, so each must be set from its own source.
	 */
	public String CAR_TYPE;
	public String CAR_ENERGY;
	public String CAR_ENGINE_CODE;
	public String CAR_ADDRESS;
	public String ISSUE_DATE;
	public String CAR_TYPE_NAME;
	public String TYPE_NAME33;
	public String CARTYPENAME;
	public String CAR_TYPE_NUM;
	/**
	 * The only int field; it reads 0 until set, the same as a stored 0.
	 */
	public int CAR_STATUS;
	
	
	public String getBRAND_MODEL() {
		return BRAND_MODEL;
	}
	/**
	 * Returns CARTYPENAME, which is a different field from CAR_TYPE_NAME below despite the similar
	 * name.
	 */
	public String getCARTYPENAME() {
		return CARTYPENAME;
	}
	public String getCAR_ADDRESS() {
		return CAR_ADDRESS;
	}
	public String getCAR_CODE() {
		return CAR_CODE;
	}
	public String getCAR_ENERGY() {
		return CAR_ENERGY;
	}
	public String getCAR_ENGINE_CODE() {
		return CAR_ENGINE_CODE;
	}
	public String getCAR_IDIMAGE() {
		return CAR_IDIMAGE;
	}
	public String getCAR_LENGTH() {
		return CAR_LENGTH;
	}
	public String getCAR_LICENCE() {
		return CAR_LICENCE;
	}
	public String getCAR_MASTER() {
		return CAR_MASTER;
	}
	public String getCAR_MASTER_TYPE() {
		return CAR_MASTER_TYPE;
	}
	public String getCAR_MOBILE() {
		return CAR_MOBILE;
	}
	public int getCAR_STATUS() {
		return CAR_STATUS;
	}
	public String getCAR_TYPE() {
		return CAR_TYPE;
	}
	public String getCAR_TYPE_NAME() {
		return CAR_TYPE_NAME;
	}
	public String getCAR_TYPE_NUM() {
		return CAR_TYPE_NUM;
	}
	public String getCAR_VIN() {
		return CAR_VIN;
	}
	public String getISSUE_DATE() {
		return ISSUE_DATE;
	}
	public String getLOAD_WEIGHT() {
		return LOAD_WEIGHT;
	}
	public HashMap<String, Integer> getPk() {
		return pk;
	}
	public String getREGI_DATE() {
		return REGI_DATE;
	}
	public String getSEND_COMPANY() {
		return SEND_COMPANY;
	}
	public String getTOTAL_WEIGHT() {
		return TOTAL_WEIGHT;
	}
	/**
	 * Returns its own field, not derived from CAR_TYPE_NAME or CARTYPENAME.
	 */
	public String getTYPE_NAME33() {
		return TYPE_NAME33;
	}
	public String getUSE_NATURE() {
		return USE_NATURE;
	}
	public String getUSE_WAY_NUM() {
		return USE_WAY_NUM;
	}
	public void setBRAND_MODEL(String BRAND_MODEL) {
		this.BRAND_MODEL = BRAND_MODEL;
	}
	public void setCARTYPENAME(String CARTYPENAME) {
		this.CARTYPENAME = CARTYPENAME;
	}
	public void setCAR_ADDRESS(String CAR_ADDRESS) {
		this.CAR_ADDRESS = CAR_ADDRESS;
	}
	public void setCAR_CODE(String CAR_CODE) {
		this.CAR_CODE = CAR_CODE;
	}
	public void setCAR_ENERGY(String CAR_ENERGY) {
		this.CAR_ENERGY = CAR_ENERGY;
	}
	public void setCAR_ENGINE_CODE(String CAR_ENGINE_CODE) {
		this.CAR_ENGINE_CODE = CAR_ENGINE_CODE;
	}
	public void setCAR_IDIMAGE(String CAR_IDIMAGE) {
		this.CAR_IDIMAGE = CAR_IDIMAGE;
	}
	public void setCAR_LENGTH(String CAR_LENGTH) {
		this.CAR_LENGTH = CAR_LENGTH;
	}
	public void setCAR_LICENCE(String CAR_LICENCE) {
		this.CAR_LICENCE = CAR_LICENCE;
	}
	public void setCAR_MASTER(String CAR_MASTER) {
		this.CAR_MASTER = CAR_MASTER;
	}
	public void setCAR_MASTER_TYPE(String CAR_MASTER_TYPE) {
		this.CAR_MASTER_TYPE = CAR_MASTER_TYPE;
	}
	public void setCAR_MOBILE(String CAR_MOBILE) {
		this.CAR_MOBILE = CAR_MOBILE;
	}
	public void setCAR_STATUS(int CAR_STATUS) {
		this.CAR_STATUS = CAR_STATUS;
	}
	public void setCAR_TYPE(String CAR_TYPE) {
		this.CAR_TYPE = CAR_TYPE;
	}
	public void setCAR_TYPE_NAME(String CAR_TYPE_NAME) {
		this.CAR_TYPE_NAME = CAR_TYPE_NAME;
	}
	public void setCAR_TYPE_NUM(String CAR_TYPE_NUM) {
		this.CAR_TYPE_NUM = CAR_TYPE_NUM;
	}
	public void setCAR_VIN(String CAR_VIN) {
		this.CAR_VIN = CAR_VIN;
	}
	public void setISSUE_DATE(String ISSUE_DATE) {
		this.ISSUE_DATE = ISSUE_DATE;
	}
	public void setLOAD_WEIGHT(String LOAD_WEIGHT) {
		this.LOAD_WEIGHT = LOAD_WEIGHT;
	}
	/**
	 * Keeps the given reference, not a copy; passing null clears the key map, and later getPk
	 * calls return null.
	 */
	public void setPk(HashMap<String, Integer> pk) {
		this.pk = pk;
	}
	public void setREGI_DATE(String REGI_DATE) {
		this.REGI_DATE = REGI_DATE;
	}
	public void setSEND_COMPANY(String SEND_COMPANY) {
		this.SEND_COMPANY = SEND_COMPANY;
	}
	public void setTOTAL_WEIGHT(String TOTAL_WEIGHT) {
		this.TOTAL_WEIGHT = TOTAL_WEIGHT;
	}
	public void setTYPE_NAME33(String TYPE_NAME33) {
		this.TYPE_NAME33 = TYPE_NAME33;
	}
	public void setUSE_NATURE(String USE_NATURE) {
		this.USE_NATURE = USE_NATURE;
	}
	public void setUSE_WAY_NUM(String USE_WAY_NUM) {
		// Accepts any string, null included, with no check, as every setter in this class does.
		this.USE_WAY_NUM = USE_WAY_NUM;
	}
	
}
