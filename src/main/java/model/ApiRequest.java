/*
 * Request envelope carrying caller identity fields, an operation value, a timestamp, user info and
 * client details. It also holds one DataTableRequest in data and an optional list of further ones
 * in datas. The key, row, paging, id and column methods create data lazily on first use and then
 * forward to it, so callers can set them in any order without building the table request
 * themselves. addData(DataTableRequest) instead appends to datas.
 */
package model;

import android.support.annotation.NonNull;
import app.net2.BaseBean;

import java.util.ArrayList;

public class ApiRequest extends BaseBean {
	public static final long serialVersionUID = -5582481243307090657L;
	public Integer group;
	public Integer role;
	public Integer user;// 用戶ID
	public Integer terminal;// 終端ID
	public String secret;
	public Integer operation;
	public String time;// 時間戳
	public UserInfo userInfo;
	public DataTableRequest data;
	public ArrayList<DataTableRequest> datas;
	public String desc;
	public int clientID;
	public String ver;
	public String dev;// 操作系统

	/**
	 * Creates data on the first call. A fresh request followed by two addData calls yields one
	 * DataTableRequest holding two columns.
	 */
	public void addData(String key, String value) {
		if (getData() == null) {
			setData(new DataTableRequest());
		}
		this.data.addData(key, value);
	}

	public int getClientID() {
		return clientID;
	}

	public DataTableRequest getData() {
		return data;
	}

	public ArrayList<DataTableRequest> getDatas() {
		return datas;
	}

	public String getDesc() {
		return desc;
	}

	public String getDev() {
		return dev;
	}

	public Integer getGroup() {
		return group;
	}

	public Integer getOperation() {
		return operation;
	}

	public Integer getRole() {
		return role;
	}

	public String getSecret() {
		return secret;
	}

	public Integer getTerminal() {
		return terminal;
	}

	public String getTime() {
		return time;
	}

	public Integer getUser() {
		return user;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public String getVer() {
		return ver;
	}

	public void setClientID(int clientID) {
		this.clientID = clientID;
	}

	/**
	 * Replacing data, including with null, drops any columns added earlier. The next forwarding
	 * call then starts a fresh DataTableRequest.
	 */
	public void setData(DataTableRequest data) {
		this.data = data;
	}

	public void setDatas(ArrayList<DataTableRequest> datas) {
		this.datas = datas;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDev(String dev) {
		this.dev = dev;
	}

	public void setGroup(Integer group) {
		this.group = group;
	}

	/**
	 * Writes the id into data, not into this object. The same create-if-null step comes first, as
	 * in every forwarding method here.
	 */
	public void setID(Integer id) {
		if (getData() == null) {
			setData(new DataTableRequest());
		}
		this.getData().setId(id);
	}

	public void setKeyType(int keyType) {
		if (getData() == null) {
			setData(new DataTableRequest());
		}
		this.getData().setKeyType(keyType);
	}

	public void setLength(int length) {
		if (getData() == null) {
			setData(new DataTableRequest());
		}
        this.getData().setLength(length);
	}

	/**
	 * Stores the value as draw on data, creating data first if absent.
	 */
	public void setModelDraw(@NonNull Integer draw) {
		if (getData() == null) {
			setData(new DataTableRequest());
		}
        this.getData().setDraw(draw);
	}

	public void setOnlyRows(boolean onlyRows) {
		if (getData() == null) {
			setData(new DataTableRequest());
		}
		this.getData().setOnlyRows(onlyRows);
	}

	public void setOperation(Integer operation) {
		this.operation = operation;
	}

	public void setRole(Integer role) {
		this.role = role;
	}

	public void setRowType(int rowType) {
		if (getData() == null) {
			setData(new DataTableRequest());
		}
		this.getData().setRowType(rowType);
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setStart(int start) {
		if (getData() == null) {
			setData(new DataTableRequest());
		}
		this.getData().setStart(start);
	}

	public void setTerminal(Integer terminal) {
		this.terminal = terminal;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUser(Integer user) {
		this.user = user;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	/**
	 * Selects the column by numeric id instead of by name. The value is added to data's column
	 * list with no operation.
	 */
	public void addData(Integer columnID, String searchValue) {
		if (getData() == null) {
			setData(new DataTableRequest());
		}
		this.data.addData(columnID, searchValue);
	}

	public void addData(String columnName, String searchValue, int operation) {
		if (getData() == null) {
			setData(new DataTableRequest());
		}
		// The int operation is boxed with Integer.valueOf to reach the Integer-taking overload in
		// DataTableRequest.
		this.data.addData(columnName, searchValue, Integer.valueOf(operation));

	}

	public void addData(Integer columnID, String searchValue, int operation) {
		if (getData() == null) {
			setData(new DataTableRequest());
		}
		this.data.addData(columnID, searchValue, Integer.valueOf(operation));

	}

	/**
	 * Unlike the other addData overloads, this one appends to datas and leaves data untouched;
	 * datas is created on first use.
	 */
	public void addData(DataTableRequest tableRequest) {
		if (getDatas() == null) {
			setDatas(new ArrayList<>());
		}
		getDatas().add(tableRequest);
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
