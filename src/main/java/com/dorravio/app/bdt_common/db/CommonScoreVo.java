/*
 * Holds six string fields with getters and setters that copy values in and out unchanged. Scores
 * and times stay as text, so callers must parse them and handle null themselves.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class CommonScoreVo implements Serializable{

	public String RECHARGE_TIME;
	public String PAY_TYPE_NAME;
	public String RECHARGE_SCORE;
	public String CONSUME_USERSCORE;
	public String CONSUME_TIME;
	/**
	 * The only lower-case field; its accessors getType_name and setType_name keep that spelling,
	 * so reflection sees the property as type_name, unlike the upper-case names beside it.
	 */
	public String type_name;

	public String getCONSUME_TIME() {
		return CONSUME_TIME;
	}
	public String getCONSUME_USERSCORE() {
		return CONSUME_USERSCORE;
	}
	public String getPAY_TYPE_NAME() {
		return PAY_TYPE_NAME;
	}
	public String getRECHARGE_SCORE() {
		return RECHARGE_SCORE;
	}
	public String getRECHARGE_TIME() {
		return RECHARGE_TIME;
	}
	public void setCONSUME_TIME(String CONSUME_TIME) {
		this.CONSUME_TIME = CONSUME_TIME;
	}
	public void setCONSUME_USERSCORE(String CONSUME_USERSCORE) {
		this.CONSUME_USERSCORE = CONSUME_USERSCORE;
	}
	public void setPAY_TYPE_NAME(String PAY_TYPE_NAME) {
		this.PAY_TYPE_NAME = PAY_TYPE_NAME;
	}
	public void setRECHARGE_SCORE(String RECHARGE_SCORE) {
		this.RECHARGE_SCORE = RECHARGE_SCORE;
	}
	public void setRECHARGE_TIME(String RECHARGE_TIME) {
		this.RECHARGE_TIME = RECHARGE_TIME;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

}
