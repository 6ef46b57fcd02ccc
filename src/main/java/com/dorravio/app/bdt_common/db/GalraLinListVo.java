/*
 * Holds one listing row of vehicle, brand, producer, dealer group, region and order data as plain
 * public fields, with a getter and setter per field and no logic between them. Every value except
 * the map is a String, so numeric codes, prices, coordinates and counts must be parsed by whoever
 * reads them. The fields are public, so callers may skip the accessors, and both routes read and
 * write the same storage. Being Serializable, an instance can go through Java serialization as a
 * whole, carrying all of its fields.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until a
 * setter or a direct assignment fills it.
 */
public class GalraLinListVo implements Serializable{
    /**
     * The flag is text, so test it with equals against "0" or "1"; a fresh instance holds null,
     * which matches neither value and needs its own branch.
     */
    public String AREA_DELETE_FLAG;//是否跨区域 0 跨 1 不跨
    public String BRAND_ID;//品牌id
    public String BRAND_NAME;//品牌名称
    public String CAR_BRAND;//车辆品牌
    /**
     * Stored as text in litres per hundred kilometres, so parse it before use: "8.5" over 300 km
     * gives 8.5 * 300 / 100 = 25.5 litres.
     */
    public String CAR_FUEL_CON;//油耗（升百公里）
    public String CAR_HORSEPOWER;//马力
    /**
     * CAR_ID and CAR_ID9 are two independent fields, and setting one never changes the other.
     */
    public String CAR_ID;//车辆编号
    public String CAR_ID9;//车辆Id
    public String CAR_IMAGE;//车辆照片
    public String CAR_LEN;//车长
    public String CAR_LOAD;//准载人数
    public String CAR_METTING;//转速
    public String CAR_MODEL;//车型
    public String CAR_NAME;//车辆名称(车系名称)
    public String CAR_PARAM;//车辆参数
    public String CAR_PV;//车辆pv
    public String CAR_TIME;//上架时间
    public String CAR_TYPE;//车辆类型
    public String CAR_WEIGHT;//车重
    public String COLORS;//颜色
    /**
     * This is distinct from county_id further down: Java field names are case-sensitive, so
     * COUNTY_ID and county_id are separate slots with separate accessors, and filling one leaves
     * the other null.
     */
    public String COUNTY_ID;//区级id
    public String CREATE_TIME;//创建时间（上架）
    public String DRIVER;//驱动方式
    public String DYNAMIC_FROM;//动力形式
    public String ENGINE_NO;//发动机
    public String EXHAUST_NORM;//排放标准
    public String FLOATING_PRICE;//福力额
    public String GEARBOX_NO;//变速箱
    public String GEAR_NUMBER;//档位数
    public String GOOD_ID;//商品ID
    public String GOOD_STORE;//库存
    public String GROUP_ADDRESS;//集团地址
    public String GROUP_ICON;//集团图标
    public String GROUP_ID;//集团ID
    /**
     * Coordinates are strings, so parse them with Double.parseDouble before any distance math; it
     * throws NumberFormatException on non-numeric text and NullPointerException on null.
     */
    public String GROUP_LATITUDE;//纬度
    public String GROUP_LONGITUDE;//经度
    public String GROUP_NAME;//集团名称
    public String GROUP_TEL;//集团电话
    /**
     * Both prices are strings in yuan, so arithmetic needs parsing first: a guide price of
     * "150000" and a sale price of "142000" give a difference of 8000 only after conversion, while
     * joining the strings with + yields "150000142000".
     */
    public String GUIDE_PRICE;//指导价	单位：元
    public String MARKET_TIME;//上市时间
    public String ORDER_CUSTOM_NAME;/*客户姓名*/
    public String ORDER_CUSTOM_TEL;//客户电话
    /**
     * Status codes are strings, so equality checks must use equals and any ordering must parse
     * first: as text "10" sorts before "2", while as numbers 10 comes after 2.
     */
    public String ORDER_STATUS;//订单状态	1.已下单,2.订单失效,4.可派车,5.提车验证,6.提车验证通过,7.司机拉货中,8.我要卖车,9.已付款,10.交易成功
    public String ORDER_TIME;//下单时间
    public String PRODUCER_ID;//厂商id
    /**
     * PRODUCER_ID34 is a separate field from PRODUCER_ID, and neither is derived from the other
     * here.
     */
    public String PRODUCER_ID34;//车系ID
    public String PRODUCER_LOGO;//生产商图标
    public String PRODUCER_NAME;//生产商名称
    public HashMap<String,String> pk;
    /**
     * The lowercase region fields keep ids and names side by side, and an id and its name are set
     * independently, so nothing keeps them matching.
     */
    public String province_id;//省级id
    public String province_name;//省级区域
    public String SALE_DESC;//货车在售描述
    public String SALE_PRICE;//销售价	单位：元
    public String SHOP_ID;//门店ID
    public String SPEED_RATIO;//速比
    public String TIRE_NO;//轮胎型号
    public String TYPE_ID;//等级
    public String TYPE_NAME;//等级名称
    public String city_id;/*市级id*/
    public String city_name;//市级区域
    public String county_id;//区级id
    public String county_name;//区级区域

    /**
     * Each getter returns its field exactly as stored, with no conversion, trimming or default, so
     * an unset field comes back as null.
     */
    public String getAREA_DELETE_FLAG() {
        return AREA_DELETE_FLAG;
    }

    public String getBRAND_ID() {
        return BRAND_ID;
    }

    public String getBRAND_NAME() {
        return BRAND_NAME;
    }

    public String getCAR_BRAND() {
        return CAR_BRAND;
    }

    public String getCAR_FUEL_CON() {
        return CAR_FUEL_CON;
    }

    public String getCAR_HORSEPOWER() {
        return CAR_HORSEPOWER;
    }

    public String getCAR_ID() {
        return CAR_ID;
    }

    public String getCAR_ID9() {
        return CAR_ID9;
    }

    public String getCAR_IMAGE() {
        return CAR_IMAGE;
    }

    public String getCAR_LEN() {
        return CAR_LEN;
    }

    public String getCAR_LOAD() {
        return CAR_LOAD;
    }

    public String getCAR_METTING() {
        return CAR_METTING;
    }

    public String getCAR_MODEL() {
        return CAR_MODEL;
    }

    public String getCAR_NAME() {
        return CAR_NAME;
    }

    public String getCAR_PARAM() {
        return CAR_PARAM;
    }

    public String getCAR_PV() {
        return CAR_PV;
    }

    public String getCAR_TIME() {
        return CAR_TIME;
    }

    public String getCAR_TYPE() {
        return CAR_TYPE;
    }

    public String getCAR_WEIGHT() {
        return CAR_WEIGHT;
    }

    public String getCOLORS() {
        return COLORS;
    }

    /**
     * Reads the uppercase COUNTY_ID, while getCounty_id below reads the lowercase county_id, and
     * the two can hold different values.
     */
    public String getCOUNTY_ID() {
        return COUNTY_ID;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    /**
     * Returns county_id, not COUNTY_ID; bean introspection sees getCOUNTY_ID and getCounty_id as
     * two distinct properties, "COUNTY_ID" and "county_id".
     */
    public String getCounty_id() {
        return county_id;
    }

    public String getCounty_name() {
        return county_name;
    }

    public String getDRIVER() {
        return DRIVER;
    }

    public String getDYNAMIC_FROM() {
        return DYNAMIC_FROM;
    }

    public String getENGINE_NO() {
        return ENGINE_NO;
    }

    public String getEXHAUST_NORM() {
        return EXHAUST_NORM;
    }

    public String getFLOATING_PRICE() {
        return FLOATING_PRICE;
    }

    public String getGEARBOX_NO() {
        return GEARBOX_NO;
    }

    /**
     * The gear count comes back as text, so a value such as "12" must be parsed before it is
     * compared with another count.
     */
    public String getGEAR_NUMBER() {
        return GEAR_NUMBER;
    }

    public String getGOOD_ID() {
        return GOOD_ID;
    }

    public String getGOOD_STORE() {
        return GOOD_STORE;
    }

    public String getGROUP_ADDRESS() {
        return GROUP_ADDRESS;
    }

    public String getGROUP_ICON() {
        return GROUP_ICON;
    }

    public String getGROUP_ID() {
        return GROUP_ID;
    }

    /**
     * Returns the raw latitude text and leaves parsing and any range check to the caller.
     */
    public String getGROUP_LATITUDE() {
        return GROUP_LATITUDE;
    }

    public String getGROUP_LONGITUDE() {
        return GROUP_LONGITUDE;
    }

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public String getGROUP_TEL() {
        return GROUP_TEL;
    }

    public String getGUIDE_PRICE() {
        return GUIDE_PRICE;
    }

    public String getMARKET_TIME() {
        return MARKET_TIME;
    }

    public String getORDER_CUSTOM_NAME() {
        return ORDER_CUSTOM_NAME;
    }

    public String getORDER_CUSTOM_TEL() {
        return ORDER_CUSTOM_TEL;
    }

    /**
     * Returns the status text as stored, so an order whose status was never set reads as null
     * rather than as any listed code.
     */
    public String getORDER_STATUS() {
        return ORDER_STATUS;
    }

    public String getORDER_TIME() {
        return ORDER_TIME;
    }

    public String getPRODUCER_ID() {
        return PRODUCER_ID;
    }

    public String getPRODUCER_ID34() {
        return PRODUCER_ID34;
    }

    public String getPRODUCER_LOGO() {
        return PRODUCER_LOGO;
    }

    public String getPRODUCER_NAME() {
        return PRODUCER_NAME;
    }

    public HashMap<String, String> getPk() {
        return pk;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getSALE_DESC() {
        return SALE_DESC;
    }

    public String getSALE_PRICE() {
        return SALE_PRICE;
    }

    public String getSHOP_ID() {
        return SHOP_ID;
    }

    public String getSPEED_RATIO() {
        return SPEED_RATIO;
    }

    public String getTIRE_NO() {
        return TIRE_NO;
    }

    public String getTYPE_ID() {
        return TYPE_ID;
    }

    public String getTYPE_NAME() {
        return TYPE_NAME;
    }

    /**
     * Each setter stores its argument as is, with no validation, so null, empty or malformed text
     * is accepted and only fails later where a reader parses it.
     */
    public void setAREA_DELETE_FLAG(String AREA_DELETE_FLAG) {
        this.AREA_DELETE_FLAG = AREA_DELETE_FLAG;
    }

    public void setBRAND_ID(String BRAND_ID) {
        this.BRAND_ID = BRAND_ID;
    }

    public void setBRAND_NAME(String BRAND_NAME) {
        this.BRAND_NAME = BRAND_NAME;
    }

    public void setCAR_BRAND(String CAR_BRAND) {
        this.CAR_BRAND = CAR_BRAND;
    }

    public void setCAR_FUEL_CON(String CAR_FUEL_CON) {
        this.CAR_FUEL_CON = CAR_FUEL_CON;
    }

    public void setCAR_HORSEPOWER(String CAR_HORSEPOWER) {
        this.CAR_HORSEPOWER = CAR_HORSEPOWER;
    }

    public void setCAR_ID(String CAR_ID) {
        this.CAR_ID = CAR_ID;
    }

    public void setCAR_ID9(String CAR_ID9) {
        this.CAR_ID9 = CAR_ID9;
    }

    public void setCAR_IMAGE(String CAR_IMAGE) {
        this.CAR_IMAGE = CAR_IMAGE;
    }

    public void setCAR_LEN(String CAR_LEN) {
        this.CAR_LEN = CAR_LEN;
    }

    public void setCAR_LOAD(String CAR_LOAD) {
        this.CAR_LOAD = CAR_LOAD;
    }

    public void setCAR_METTING(String CAR_METTING) {
        this.CAR_METTING = CAR_METTING;
    }

    public void setCAR_MODEL(String CAR_MODEL) {
        this.CAR_MODEL = CAR_MODEL;
    }

    public void setCAR_NAME(String CAR_NAME) {
        this.CAR_NAME = CAR_NAME;
    }

    public void setCAR_PARAM(String CAR_PARAM) {
        this.CAR_PARAM = CAR_PARAM;
    }

    public void setCAR_PV(String CAR_PV) {
        this.CAR_PV = CAR_PV;
    }

    public void setCAR_TIME(String CAR_TIME) {
        this.CAR_TIME = CAR_TIME;
    }

    public void setCAR_TYPE(String CAR_TYPE) {
        this.CAR_TYPE = CAR_TYPE;
    }

    public void setCAR_WEIGHT(String CAR_WEIGHT) {
        this.CAR_WEIGHT = CAR_WEIGHT;
    }

    public void setCOLORS(String COLORS) {
        this.COLORS = COLORS;
    }

    /**
     * Writes only the uppercase COUNTY_ID, so code that reads region data through getCounty_id
     * will not see this value.
     */
    public void setCOUNTY_ID(String COUNTY_ID) {
        this.COUNTY_ID = COUNTY_ID;
    }

    public void setCREATE_TIME(String CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    /**
     * Writes only the lowercase county_id and leaves COUNTY_ID untouched.
     */
    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    public void setDRIVER(String DRIVER) {
        this.DRIVER = DRIVER;
    }

    public void setDYNAMIC_FROM(String DYNAMIC_FROM) {
        this.DYNAMIC_FROM = DYNAMIC_FROM;
    }

    public void setENGINE_NO(String ENGINE_NO) {
        this.ENGINE_NO = ENGINE_NO;
    }

    public void setEXHAUST_NORM(String EXHAUST_NORM) {
        this.EXHAUST_NORM = EXHAUST_NORM;
    }

    public void setFLOATING_PRICE(String FLOATING_PRICE) {
        this.FLOATING_PRICE = FLOATING_PRICE;
    }

    public void setGEARBOX_NO(String GEARBOX_NO) {
        this.GEARBOX_NO = GEARBOX_NO;
    }

    public void setGEAR_NUMBER(String GEAR_NUMBER) {
        this.GEAR_NUMBER = GEAR_NUMBER;
    }

    public void setGOOD_ID(String GOOD_ID) {
        this.GOOD_ID = GOOD_ID;
    }

    public void setGOOD_STORE(String GOOD_STORE) {
        this.GOOD_STORE = GOOD_STORE;
    }

    public void setGROUP_ADDRESS(String GROUP_ADDRESS) {
        this.GROUP_ADDRESS = GROUP_ADDRESS;
    }

    public void setGROUP_ICON(String GROUP_ICON) {
        this.GROUP_ICON = GROUP_ICON;
    }

    public void setGROUP_ID(String GROUP_ID) {
        this.GROUP_ID = GROUP_ID;
    }

    /**
     * Accepts any text; a value such as "north" is stored and only surfaces as a
     * NumberFormatException when someone parses it as a coordinate.
     */
    public void setGROUP_LATITUDE(String GROUP_LATITUDE) {
        this.GROUP_LATITUDE = GROUP_LATITUDE;
    }

    public void setGROUP_LONGITUDE(String GROUP_LONGITUDE) {
        this.GROUP_LONGITUDE = GROUP_LONGITUDE;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }

    public void setGROUP_TEL(String GROUP_TEL) {
        this.GROUP_TEL = GROUP_TEL;
    }

    /**
     * There is no check that the text is numeric or non-negative, so "-1" or "" is stored
     * unchanged.
     */
    public void setGUIDE_PRICE(String GUIDE_PRICE) {
        this.GUIDE_PRICE = GUIDE_PRICE;
    }

    public void setMARKET_TIME(String MARKET_TIME) {
        this.MARKET_TIME = MARKET_TIME;
    }

    public void setORDER_CUSTOM_NAME(String ORDER_CUSTOM_NAME) {
        this.ORDER_CUSTOM_NAME = ORDER_CUSTOM_NAME;
    }

    public void setORDER_CUSTOM_TEL(String ORDER_CUSTOM_TEL) {
        this.ORDER_CUSTOM_TEL = ORDER_CUSTOM_TEL;
    }

    /**
     * Accepts any string, not only the listed status codes, so a value like "99" is stored without
     * complaint.
     */
    public void setORDER_STATUS(String ORDER_STATUS) {
        this.ORDER_STATUS = ORDER_STATUS;
    }

    public void setORDER_TIME(String ORDER_TIME) {
        this.ORDER_TIME = ORDER_TIME;
    }

    public void setPRODUCER_ID(String PRODUCER_ID) {
        this.PRODUCER_ID = PRODUCER_ID;
    }

    public void setPRODUCER_ID34(String PRODUCER_ID34) {
        this.PRODUCER_ID34 = PRODUCER_ID34;
    }

    public void setPRODUCER_LOGO(String PRODUCER_LOGO) {
        this.PRODUCER_LOGO = PRODUCER_LOGO;
    }

    public void setPRODUCER_NAME(String PRODUCER_NAME) {
        this.PRODUCER_NAME = PRODUCER_NAME;
    }

    public void setPk(HashMap<String, String> pk) {
        this.pk = pk;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setSALE_DESC(String SALE_DESC) {
        this.SALE_DESC = SALE_DESC;
    }

    /**
     * Like setGUIDE_PRICE, this stores the yuan amount as text and never compares it against the
     * guide price.
     */
    public void setSALE_PRICE(String SALE_PRICE) {
        this.SALE_PRICE = SALE_PRICE;
    }

    public void setSHOP_ID(String SHOP_ID) {
        this.SHOP_ID = SHOP_ID;
    }

    public void setSPEED_RATIO(String SPEED_RATIO) {
        this.SPEED_RATIO = SPEED_RATIO;
    }

    public void setTIRE_NO(String TIRE_NO) {
        this.TIRE_NO = TIRE_NO;
    }

    public void setTYPE_ID(String TYPE_ID) {
        this.TYPE_ID = TYPE_ID;
    }

    public void setTYPE_NAME(String TYPE_NAME) {
        this.TYPE_NAME = TYPE_NAME;
    }
}
