package model;

import app.net2.BaseBean;

/**
 * Login account of a UserInfo. Nothing reads its fields yet.
 */
public class Account extends BaseBean {
	public static final long serialVersionUID = 1L;
}
