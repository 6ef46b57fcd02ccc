/*
 * Builds a serializable description of a data request by chaining calls. where, and, or and their
 * grouped forms append condition entries to filters. The aggregate methods append entries tagged
 * with link codes such as $SUM or G, and upSert appends entries tagged $insert or $upsert. Each
 * entry is an inner Field whose fluent setters fill in the operator and value and then return the
 * enclosing Query, so a chain like where("a").equal(1).and("b") keeps working on one object.
 * Returned columns are kept separately in setField as name-to-boolean flags, while start and
 * length hold paging.
 */
package com.dorravio.app.bdt_common.db;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Query implements Serializable {
	public static final long serialVersionUID = 1L;
	public int modelID;
	/**
	 * Stays null until where, an aggregate, an upsert or upSertSql creates it. Its order is the
	 * order of calls, and sort and endPart act on its last entry.
	 */
	public ArrayList<Field> filters;
	public User user;
	/**
	 * Maps a field name to true when recField asks for it and to false when rejField excludes it;
	 * delTab also stores false, under a "_$"-prefixed key. The map is created by the first such
	 * call, so it stays null if none is made.
	 */
	public HashMap<String, Boolean> setField;
	public int client = 4;
	public String ver = "";
	public boolean onlyCount = false;
	public boolean distinct = false;
	public int start = 0;
	public int length = 30;
	/**
	 * Counts groups opened by andPart or orPart and not yet closed by endPart; for example andPart
	 * followed by endPart brings it back to 0.
	 */
	public int part = 0;
	public Context mContext;

	public Query() {
	}

	/**
	 * The ID is unboxed on assignment, so a null fristModelID throws NullPointerException.
	 */
	public Query(Integer fristModelID, User user) {
		this.modelID = fristModelID;
		this.user = user;
	}

	/**
	 * Non-static inner class, so each Field is tied to the Query that created it and returns that
	 * Query through Query.this. Serializing a Field also serializes that Query.
	 */
	public class Field implements Serializable {

		public static final long serialVersionUID = 1L;
		public String name;
		public int colID;
		public String expr;// = operator
		public String link;
		public Object objVal;
		public int sorting = 0;
		public boolean part = false;

		public Field() {
		}

		public Field(int colID) {
			this.colID = colID;
		}

		public Field(String name) {
			this.name = name;
		}

		public int getColID() {
			return colID;
		}

		public String getExpr() {
			return expr;
		}

		public String getLink() {
			return link;
		}

		public String getName() {
			return name;
		}

		public Object getObjVal() {
			return objVal;
		}

		public int getSorting() {
			return sorting;
		}

		public void setSorting(int sorting) {
			this.sorting = sorting;
		}

		public boolean isPart() {
			return part;
		}

		public void setPart(boolean part) {
			this.part = part;
		}

		public void setColID(int colID) {
			this.colID = colID;
		}

		public void setExpr(String expr) {
			this.expr = expr;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setObjVal(Object objVal) {
			this.objVal = objVal;
		}

		public Query equal(Object o) {
			return equal(o, true);
		}

		/**
		 * dengyu true stores "=" and false stores "!=", then the value is stored; for example
		 * equal(5, false) leaves expr "!=" and objVal 5.
		 */
		public Query equal(Object o, boolean dengyu) {
			if (dengyu) {
				this.setExpr("=");
			} else {
				this.setExpr("!=");
			}
			this.setValue(o);
			return Query.this;

		}

		public Query rgt(Object o) {
			this.setExpr("<=");
			this.setValue(o);
			return Query.this;

		}

		public Query in(Integer[] o) {
			this.setExpr("IN");
			this.setValue(o);
			return Query.this;
		}

		public Query in(String[] o) {
			this.setExpr("IN");
			this.setValue(o);
			return Query.this;
		}

		/**
		 * The int argument is never read. Picking this two-argument overload alone switches the
		 * operator to NOT IN, and the array itself becomes objVal.
		 */
		public Query in(Integer[] o, int n) {
			this.setExpr("NOT IN");
			this.setValue(o);
			return Query.this;
		}

		public Query in(String[] o, int n) {
			this.setExpr("NOT IN");
			this.setValue(o);
			return Query.this;
		}

		public Query like(String str) {
			return like(str, 0);
		}

		// n < 0: "$LIKE%", n == 0: "$LIKE", n > 0: "$%LIKE"
		public Query like(String str, int n) {
			if (n < 0) {
				this.setExpr("$LIKE%");
			} else if (n == 0) {
				this.setExpr("$LIKE");
			} else if (n > 0) {
				this.setExpr("$%LIKE");
			}
			this.setValue(str);
			return Query.this;
		}

		public Query lgt(Object o) {
			this.setExpr(">=");
			this.setValue(o);
			return Query.this;

		}

		/**
		 * Both null checks use expr "IS" and carry the rest of the clause as a string value
		 * instead of an operand.
		 */
		public Query isNull() {
			this.setExpr("IS");
			this.setValue(" NULL");
			return Query.this;
		}

		public Query isNotNull() {
			this.setExpr("IS");
			this.setValue("NOT NULL");
			return Query.this;
		}

		public Query setValue(Object o) {
			this.objVal = o;
			return Query.this;

		}

		/**
		 * Only valid on a Field whose link is "$SQL", as set by upSertSql. Any other link throws
		 * Exception with an empty message, and a Field with no link throws NullPointerException
		 * from the equals call.
		 */
		public Query setUpSertSql(String sql) throws Exception {
			if (!link.equals("$SQL")) {
				throw new Exception("");
			}
			this.setValue(sql);
			return Query.this;

		}

		/**
		 * add and decrease store the amount boxed as Integer or Double with expr "+" or "-"; the
		 * overload chosen by the argument type decides which boxed type is stored.
		 */
		public Query add(int i) {
			setObjVal(i);
			setExpr("+");
			return Query.this;
		}

		public Query add(double i) {
			setObjVal(i);
			setExpr("+");
			return Query.this;
		}

		public Query decrease(int i) {
			setObjVal(i);
			setExpr("-");
			return Query.this;
		}

		public Query decrease(double i) {
			setObjVal(i);
			setExpr("-");
			return Query.this;
		}

		public Query setSort(int i) {
			this.setSorting(i);
			return Query.this;
		}
	}

	/**
	 * Does not create filters, so the list must already exist. where creates it, and and/or reach
	 * here only after checking that it is non-null.
	 */
	private Field addField(String fieldName, String link) {
		Field f = new Field(fieldName);
		f.setLink(link);
		filters.add(f);
		return f;
	}

	/**
	 * Unlike the two-argument form, this creates filters when it is null. f.setSort returns the
	 * Query and is used here only to set sorting. Because this fills filters, a later where call
	 * throws.
	 */
	private Field addField(String fieldName, String link, int sort) {
		Field f = new Field(fieldName);
		f.setLink(link);
		f.setSort(sort);
		if (null == filters) {
			filters = new ArrayList<Field>();
		}
		filters.add(f);
		return f;
	}

	/**
	 * The first upsert on an empty query gets link "$insert" and each later one gets "$upsert";
	 * for example upSert("a") then upSert("b") gives $insert, $upsert. If where or an aggregate
	 * ran first, even the first upsert gets $upsert.
	 */
	private Field addUpsertField(String fieldName) {
		Field f = new Field(fieldName);
		if (filters == null) {
			filters = new ArrayList<Field>();
			f.setLink("$insert");
		} else {
			f.setLink("$upsert");
		}
		filters.add(f);
		return f;
	}

	/**
	 * Always tags the entry $insert and stores the value, whether or not filters existed. The
	 * Object[] overload of upSert also lands here, with the array as the value.
	 */
	private Query addUpsertField(String fieldName, Object value) {
		Field f = new Field(fieldName);
		if (filters == null) {
			filters = new ArrayList<Field>();
		}
		f.setLink("$insert");
		f.setObjVal(value);
		filters.add(f);
		return this;
	}

	public static Query create(Integer fristModelID, User user) {
		return new Query(fristModelID, user);
	}

	public int getClient() {
		return client;
	}

	public ArrayList<Field> getFilters() {
		return filters;
	}

	public int getLength() {
		return length;
	}

	public int getModelID() {
		return modelID;
	}

	public HashMap<String, Boolean> getSetField() {
		return setField;
	}

	public int getStart() {
		return start;
	}

	public User getUser() {
		return user;
	}

	public String getVer() {
		return ver;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public boolean isOnlyCount() {
		return onlyCount;
	}

	public Field and(String fieldName) throws Exception {
		if (filters == null) {
			throw new Exception("必须先设置Where");
		}
		return addField(fieldName, "AND");
	}

	/**
	 * Increments part and tags the entry "AND(" to open a group that endPart closes; orPart does
	 * the same with "OR(".
	 */
	public Field andPart(String fieldName) throws Exception {
		if (filters == null) {
			throw new Exception("必须先设置Where");
		}
		part++;
		return addField(fieldName, "AND(");
	}

	public Query aggrate(String fieldName, String link) {
		aggrate(fieldName, link, 0);
		return this;
	}

	public Query aggrate(String fieldName, String link, int sort) {
		this.addField(fieldName, link, sort);
		return this;
	}

	public Query avg(String fieldName) {
		return aggrate(fieldName, "$AVG");
	}

	public Query avg(String fieldName, int sort) {
		return aggrate(fieldName, "$AVG", sort);
	}

	/**
	 * Both the entry's name and its link are "$COUNT", so no column name is needed.
	 */
	public Query count() {
		return aggrate("$COUNT", "$COUNT");
	}

	public Query countDistinct(String fieldName) {
		return aggrate(fieldName, "$COUNT DISTINCT");
	}

	public Field del(String fieldName) throws Exception {
		// The first filter must be named "pk", meaning where("pk") started the chain; otherwise
		// this throws before adding a $del entry.
		if (filters == null || !filters.get(0).getName().equals("pk")) {
			throw new Exception("必须先设置Where(pK)");
		}
		return addField(fieldName, "$del");
	}

	public Query delTab(String indexOfTab) {
		if (getSetField() == null) {
			this.setField = new HashMap<String, Boolean>();
		}
		// Stores false under "_$" plus the index; for example delTab("3") puts "_$3" mapped to
		// false.
		this.getSetField().put("_$" + indexOfTab, false);
		return this;
	}

	public Query delTab(String[] indexOfTab) {
		if (getSetField() == null) {
			this.setField = new HashMap<String, Boolean>();
		}

		// The map was already created above, so each inner delTab call skips its own null branch
		// and only adds its key.
		for (String tab : indexOfTab) {
			delTab(tab);
		}
		return this;
	}

	/**
	 * Closes the innermost open group by decrementing part and setting part = true on the last
	 * filter. For example where("a"), andPart("b"), or("c"), endPart() leaves part at 0 with c
	 * marked. This needs at least one filter.
	 */
	public Query endPart() {
		part--;
		filters.get(filters.size() - 1).setPart(true);

		return this;
	}

	public Query group(String fieldName) {
		return aggrate(fieldName, "G");
	}

	public Query group(String fieldName, int sort) {
		return aggrate(fieldName, "G", sort);
	}

	public Query MAX(String fieldName, int sort) {
		return aggrate(fieldName, "$MAX", sort);
	}

	public Query MAX(String fieldName) {
		return aggrate(fieldName, "$MAX");
	}

	public Query MIN(String fieldName, int sort) {
		return aggrate(fieldName, "$MIN", sort);
	}

	public Query MIN(String fieldName) {
		return aggrate(fieldName, "$MIN");
	}

	public Field or(String fieldName) throws Exception {
		if (filters == null) {
			throw new Exception("必须先设置Where");
		}
		return addField(fieldName, "OR");
	}

	public Field orPart(String fieldName) throws Exception {
		if (filters == null) {
			throw new Exception("必须先设置Where");
		}
		part++;
		return addField(fieldName, "OR(");
	}

	// 增加返回字段
	public Query recField(String fieldName) {
		if (setField == null) {
			setField = new HashMap<String, Boolean>();
		}
		// A name passed to both recField and rejField keeps whichever call came last, because both
		// write the same key.
		setField.put(fieldName, true);
		return this;
	}

	public Query recFields(String[] fieldName) {
		if (setField == null) {
			setField = new HashMap<String, Boolean>();
		}
		for (String i : fieldName) {
			setField.put(i, true);
		}

		return this;
	}

	// 设置不返回某个字段
	public Query rejField(String fieldName) {
		if (setField == null) {
			setField = new HashMap<String, Boolean>();
		}
		setField.put(fieldName, false);
		return this;
	}

	public Query rejFields(String[] fieldName) {
		if (setField == null) {
			setField = new HashMap<String, Boolean>();
		}
		for (String i : fieldName) {
			setField.put(i, false);
		}
		return this;
	}

	public Query setClient(int client) {
		this.client = client;
		return this;
	}

	public Query setDisinct(boolean distinct) {
		this.distinct = distinct;
		return this;
	}

	public void setFilters(ArrayList<Field> filters) {
		this.filters = filters;
	}

	public Query setLength(int length) {
		this.length = length;
		return this;
	}

	public void setModelID(int modelID) {
		this.modelID = modelID;
	}

	public Query setOnlyCount(boolean onlyCount) {
		this.onlyCount = onlyCount;
		return this;
	}

	public void setSetField(HashMap<String, Boolean> setField) {
		this.setField = setField;
	}

	public Query setStart(int start) {
		this.start = start;
		return this;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	/**
	 * Same assignment as setVer, but returns this so it can be chained.
	 */
	public Query setVersion(String ver) {
		this.ver = ver;
		return this;
	}

	/**
	 * Sets the sort value on the most recently added filter, so call it right after the entry it
	 * should apply to. Throws when no filter exists yet.
	 */
	public Query sort(int n) throws Exception {
		if (filters == null || filters.size() == 0) {
			throw new Exception("请先添加排序字段");
		}
		filters.get(filters.size() - 1).setSort(n);
		return this;
	}

	public Query sum(String fieldName) {
		return aggrate(fieldName, "$SUM");
	}

	public Query sum(String fieldName, int sort) {
		return aggrate(fieldName, "$SUM", sort);
	}

	public Field upSert(String fieldName) {
		return this.addUpsertField(fieldName);
	}

	/** 在字段上自建 **/
	public Query upSert(String uitem, Object obj) {
		return this.addUpsertField(uitem, obj);
	}

	public Query upSert(String pK, Object[] keys) {
		return this.addUpsertField(pK, keys);
	}

	/** 自定义sql **/
	public Query upSertSql(String fieldName) {
		// Tags a new entry "$SQL"; calling setUpSertSql on that Field then stores the SQL text as
		// its value.
		addField(fieldName, "$SQL", 0);
		return this;
	}

	public Field where(String fieldName) throws Exception {
		// A non-null filters list means where already ran, or an aggregate, upsert or upSertSql
		// call created the list. Either way this throws, so where must come before all of them.
		if (filters != null) {
			throw new Exception("Where 仅能调用一次");
		}
		filters = new ArrayList<Query.Field>();
		return addField(fieldName, "");
	}
}
