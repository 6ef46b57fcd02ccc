package model;

import app.net2.BaseBean;

/**
 * Group fixture of QueryTest. Nothing reads its fields.
 */
public class GroupModel extends BaseBean {
	public static final long serialVersionUID = 1L;
}
