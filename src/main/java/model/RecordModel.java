package model;

import app.net2.BaseBean;

/**
 * Record fixture of QueryTest. Nothing reads its fields.
 */
public class RecordModel extends BaseBean {
	public static final long serialVersionUID = 1L;
}
