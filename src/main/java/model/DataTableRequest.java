/*
 * Table request payload holding two lazily created column lists, plus paging and type fields.
 * items holds bare column references by name or id, and datas holds columns that carry a value and
 * an optional operation. The constructor sets onlyRows, keyType and rowType, while draw, start,
 * length and id stay null until set. getInputColByID indexes datas by column id.
 */
package model;

import app.net2.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;

public class DataTableRequest extends BaseBean{
	public static final long serialVersionUID = 1L;
	/**
	 * Null until the first addItem, so getItems returns null rather than an empty list before
	 * then.
	 */
	public ArrayList<DataColumn> items;
	/**
	 * Null until the first addData, so getDatas and setDatas callers must allow for null.
	 */
	public ArrayList<DataColumn> datas;
	public Integer rowType;
	public Integer keyType;
	public Integer draw;
	public Integer start;
	public Integer length;
	public Integer id;
	public boolean onlyRows;

	/**
	 * Defaults are false, 0 and 0; the paging fields and id are left null.
	 */
	public DataTableRequest(){
		onlyRows = false;
		keyType = 0;
		rowType = 0;
	}
	public void addData(String columnName,String searchValue,Integer operation){
		DataColumn dataColumn = new DataColumn(columnName,searchValue,operation);
		if(datas == null)datas = new ArrayList<DataColumn>();
		datas.add(dataColumn);
	}
	/**
	 * Inserts at index and shifts later columns right. index must lie between 0 and the current
	 * size, so on a fresh list only 0 works. A null index fails when it is unboxed.
	 */
	public void addData(String columnName,String searchValue,Integer operation,Integer index){
		DataColumn dataColumn = new DataColumn(columnName,searchValue,operation);
		if(datas == null)datas = new ArrayList<DataColumn>();
		datas.add(index,dataColumn);
	}
	public void addData(String columnName,String searchValue){
		// This overload leaves the operation null.
		DataColumn dataColumn = new DataColumn(columnName,searchValue,null);
		if(datas == null)datas = new ArrayList<DataColumn>();
		datas.add(dataColumn);
	}
	public void addData(DataColumn itemData){
		if(datas == null)datas = new ArrayList<DataColumn>();
		datas.add(itemData);
	}
	public void addData(Integer id,String searchValue){
		DataColumn dataColumn = new DataColumn(id,searchValue,null);
		if(datas == null)datas = new ArrayList<DataColumn>();
		datas.add(dataColumn);
	}
	public void addData(Integer id,String searchValue,Integer operation){
		DataColumn dataColumn = new DataColumn(id,searchValue,operation);
		if(datas == null)datas = new ArrayList<DataColumn>();
		datas.add(dataColumn);
	}
	public void addItem(String columnName){
		DataColumn dataColumn = new DataColumn();
		dataColumn.setName(columnName);
		if(items == null)items = new ArrayList<DataColumn>();
		items.add(dataColumn);
	}
	public void addItem(Integer columnId){
		DataColumn dataColumn = new DataColumn();
		dataColumn.setId(columnId);
		if(items == null)items = new ArrayList<DataColumn>();
		items.add(dataColumn);
	}
	public void addItem(DataColumn dataColumn){
		if(items == null)items = new ArrayList<DataColumn>();
		items.add(dataColumn);
	}


	public ArrayList<DataColumn> getDatas() {
		return datas;
	}


	public Integer getDraw() {
		return draw;
	}

	public Integer getId() {
		return id;
	}
	/**
	 * Builds a new map on each call, and returns an empty map when datas is null or empty. Columns
	 * that share an id keep only the last one added.
	 */
	public HashMap<Integer,DataColumn> getInputColByID(){
		HashMap<Integer,DataColumn> inputMap = new HashMap<Integer, DataColumn>();
		if(datas != null)
			for(DataColumn inputColumn:datas){
				inputMap.put(inputColumn.getId(), inputColumn);
			}
		return inputMap;
	}
	public ArrayList<DataColumn> getItems() {
		return items;
	}
	public Integer getKeyType() {
		return keyType;
	}
	public Integer getLength() {
		return length;
	}
	public Integer getRowType() {
		return rowType;
	}
	public Integer getStart() {
		return start;
	}
	public boolean isOnlyRows() {
		return onlyRows;
	}
	public void setDatas(ArrayList<DataColumn> datas) {
		this.datas = datas;
	}
	public void setDraw(Integer draw) {
		this.draw = draw;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setItems(ArrayList<DataColumn> items) {
		this.items = items;
	}

	public void setKeyType(Integer keyType) {
		this.keyType = keyType;
	}
	public void setLength(Integer length) {
		this.length = length;
	}
	public void setOnlyRows(boolean onlyRows) {
		this.onlyRows = onlyRows;
	}
	public void setRowType(Integer rowType) {
		this.rowType = rowType;
	}
	public void setStart(Integer start) {
		this.start = start;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
