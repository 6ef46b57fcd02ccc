package model;

import app.net2.BaseBean;

/**
 * The group a User belongs to, sent with each Query: an id and a name.
 */
public class Group extends BaseBean {
	public static final long serialVersionUID = 1L;
	public int id;
	public String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
