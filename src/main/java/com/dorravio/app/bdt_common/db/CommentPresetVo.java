/*
 * Holds three string fields with a plain getter and setter each; every value starts as null and is
 * stored and returned unchanged, with no trimming or checks.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

/**
 * 预设评论项
 *
 */
public class CommentPresetVo implements Serializable{

	public String COMMENT_ID;
	public String COMMENT_NAME;
	public String COMMENT_DESC;
	

	public String getCOMMENT_DESC() {
		return COMMENT_DESC;
	}
	public String getCOMMENT_ID() {
		return COMMENT_ID;
	}
	public String getCOMMENT_NAME() {
		return COMMENT_NAME;
	}

	public void setCOMMENT_DESC(String COMMENT_DESC) {
		this.COMMENT_DESC = COMMENT_DESC;
	}
	public void setCOMMENT_ID(String COMMENT_ID) {
		this.COMMENT_ID = COMMENT_ID;
	}
	public void setCOMMENT_NAME(String COMMENT_NAME) {
		this.COMMENT_NAME = COMMENT_NAME;
	}

}
