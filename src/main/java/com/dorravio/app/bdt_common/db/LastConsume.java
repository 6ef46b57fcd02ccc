/*
 * Holds one consumption record as a serializable set of fields with plain accessors: status and
 * deal details, shop, group and card identifiers, amounts and award scores, bill codes and times,
 * and a single goods line with quantity, price and total. Lowercase fields sit at the top and near
 * the end, with uppercase fields between them, and no group is ever filled from another. Nothing
 * is computed, so totals, after-amounts and award sums are stored exactly as set, and keeping them
 * consistent is up to whoever fills the object. No serialVersionUID is declared, so changing the
 * field set stops previously serialized copies from loading.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class LastConsume implements Serializable{

    /**
     * Unset ints read as 0 and unset Strings as null, so an id of 0 cannot be told apart from a
     * missing one.
     */
    public int status_id;
    public String status_name;
    /**
     * consume_date_id and CONSUME_DATE_ID are distinct fields because Java names are
     * case-sensitive. setConsume_date_id and setCONSUME_DATE_ID each change only their own field,
     * so a record can carry two different values.
     */
    public int consume_date_id;
    public String create_time;
    public int deal_type;
    public int detail_id;
    /**
     * award_price is text, unlike the double amounts below; no parsing happens here, so a
     * non-numeric value is stored as is.
     */
    public String award_price;
    public int gun_id;
    /**
     * good_id is declared with the top fields, but its accessors sit near the end beside the other
     * good_* accessors.
     */
    public int good_id;


    /**
     * From here the fields use upper-case names, and their accessors repeat that spelling exactly,
     * for example getCONSUME_ID and setCONSUME_ID.
     */
    public int CONSUME_ID;
    public int CLIENT_TYPE_ID;
    public int SHOP_ID;
    public int SHOP_SALES_ID;
    public String SHOP_ACCOUNT;
    public String SHOP_SALES_NAME;
    /**
     * GROUP_ID is an int here while GroupVo keeps its GROUP_ID as a String, so passing an id
     * between the two needs conversion.
     */
    public int GROUP_ID;
    public String GROUP_NAME;
    public String GROUP_TEL;
    public int COUSUME_CUSTOM_ID;
    public int CONSUME_CARD_ID;
    /**
     * CONSUME_CARD_CODE, CONSUME_UUID and CONSUME_CAR_CODE are plain Strings with no format check,
     * and each is null until set.
     */
    public String CONSUME_CARD_CODE;
    public String CONSUME_UUID;
    public String CONSUME_CAR_CODE;
    public int CONSUME_TERMINAL;
    /**
     * CONSUME_AFTER_AMOUNT is not derived from CONSUME_BEFORE_AMOUNT or from the bill or pay
     * amounts; each is stored as set, so before 100, pay 30 and after 0 is accepted unchanged.
     */
    public double CONSUME_BEFORE_AMOUNT;
    public double CONSUME_AFTER_AMOUNT;
    public double CONSUME_AFTER_SCROE;
    /**
     * Amounts are doubles returned unrounded, unlike IntegralShoppingCarBean.getGood_score, so a
     * value built as 0.1 + 0.2 reads back as 0.30000000000000004 and any formatting is left to the
     * caller.
     */
    public double CONSUME_BILL_AMOUNT;
    public double CONSUME_PAY_AMOUNT;
    public double CONSUME_COUPON_AMOUNT;
    public double REDPACK_AMOUNT;
    /**
     * CONSUME_COUPON_NUM is an int count while CONSUME_COUPON_AMOUNT is a double, and nothing ties
     * the count to the amount.
     */
    public int CONSUME_COUPON_NUM;
    public String CONSUME_DESC;
    public int CONSUME_TYPE;
    public int CONSUME_DATE_ID;
    /**
     * PAY_TYPE, PAY_TYPE_ID and PAY_TYPE_NAME are three separate fields; setting one does not
     * update the others, so the name can disagree with the ids.
     */
    public int PAY_TYPE;
    public int PAY_TYPE_ID;
    public String PAY_TYPE_NAME;
    /**
     * REDPACK_FLAG is an int, not a boolean, and it does not gate REDPACK_AMOUNT; both keep
     * whatever values are set.
     */
    public int REDPACK_FLAG;
    public int CONSUME_BILL_STATUS;
    public int NOTE_STATUS;
    /**
     * The two award rates are ints and the award scores are doubles; no score is computed from a
     * rate here.
     */
    public int SHOP_AWARD_RATE;
    public int BDT_AWARD_RATE;
    public double SHOP_AWARD_SCORE;
    public double BDT_AWARD_SCORE;
    /**
     * TOTAL_AWARD_SCORE is stored as given, not summed, so a shop score of 5.0 and a bdt score of
     * 3.0 can sit beside a total of 0 until a caller sets 8.0.
     */
    public double TOTAL_AWARD_SCORE;
    public String CONSUME_BILL_CODE;
    public String THIRD_BILL_CODE;
    /**
     * CONSUME_USERSCORE is a String although the other scores are doubles, so callers parse it
     * themselves and must handle null or non-numeric text.
     */
    public String CONSUME_USERSCORE;
    /**
     * CONSUME_TIME and create_time are kept as text in whatever format the source supplies; no
     * parsing or time zone handling happens here.
     */
    public String CONSUME_TIME;
    public int BDT_ACTIVE_ID;
    public String CLIENT_TYPE_NAME;

    public int getCONSUME_ID() {
        return CONSUME_ID;
    }

    public void setCONSUME_ID(int CONSUME_ID) {
        this.CONSUME_ID = CONSUME_ID;
    }

    public int getCLIENT_TYPE_ID() {
        return CLIENT_TYPE_ID;
    }

    public void setCLIENT_TYPE_ID(int CLIENT_TYPE_ID) {
        this.CLIENT_TYPE_ID = CLIENT_TYPE_ID;
    }

    public int getSHOP_ID() {
        return SHOP_ID;
    }

    public void setSHOP_ID(int SHOP_ID) {
        this.SHOP_ID = SHOP_ID;
    }

    public int getSHOP_SALES_ID() {
        return SHOP_SALES_ID;
    }

    public void setSHOP_SALES_ID(int SHOP_SALES_ID) {
        this.SHOP_SALES_ID = SHOP_SALES_ID;
    }

    public String getSHOP_ACCOUNT() {
        return SHOP_ACCOUNT;
    }

    public void setSHOP_ACCOUNT(String SHOP_ACCOUNT) {
        this.SHOP_ACCOUNT = SHOP_ACCOUNT;
    }

    public String getSHOP_SALES_NAME() {
        return SHOP_SALES_NAME;
    }

    public void setSHOP_SALES_NAME(String SHOP_SALES_NAME) {
        this.SHOP_SALES_NAME = SHOP_SALES_NAME;
    }

    public int getGROUP_ID() {
        return GROUP_ID;
    }

    public void setGROUP_ID(int GROUP_ID) {
        this.GROUP_ID = GROUP_ID;
    }

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }

    public String getGROUP_TEL() {
        return GROUP_TEL;
    }

    public void setGROUP_TEL(String GROUP_TEL) {
        this.GROUP_TEL = GROUP_TEL;
    }

    public int getCOUSUME_CUSTOM_ID() {
        return COUSUME_CUSTOM_ID;
    }

    public void setCOUSUME_CUSTOM_ID(int COUSUME_CUSTOM_ID) {
        this.COUSUME_CUSTOM_ID = COUSUME_CUSTOM_ID;
    }

    public int getCONSUME_CARD_ID() {
        return CONSUME_CARD_ID;
    }

    public void setCONSUME_CARD_ID(int CONSUME_CARD_ID) {
        this.CONSUME_CARD_ID = CONSUME_CARD_ID;
    }

    public String getCONSUME_CARD_CODE() {
        return CONSUME_CARD_CODE;
    }

    public void setCONSUME_CARD_CODE(String CONSUME_CARD_CODE) {
        this.CONSUME_CARD_CODE = CONSUME_CARD_CODE;
    }

    public String getCONSUME_UUID() {
        return CONSUME_UUID;
    }

    public void setCONSUME_UUID(String CONSUME_UUID) {
        this.CONSUME_UUID = CONSUME_UUID;
    }

    public String getCONSUME_CAR_CODE() {
        return CONSUME_CAR_CODE;
    }

    public void setCONSUME_CAR_CODE(String CONSUME_CAR_CODE) {
        this.CONSUME_CAR_CODE = CONSUME_CAR_CODE;
    }

    public int getCONSUME_TERMINAL() {
        return CONSUME_TERMINAL;
    }

    public void setCONSUME_TERMINAL(int CONSUME_TERMINAL) {
        this.CONSUME_TERMINAL = CONSUME_TERMINAL;
    }

    public double getCONSUME_BEFORE_AMOUNT() {
        return CONSUME_BEFORE_AMOUNT;
    }

    public void setCONSUME_BEFORE_AMOUNT(double CONSUME_BEFORE_AMOUNT) {
        this.CONSUME_BEFORE_AMOUNT = CONSUME_BEFORE_AMOUNT;
    }

    public double getCONSUME_AFTER_AMOUNT() {
        return CONSUME_AFTER_AMOUNT;
    }

    public void setCONSUME_AFTER_AMOUNT(double CONSUME_AFTER_AMOUNT) {
        this.CONSUME_AFTER_AMOUNT = CONSUME_AFTER_AMOUNT;
    }

    public double getCONSUME_AFTER_SCROE() {
        return CONSUME_AFTER_SCROE;
    }

    public void setCONSUME_AFTER_SCROE(double CONSUME_AFTER_SCROE) {
        this.CONSUME_AFTER_SCROE = CONSUME_AFTER_SCROE;
    }

    public double getCONSUME_BILL_AMOUNT() {
        return CONSUME_BILL_AMOUNT;
    }

    public void setCONSUME_BILL_AMOUNT(double CONSUME_BILL_AMOUNT) {
        this.CONSUME_BILL_AMOUNT = CONSUME_BILL_AMOUNT;
    }

    public double getCONSUME_PAY_AMOUNT() {
        return CONSUME_PAY_AMOUNT;
    }

    public void setCONSUME_PAY_AMOUNT(double CONSUME_PAY_AMOUNT) {
        this.CONSUME_PAY_AMOUNT = CONSUME_PAY_AMOUNT;
    }

    public double getCONSUME_COUPON_AMOUNT() {
        return CONSUME_COUPON_AMOUNT;
    }

    public void setCONSUME_COUPON_AMOUNT(double CONSUME_COUPON_AMOUNT) {
        this.CONSUME_COUPON_AMOUNT = CONSUME_COUPON_AMOUNT;
    }

    public double getREDPACK_AMOUNT() {
        return REDPACK_AMOUNT;
    }

    public void setREDPACK_AMOUNT(double REDPACK_AMOUNT) {
        this.REDPACK_AMOUNT = REDPACK_AMOUNT;
    }

    public int getCONSUME_COUPON_NUM() {
        return CONSUME_COUPON_NUM;
    }

    public void setCONSUME_COUPON_NUM(int CONSUME_COUPON_NUM) {
        this.CONSUME_COUPON_NUM = CONSUME_COUPON_NUM;
    }

    public String getCONSUME_DESC() {
        return CONSUME_DESC;
    }

    public void setCONSUME_DESC(String CONSUME_DESC) {
        this.CONSUME_DESC = CONSUME_DESC;
    }

    public int getCONSUME_TYPE() {
        return CONSUME_TYPE;
    }

    public void setCONSUME_TYPE(int CONSUME_TYPE) {
        this.CONSUME_TYPE = CONSUME_TYPE;
    }

    public int getCONSUME_DATE_ID() {
        return CONSUME_DATE_ID;
    }

    public void setCONSUME_DATE_ID(int CONSUME_DATE_ID) {
        this.CONSUME_DATE_ID = CONSUME_DATE_ID;
    }

    public int getPAY_TYPE() {
        return PAY_TYPE;
    }

    public void setPAY_TYPE(int PAY_TYPE) {
        this.PAY_TYPE = PAY_TYPE;
    }

    public int getPAY_TYPE_ID() {
        return PAY_TYPE_ID;
    }

    public void setPAY_TYPE_ID(int PAY_TYPE_ID) {
        this.PAY_TYPE_ID = PAY_TYPE_ID;
    }

    public String getPAY_TYPE_NAME() {
        return PAY_TYPE_NAME;
    }

    public void setPAY_TYPE_NAME(String PAY_TYPE_NAME) {
        this.PAY_TYPE_NAME = PAY_TYPE_NAME;
    }

    public int getREDPACK_FLAG() {
        return REDPACK_FLAG;
    }

    public void setREDPACK_FLAG(int REDPACK_FLAG) {
        this.REDPACK_FLAG = REDPACK_FLAG;
    }

    public int getCONSUME_BILL_STATUS() {
        return CONSUME_BILL_STATUS;
    }

    public void setCONSUME_BILL_STATUS(int CONSUME_BILL_STATUS) {
        this.CONSUME_BILL_STATUS = CONSUME_BILL_STATUS;
    }

    public int getNOTE_STATUS() {
        return NOTE_STATUS;
    }

    public void setNOTE_STATUS(int NOTE_STATUS) {
        this.NOTE_STATUS = NOTE_STATUS;
    }

    public int getSHOP_AWARD_RATE() {
        return SHOP_AWARD_RATE;
    }

    public void setSHOP_AWARD_RATE(int SHOP_AWARD_RATE) {
        this.SHOP_AWARD_RATE = SHOP_AWARD_RATE;
    }

    public int getBDT_AWARD_RATE() {
        return BDT_AWARD_RATE;
    }

    public void setBDT_AWARD_RATE(int BDT_AWARD_RATE) {
        this.BDT_AWARD_RATE = BDT_AWARD_RATE;
    }

    public double getSHOP_AWARD_SCORE() {
        return SHOP_AWARD_SCORE;
    }

    public void setSHOP_AWARD_SCORE(double SHOP_AWARD_SCORE) {
        this.SHOP_AWARD_SCORE = SHOP_AWARD_SCORE;
    }

    public double getBDT_AWARD_SCORE() {
        return BDT_AWARD_SCORE;
    }

    public void setBDT_AWARD_SCORE(double BDT_AWARD_SCORE) {
        this.BDT_AWARD_SCORE = BDT_AWARD_SCORE;
    }

    public double getTOTAL_AWARD_SCORE() {
        return TOTAL_AWARD_SCORE;
    }

    public void setTOTAL_AWARD_SCORE(double TOTAL_AWARD_SCORE) {
        this.TOTAL_AWARD_SCORE = TOTAL_AWARD_SCORE;
    }

    public String getCONSUME_BILL_CODE() {
        return CONSUME_BILL_CODE;
    }

    public void setCONSUME_BILL_CODE(String CONSUME_BILL_CODE) {
        this.CONSUME_BILL_CODE = CONSUME_BILL_CODE;
    }

    public String getTHIRD_BILL_CODE() {
        return THIRD_BILL_CODE;
    }

    public void setTHIRD_BILL_CODE(String THIRD_BILL_CODE) {
        this.THIRD_BILL_CODE = THIRD_BILL_CODE;
    }

    public String getCONSUME_USERSCORE() {
        return CONSUME_USERSCORE;
    }

    public void setCONSUME_USERSCORE(String CONSUME_USERSCORE) {
        this.CONSUME_USERSCORE = CONSUME_USERSCORE;
    }

    public String getCONSUME_TIME() {
        return CONSUME_TIME;
    }

    public void setCONSUME_TIME(String CONSUME_TIME) {
        this.CONSUME_TIME = CONSUME_TIME;
    }

    public int getBDT_ACTIVE_ID() {
        return BDT_ACTIVE_ID;
    }

    public void setBDT_ACTIVE_ID(int BDT_ACTIVE_ID) {
        this.BDT_ACTIVE_ID = BDT_ACTIVE_ID;
    }

    public String getCLIENT_TYPE_NAME() {
        return CLIENT_TYPE_NAME;
    }

    public void setCLIENT_TYPE_NAME(String CLIENT_TYPE_NAME) {
        this.CLIENT_TYPE_NAME = CLIENT_TYPE_NAME;
    }

    public int getGood_id() {
        return good_id;
    }

    public void setGood_id(int good_id) {
        this.good_id = good_id;
    }

    public String good_name;
    /**
     * good_nums is a double here, so fractional quantities are allowed, while
     * IntegralShoppingCarBean keeps good_nums as an int. good_price is likewise a double here but
     * a String there.
     */
    public double good_nums;
    public double good_price;
    public String good_unit;
    /**
     * total_price is not computed from good_nums and good_price: with 2 units at 3.5 it stays 0
     * until setTotal_price(7.0) or a direct field write stores the value.
     */
    public double total_price;

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public double getGood_nums() {
        return good_nums;
    }

    public void setGood_nums(double good_nums) {
        this.good_nums = good_nums;
    }

    public double getGood_price() {
        return good_price;
    }

    public void setGood_price(double good_price) {
        this.good_price = good_price;
    }

    public String getGood_unit() {
        return good_unit;
    }

    public void setGood_unit(String good_unit) {
        this.good_unit = good_unit;
    }

    /**
     * status_id and status_name are set independently, and nothing keeps the name in step with the
     * id.
     */
    public int getStatus_id() {
        return status_id;
    }

    public void setStatus_id(int status_id) {
        this.status_id = status_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getConsume_date_id() {
        return consume_date_id;
    }

    public void setConsume_date_id(int consume_date_id) {
        this.consume_date_id = consume_date_id;
    }

    public String getAward_price() {
        return award_price;
    }

    public void setAward_price(String award_price) {
        this.award_price = award_price;
    }

    /**
     * deal_type, detail_id and gun_id are plain ints with no range check, and an unset one reads
     * as 0.
     */
    public int getDeal_type() {
        return deal_type;
    }

    public void setDeal_type(int deal_type) {
        this.deal_type = deal_type;
    }

    public int getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(int detail_id) {
        this.detail_id = detail_id;
    }

    public int getGun_id() {
        return gun_id;
    }

    public void setGun_id(int gun_id) {
        this.gun_id = gun_id;
    }

}
