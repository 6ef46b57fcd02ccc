/*
 * Describes one service-outlet record: its location, region, status flags, creator and updater,
 * contact numbers, and a list of goods. Each good in the list is a GoopInfo, an inner class. All
 * 24 outer fields are public and have getter/setter pairs that only read or assign. GoopInfo
 * follows the same pattern for its seven fields. Because GoopInfo is non-static, every GoopInfo
 * instance is bound to an enclosing instance of this class.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.List;

public class FindG7GroupVo implements  Serializable{
	
	/**
	ID(Integer)：G7网点ID
	STATION_ID(String)：网点ID
	 */
	public int ID;
	/**
	 * Each Javadoc block above describes two fields, but Javadoc attaches a block only to the
	 * declaration that follows it. The second field of each pair, such as STATION_ID here,
	 * therefore gets no generated documentation.
	 */
	public String STATION_ID;
	
	/**
	DELETE_FLAG(int)：是否删除(0.未删除1已删除)
	STATION_CODE(String)：网点编号
	 */
	public int DELETE_FLAG;
	public String STATION_CODE;
	
	/**
	STATION_ADRESS(String)：网点详细地址
	STATION_LNG(String)：经度
	 */
	public String STATION_ADRESS;
	/**
	 * Longitude and latitude are Strings. Parse them, for example with
	 * Double.parseDouble("121.47"), before doing any distance math; nothing here checks their
	 * format or range.
	 */
	public String STATION_LNG;
	
	/**
	STATION_SOURCE(int)：网点数据来源（0默认录入1-高德）
	STATION_LAT(String)：纬度
	 */
	public int STATION_SOURCE;
	public String STATION_LAT;
	
	/**
	PROVINCE_CODE(String)：省编号
	STATION_CREATE_TIME(String)：网点创建时间
	 */
	public String PROVINCE_CODE;
	/**
	 * Creation and update times are plain Strings with no format enforced, and nothing here
	 * compares or parses them.
	 */
	public String STATION_CREATE_TIME;
	
	/**
	PROVINCE_NAME(String)：省名称
	STATION_UPDATE_TIME(String)：网点更新时间
	 */
	public String PROVINCE_NAME;
	public String STATION_UPDATE_TIME;
	
	/**
	CITY_CODE(String)：市编号
	UPDATE_UAER_NAME(String)：更新人
	 */
	public String CITY_CODE;
	public String UPDATE_UAER_NAME;
	
	/**
	CITY_NAME(String)：市名称
	CREATE_USER_NAME(String)：创建人
	 */
	
	public String CITY_NAME;
	public String CREATE_USER_NAME;
	
	
	/**
	GOOD_CODE(String)：商品种类
	STATION_NAME(String)：网点名称
	 */
	public String GOOD_CODE;
	/**
	 * GOOD_CODE is a single String kept apart from the good list below, and setting either one
	 * leaves the other unchanged.
	 */
	public String STATION_NAME;
	
	/**
	IS_STOP(int)：是否停用   0正常    1停用
	STATION_DESC(String)：网点描述
	 */
	public int IS_STOP;
	public String STATION_DESC;
	
	/**
	GROUP_ID(String)：网点组织关系
	STATION_PHONE(String)：收货地址联系电话
	 */
	
	public String GROUP_ID;
	public String STATION_PHONE;
	
	
	/**
	STATION_TEL(String)：网点电话
		GOOD  商品
	 */
	
	public String STATION_TEL;
	/**
	 * This list is null until setGood is called. getGood returns the same list object, so adding
	 * or removing goods through it changes this record directly.
	 */
	public List<GoopInfo> good;
	
	
	
	
	
	
	

	/**
	 * Because this is a non-static inner class, each GoopInfo holds a hidden reference to an
	 * enclosing FindG7GroupVo. It must be created as outer.new GoopInfo(), and serializing a
	 * GoopInfo also writes that enclosing object with all its fields.
	 */
	public class GoopInfo  implements  Serializable{
		
		/** 商品的ID */
		public int GOOD_ID;
		/** 商品名字 */
		public String GOOD_NAME;
		/** 商品的类型 */
		public String GOOD_TYPE;
		
		/** 当前有效期的起始时间 */
		public String GOOD_STARTTIME;
		/** 当前有效期结束时间 */
		public String GOOD_ENDTIME;
		/** 商品所要求的等级 */
		public String GOOD_LEVEL;
		/** 商品价格 */
		public double GOOD_PRICE;
		
		
		
		/**
		 * Start and end times are returned exactly as stored. Any check of validity against the
		 * current time has to parse them first.
		 */
		public String getGOOD_ENDTIME() {
			return GOOD_ENDTIME;
		}
		
		public int getGOOD_ID() {
			return GOOD_ID;
		}
		public String getGOOD_LEVEL() {
			return GOOD_LEVEL;
		}
		public String getGOOD_NAME() {
			return GOOD_NAME;
		}
		/**
		 * GOOD_PRICE is a double, so a good whose price was never set reads 0.0 rather than null.
		 */
		public double getGOOD_PRICE() {
			return GOOD_PRICE;
		}
		public String getGOOD_STARTTIME() {
			return GOOD_STARTTIME;
		}
		public String getGOOD_TYPE() {
			return GOOD_TYPE;
		}
		public void setGOOD_ENDTIME(String gOOD_ENDTIME) {
			GOOD_ENDTIME = gOOD_ENDTIME;
		}
		/**
		 * Takes a primitive int, so a null ID cannot be stored.
		 */
		public void setGOOD_ID(int gOOD_ID) {
			GOOD_ID = gOOD_ID;
		}
		public void setGOOD_LEVEL(String gOOD_LEVEL) {
			GOOD_LEVEL = gOOD_LEVEL;
		}
		public void setGOOD_NAME(String gOOD_NAME) {
			GOOD_NAME = gOOD_NAME;
		}
		public void setGOOD_PRICE(double gOOD_PRICE) {
			GOOD_PRICE = gOOD_PRICE;
		}
		public void setGOOD_STARTTIME(String gOOD_STARTTIME) {
			GOOD_STARTTIME = gOOD_STARTTIME;
		}
		public void setGOOD_TYPE(String gOOD_TYPE) {
			GOOD_TYPE = gOOD_TYPE;
		}
		
		
		
		
	}

	public String getCITY_CODE() {
		return CITY_CODE;
	}

	public String getCITY_NAME() {
		return CITY_NAME;
	}

	public String getCREATE_USER_NAME() {
		return CREATE_USER_NAME;
	}

	public int getDELETE_FLAG() {
		return DELETE_FLAG;
	}

	public String getGOOD_CODE() {
		return GOOD_CODE;
	}

	public String getGROUP_ID() {
		return GROUP_ID;
	}

	
	public List<GoopInfo> getGood() {
		return good;
	}

	public int getID() {
		return ID;
	}

	public int getIS_STOP() {
		return IS_STOP;
	}

	public String getPROVINCE_CODE() {
		return PROVINCE_CODE;
	}

	public String getPROVINCE_NAME() {
		return PROVINCE_NAME;
	}

	public String getSTATION_ADRESS() {
		return STATION_ADRESS;
	}

	public String getSTATION_CODE() {
		return STATION_CODE;
	}

	public String getSTATION_CREATE_TIME() {
		return STATION_CREATE_TIME;
	}

	public String getSTATION_DESC() {
		return STATION_DESC;
	}

	public String getSTATION_ID() {
		return STATION_ID;
	}

	public String getSTATION_LAT() {
		return STATION_LAT;
	}

	public String getSTATION_LNG() {
		return STATION_LNG;
	}

	public String getSTATION_NAME() {
		return STATION_NAME;
	}

	public String getSTATION_PHONE() {
		return STATION_PHONE;
	}

	public int getSTATION_SOURCE() {
		return STATION_SOURCE;
	}

	public String getSTATION_TEL() {
		return STATION_TEL;
	}

	public String getSTATION_UPDATE_TIME() {
		return STATION_UPDATE_TIME;
	}

	public String getUPDATE_UAER_NAME() {
		return UPDATE_UAER_NAME;
	}

	public void setCITY_CODE(String cITY_CODE) {
		CITY_CODE = cITY_CODE;
	}

	public void setCITY_NAME(String cITY_NAME) {
		CITY_NAME = cITY_NAME;
	}

	public void setCREATE_USER_NAME(String cREATE_USER_NAME) {
		CREATE_USER_NAME = cREATE_USER_NAME;
	}

	/**
	 * DELETE_FLAG is an int, so an instance that never receives this call reads 0, which the
	 * field's note defines as not deleted. IS_STOP defaults to 0 (in use) and STATION_SOURCE to 0
	 * (entered by default) in the same way.
	 */
	public void setDELETE_FLAG(int dELETE_FLAG) {
		DELETE_FLAG = dELETE_FLAG;
	}

	public void setGOOD_CODE(String gOOD_CODE) {
		GOOD_CODE = gOOD_CODE;
	}

	public void setGROUP_ID(String gROUP_ID) {
		GROUP_ID = gROUP_ID;
	}

	
	/**
	 * Stores the caller's list without copying it, so later changes to that list are visible
	 * through getGood.
	 */
	public void setGood(List<GoopInfo> good) {
		this.good = good;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setIS_STOP(int iS_STOP) {
		IS_STOP = iS_STOP;
	}

	public void setPROVINCE_CODE(String pROVINCE_CODE) {
		PROVINCE_CODE = pROVINCE_CODE;
	}

	public void setPROVINCE_NAME(String pROVINCE_NAME) {
		PROVINCE_NAME = pROVINCE_NAME;
	}

	public void setSTATION_ADRESS(String sTATION_ADRESS) {
		STATION_ADRESS = sTATION_ADRESS;
	}

	public void setSTATION_CODE(String sTATION_CODE) {
		STATION_CODE = sTATION_CODE;
	}

	public void setSTATION_CREATE_TIME(String sTATION_CREATE_TIME) {
		STATION_CREATE_TIME = sTATION_CREATE_TIME;
	}

	public void setSTATION_DESC(String sTATION_DESC) {
		STATION_DESC = sTATION_DESC;
	}

	public void setSTATION_ID(String sTATION_ID) {
		STATION_ID = sTATION_ID;
	}

	public void setSTATION_LAT(String sTATION_LAT) {
		STATION_LAT = sTATION_LAT;
	}

	public void setSTATION_LNG(String sTATION_LNG) {
		STATION_LNG = sTATION_LNG;
	}

	public void setSTATION_NAME(String sTATION_NAME) {
		STATION_NAME = sTATION_NAME;
	}

	public void setSTATION_PHONE(String sTATION_PHONE) {
		STATION_PHONE = sTATION_PHONE;
	}

	/**
	 * No check limits the value to the two documented sources, 0 and 1.
	 */
	public void setSTATION_SOURCE(int sTATION_SOURCE) {
		STATION_SOURCE = sTATION_SOURCE;
	}

	public void setSTATION_TEL(String sTATION_TEL) {
		STATION_TEL = sTATION_TEL;
	}

	public void setSTATION_UPDATE_TIME(String sTATION_UPDATE_TIME) {
		STATION_UPDATE_TIME = sTATION_UPDATE_TIME;
	}

	public void setUPDATE_UAER_NAME(String uPDATE_UAER_NAME) {
		UPDATE_UAER_NAME = uPDATE_UAER_NAME;
	}

	
}
