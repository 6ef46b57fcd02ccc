/*
 * Carries one flat record of int ids, two strings and a double as public fields, each paired with
 * a getter and setter that read or assign it with no checks or conversions. Numbers start at zero
 * and the strings and map at null until set.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

public class CashierPriceVo implements Serializable{

	/**
	 * The setter keeps the caller's map by reference and the getter returns that same object, so
	 * an edit made through either one shows up in this record.
	 */
	public HashMap<String,Integer> pk;
	public int PRICE_ID;
	public int GOOD_ID;
	public int GOOD_ID15;
	public int GOOD_TYPE_ID;
	public int GROUP_ID_PRICE;
	public int GOOD_TYPE_ID25;
	public String GOOD_NAME;
	public String GOOD_TYPE_NAME;
	public double GOOD_SALES_PRICE;



	/**
	 * Accessor names copy the field names exactly, so JavaBeans reflection reports properties such
	 * as GOOD_ID, and renaming a field or its accessor alone changes that name.
	 */
	public int getGOOD_ID() {
		return GOOD_ID;
	}
	public int getGOOD_ID15() {
		return GOOD_ID15;
	}
	public String getGOOD_NAME() {
		return GOOD_NAME;
	}
	public double getGOOD_SALES_PRICE() {
		return GOOD_SALES_PRICE;
	}
	public int getGOOD_TYPE_ID() {
		return GOOD_TYPE_ID;
	}
	public int getGOOD_TYPE_ID25() {
		return GOOD_TYPE_ID25;
	}
	public String getGOOD_TYPE_NAME() {
		return GOOD_TYPE_NAME;
	}
	public int getGROUP_ID_PRICE() {
		return GROUP_ID_PRICE;
	}
	public int getPRICE_ID() {
		return PRICE_ID;
	}
	public HashMap<String, Integer> getPk() {
		return pk;
	}
	public void setGOOD_ID(int GOOD_ID) {
		this.GOOD_ID = GOOD_ID;
	}
	public void setGOOD_ID15(int GOOD_ID15) {
		this.GOOD_ID15 = GOOD_ID15;
	}
	public void setGOOD_NAME(String GOOD_NAME) {
		this.GOOD_NAME = GOOD_NAME;
	}
	public void setGOOD_SALES_PRICE(double GOOD_SALES_PRICE) {
		this.GOOD_SALES_PRICE = GOOD_SALES_PRICE;
	}
	public void setGOOD_TYPE_ID(int GOOD_TYPE_ID) {
		this.GOOD_TYPE_ID = GOOD_TYPE_ID;
	}
	public void setGOOD_TYPE_ID25(int GOOD_TYPE_ID25) {
		this.GOOD_TYPE_ID25 = GOOD_TYPE_ID25;
	}
	public void setGOOD_TYPE_NAME(String GOOD_TYPE_NAME) {
		this.GOOD_TYPE_NAME = GOOD_TYPE_NAME;
	}
	public void setGROUP_ID_PRICE(int GROUP_ID_PRICE) {
		this.GROUP_ID_PRICE = GROUP_ID_PRICE;
	}
	public void setPRICE_ID(int PRICE_ID) {
		this.PRICE_ID = PRICE_ID;
	}
	public void setPk(HashMap<String, Integer> pk) {
		this.pk = pk;
	}


}
