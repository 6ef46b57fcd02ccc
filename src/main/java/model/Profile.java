package model;

import app.net2.BaseBean;

/**
 * Personal profile of a UserInfo. Nothing reads its fields yet.
 */
public class Profile extends BaseBean {
	public static final long serialVersionUID = 1L;
}
