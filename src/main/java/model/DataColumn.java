package model;

import app.net2.BaseBean;

/**
 * One column of a DataTableRequest: a field named by name or by id, the value searched for or
 * written, and the comparison operation (null when none is given).
 */
public class DataColumn extends BaseBean {
	public static final long serialVersionUID = 1L;
	public Integer id;
	public String name;
	public String searchValue;
	public Integer operation;

	public DataColumn() {
	}

	public DataColumn(String name, String searchValue, Integer operation) {
		this.name = name;
		this.searchValue = searchValue;
		this.operation = operation;
	}

	public DataColumn(Integer id, String searchValue, Integer operation) {
		this.id = id;
		this.searchValue = searchValue;
		this.operation = operation;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Integer getOperation() {
		return operation;
	}

	public String getSearchValue() {
		return searchValue;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOperation(Integer operation) {
		this.operation = operation;
	}

	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}
}
