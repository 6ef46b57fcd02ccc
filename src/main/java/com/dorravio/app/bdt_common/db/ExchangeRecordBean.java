/*
 * Holds one points-exchange order record, covering order, delivery, goods, activity and
 * cancellation details plus a map-valued pk. Every field is public and has a getter and setter
 * that only read or assign it. Until they are set, int and double fields read 0 and String and map
 * fields read null. All times are kept as Strings and are never parsed here.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 兑换记录结构
 */
public class ExchangeRecordBean implements  Serializable{


	/**
	 * id and oredr_id are independent ints. id keys the exchange record and oredr_id the overall
	 * order, and nothing in this class keeps the two related.
	 */
	public   int id;//兑换记录主键
	public   int user_id;//用户id
	public   String user_name;//用户名称
	/**
	 * The numeric status and the STATUS_NAME text are separate fields. setOrder_status does not
	 * update STATUS_NAME, so a caller that changes one must set the other for them to stay in
	 * step.
	 */
	public   int order_status;//订单状态
	/**
	 * order_score, order_price and good_score are independent doubles. Nothing here derives one
	 * from another, for example a score from good_score multiplied by a quantity.
	 */
	public   double order_score;//兑换积分
	public   double order_price;//兑换金额
	public   String order_num;//订单编号
	public   String order_time;//下单时间
	public   String order_address;//收货地址
	public   String order_tel;//收货电话
	public   String order_desc;//商品描述
	/**
	 * iscancel is an int flag rather than a boolean, and its values are not checked. It is
	 * independent of cancel_time and demand_cancel_time, which stay null until they are set.
	 */
	public   int iscancel;//是否取消
	public   String cancel_time;//取消时间
	public   int express_id_foreign;//物流公司外键
	public   String send_time;//发货时间
	public   String express_abb;//物流公司简写
	public   String express_name;//物流公司名
	public   String express_num;//快递单号
	public   String finish_time;//完成时间
	public   int oredr_id;//全部订单主键
	/**
	 * good_nums and good_num, which is declared at the end, carry the same description. They are
	 * still separate fields with separate accessors, so writing one leaves the other unchanged.
	 */
	public   int good_nums;//兑换商品的数量
	/**
	 * good_id43 and good_id35 are two independent int IDs, and neither setter copies its value
	 * into the other.
	 */
	public   int good_id43;//商品主键
	public   String good_name;//商品名称
	public   String good_image0;//商品小图地址
	public   int good_id35;//商品ID
	public   int good_warehous;//所属仓库
	public   double good_score;//兑换所需积分
	public   String intergal_name;//活动名称
	public   int intergal_status;//活动状态
	public   String demand_cancel_time;//用户申请取消时间
	public   String STATUS_NAME; //状态字段
	/**
	 * HashMap is Serializable, so this field does not block serialization as long as its contents
	 * are Strings and Integers.
	 */
	public   HashMap<String, Integer>  pk;

	public String getCancel_time() {
		return cancel_time;
	}

	public String getDemand_cancel_time() {
		return demand_cancel_time;
	}

	public String getExpress_abb() {
		return express_abb;
	}

	public int getExpress_id_foreign() {
		return express_id_foreign;
	}

	public String getExpress_name() {
		return express_name;
	}

	public String getExpress_num() {
		return express_num;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public int getGood_id35() {
		return good_id35;
	}

	public int getGood_id43() {
		return good_id43;
	}

	public String getGood_image0() {
		return good_image0;
	}

	public String getGood_name() {
		return good_name;
	}

	public int getGood_num() {
		return good_num;
	}

	public int getGood_num36() {
		return good_num36;
	}

	public int getGood_nums() {
		return good_nums;
	}

	public double getGood_score() {
		return good_score;
	}

	public int getGood_warehous() {
		return good_warehous;
	}

	public int getId() {
		return id;
	}

	public String getIntergal_name() {
		return intergal_name;
	}

	public int getIntergal_status() {
		return intergal_status;
	}

	public int getIscancel() {
		return iscancel;
	}

	public String getOrder_address() {
		return order_address;
	}

	public String getOrder_desc() {
		return order_desc;
	}

	public String getOrder_num() {
		return order_num;
	}

	public double getOrder_price() {
		return order_price;
	}

	public double getOrder_score() {
		return order_score;
	}

	public int getOrder_status() {
		return order_status;
	}

	public String getOrder_tel() {
		return order_tel;
	}

	public String getOrder_time() {
		return order_time;
	}

	public int getOredr_id() {
		return oredr_id;
	}

	/**
	 * Returns the stored map itself, so changes made through it show up in this record.
	 */
	public HashMap<String, Integer> getPk() {
		return pk;
	}

	public String getSTATUS_NAME() {
		return STATUS_NAME;
	}

	public String getSend_time() {
		return send_time;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setCancel_time(String cancel_time) {
		this.cancel_time = cancel_time;
	}

	public void setDemand_cancel_time(String demand_cancel_time) {
		this.demand_cancel_time = demand_cancel_time;
	}

	public void setExpress_abb(String express_abb) {
		this.express_abb = express_abb;
	}

	public void setExpress_id_foreign(int express_id_foreign) {
		this.express_id_foreign = express_id_foreign;
	}

	public void setExpress_name(String express_name) {
		this.express_name = express_name;
	}

	public void setExpress_num(String express_num) {
		this.express_num = express_num;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	public void setGood_id35(int good_id35) {
		this.good_id35 = good_id35;
	}

	public void setGood_id43(int good_id43) {
		this.good_id43 = good_id43;
	}

	public void setGood_image0(String good_image0) {
		this.good_image0 = good_image0;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	public void setGood_num(int good_num) {
		this.good_num = good_num;
	}

	public void setGood_num36(int good_num36) {
		this.good_num36 = good_num36;
	}

	public void setGood_nums(int good_nums) {
		this.good_nums = good_nums;
	}

	public void setGood_score(double good_score) {
		this.good_score = good_score;
	}

	public void setGood_warehous(int good_warehous) {
		this.good_warehous = good_warehous;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIntergal_name(String intergal_name) {
		this.intergal_name = intergal_name;
	}

	public void setIntergal_status(int intergal_status) {
		this.intergal_status = intergal_status;
	}

	public void setIscancel(int iscancel) {
		this.iscancel = iscancel;
	}

	public void setOrder_address(String order_address) {
		this.order_address = order_address;
	}

	public void setOrder_desc(String order_desc) {
		this.order_desc = order_desc;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public void setOrder_price(double order_price) {
		this.order_price = order_price;
	}

	public void setOrder_score(double order_score) {
		this.order_score = order_score;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public void setOrder_tel(String order_tel) {
		this.order_tel = order_tel;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public void setOredr_id(int oredr_id) {
		this.oredr_id = oredr_id;
	}

	/**
	 * Stores the caller's map without copying it, so later changes the caller makes to that map
	 * also appear here.
	 */
	public void setPk(HashMap<String, Integer> pk) {
		this.pk = pk;
	}

	public void setSTATUS_NAME(String STATUS_NAME) {
		this.STATUS_NAME = STATUS_NAME;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * good_num36 and good_num are declared after the accessors. Java allows fields anywhere in a
	 * class body, so getGood_num36 and setGood_num36 above still compile against this field.
	 */
	public   int good_num36;//商品所在仓库可用库存
	public   int good_num;//兑换商品的数量

}
