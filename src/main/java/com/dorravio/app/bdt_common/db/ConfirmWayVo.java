/*
 * Groups ten string fields, among them the amounts money, etcPrice and cardPrice, with getters and
 * setters that store and return them as given. No field is parsed or validated and each is null
 * until set, so code doing arithmetic on the amounts must convert the text and handle null or
 * malformed values itself.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class ConfirmWayVo implements Serializable{

	/**
	 * Public like the rest, so callers may skip the accessors; both routes read and write the same
	 * field.
	 */
	public String key;
	public String money;
	public String etc;
	public String user;
	public String card;
	public String desc;
	public String append;
	public String etcPrice;
	public String cardPrice;
	public String plan;
	

	public String getAppend() {
		return append;
	}
	public String getCard() {
		return card;
	}
	public String getCardPrice() {
		return cardPrice;
	}
	public String getDesc() {
		return desc;
	}
	public String getEtc() {
		return etc;
	}
	public String getEtcPrice() {
		return etcPrice;
	}
	public String getKey() {
		return key;
	}
	public String getMoney() {
		return money;
	}
	public String getPlan() {
		return plan;
	}
	public String getUser() {
		return user;
	}
	public void setAppend(String append) {
		this.append = append;
	}
	public void setCard(String card) {
		this.card = card;
	}
	public void setCardPrice(String cardPrice) {
		this.cardPrice = cardPrice;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setEtc(String etc) {
		this.etc = etc;
	}
	public void setEtcPrice(String etcPrice) {
		this.etcPrice = etcPrice;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public void setPlan(String plan) {
		this.plan = plan;
	}
	public void setUser(String user) {
		this.user = user;
	}
	

}
