/*
 * Holds one driver-related record of ten string fields, three int fields and a pk map, each with a
 * getter and setter that read or assign it directly. Ints default to 0 and the strings and map to
 * null, so an unset int cannot be told apart from a stored 0. Nothing here validates or links
 * values; whatever fills the record decides what they mean.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 司机
 *
 */
public class DriverBean implements Serializable{

	/**
	 * Shared by reference: setPk keeps the caller's map and getPk returns that same object.
	 */
	public HashMap<String,Integer> pk;
	public String DRIVER_NAME;
	/**
	 * SEX_NAME and DRIVER_SEX are stored separately; setting one never updates the other, so code
	 * filling this record has to keep them consistent.
	 */
	public String SEX_NAME;
	public String DRIVER_TEL;
	public String DRIVER_LICENCE;
	public String DRIVER_IMAGE;
	public String DRIVER_CAR_CODE;
	public String DRIVER_ADDRESS;
	public String DRIVER_IDENTITY;
	public String UPDATE_TIME50;
	/**
	 * Reads 0 until set, the same as a stored 0, as do DRIVER_STATUS and DRVIER_TYPE.
	 */
	public int DRIVER_SEX;
	public int DRIVER_STATUS;
	/**
	 * The accessors keep this exact spelling, getDRVIER_TYPE and setDRVIER_TYPE, so reflection
	 * exposes the property as DRVIER_TYPE; renaming the field without its accessors breaks that
	 * match.
	 */
	public int DRVIER_TYPE;
	
	public String getDRIVER_ADDRESS() {
		return DRIVER_ADDRESS;
	}
	public String getDRIVER_CAR_CODE() {
		return DRIVER_CAR_CODE;
	}
	public String getDRIVER_IDENTITY() {
		return DRIVER_IDENTITY;
	}
	public String getDRIVER_IMAGE() {
		return DRIVER_IMAGE;
	}
	public String getDRIVER_LICENCE() {
		return DRIVER_LICENCE;
	}
	public String getDRIVER_NAME() {
		return DRIVER_NAME;
	}
	public int getDRIVER_SEX() {
		return DRIVER_SEX;
	}
	public int getDRIVER_STATUS() {
		return DRIVER_STATUS;
	}
	public String getDRIVER_TEL() {
		return DRIVER_TEL;
	}
	public int getDRVIER_TYPE() {
		return DRVIER_TYPE;
	}
	public HashMap<String, Integer> getPk() {
		return pk;
	}
	public String getSEX_NAME() {
		return SEX_NAME;
	}
	public String getUPDATE_TIME50() {
		return UPDATE_TIME50;
	}
	public void setDRIVER_ADDRESS(String DRIVER_ADDRESS) {
		this.DRIVER_ADDRESS = DRIVER_ADDRESS;
	}
	public void setDRIVER_CAR_CODE(String DRIVER_CAR_CODE) {
		this.DRIVER_CAR_CODE = DRIVER_CAR_CODE;
	}
	public void setDRIVER_IDENTITY(String DRIVER_IDENTITY) {
		this.DRIVER_IDENTITY = DRIVER_IDENTITY;
	}
	public void setDRIVER_IMAGE(String DRIVER_IMAGE) {
		this.DRIVER_IMAGE = DRIVER_IMAGE;
	}
	public void setDRIVER_LICENCE(String DRIVER_LICENCE) {
		this.DRIVER_LICENCE = DRIVER_LICENCE;
	}
	public void setDRIVER_NAME(String DRIVER_NAME) {
		this.DRIVER_NAME = DRIVER_NAME;
	}
	public void setDRIVER_SEX(int DRIVER_SEX) {
		this.DRIVER_SEX = DRIVER_SEX;
	}
	public void setDRIVER_STATUS(int DRIVER_STATUS) {
		this.DRIVER_STATUS = DRIVER_STATUS;
	}
	public void setDRIVER_TEL(String DRIVER_TEL) {
		this.DRIVER_TEL = DRIVER_TEL;
	}
	public void setDRVIER_TYPE(int DRVIER_TYPE) {
		this.DRVIER_TYPE = DRVIER_TYPE;
	}
	public void setPk(HashMap<String, Integer> pk) {
		this.pk = pk;
	}
	public void setSEX_NAME(String SEX_NAME) {
		this.SEX_NAME = SEX_NAME;
	}
	/**
	 * Stores the text as given; no parsing or time check happens here.
	 */
	public void setUPDATE_TIME50(String UPDATE_TIME50) {
		this.UPDATE_TIME50 = UPDATE_TIME50;
	}
	
}
