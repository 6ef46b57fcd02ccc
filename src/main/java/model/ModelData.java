/*
 * Generic result page holding modelID, the totalRows and length counts, and rowList with rows of
 * type T. toString prints all four fields, with rowList rendered by its own toString.
 */
package model;

import app.net2.BaseBean;

import java.util.ArrayList;

public class ModelData<T> extends BaseBean{

    public static final long serialVersionUID = 5098125995302594537L;
	public Integer modelID;
	public int totalRows;
	public int length;
	/**
	 * Null unless set; getRowList returns it as is.
	 */
	public ArrayList<T> rowList;
	
	public int getLength() {
		return length;
	}
	public Integer getModelID() {
		return modelID;
	}

	public ArrayList<T> getRowList() {
		return rowList;
	}
	public int getTotalRows() {
		return totalRows;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public void setModelID(Integer modelID) {
		this.modelID = modelID;
	}
	public void setRowList(ArrayList<T> rowList) {
		this.rowList = rowList;
	}
	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
	@Override
	public String toString() {
		return "ModelData{" +
				"modelID=" + modelID +
				", totalRows=" + totalRows +
				", length=" + length +
				", rowList=" + rowList +
				'}';
	}

}
