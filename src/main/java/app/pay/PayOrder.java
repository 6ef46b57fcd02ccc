/*
 * Serializable payment order that PayRequest turns into JSON with Gson and places in the request
 * URL. It bundles a Cart with the amount, payer and receiving card numbers, operator, terminal,
 * several integer type codes, a points flag and a free-form parameter map. Setters assign directly
 * and nothing is validated. Unset int fields stay 0, the boolean false and references null.
 * Getters return the same Cart and map instances they hold, so edits made through them change this
 * order.
 */
package app.pay;

import java.io.Serializable;
import java.util.HashMap;

public class PayOrder implements Serializable {

    public static final long serialVersionUID = 1L;

    public Cart cart;

    /**
     * Held as a binary double, so decimal sums are approximations: 0.1 + 0.2 gives
     * 0.30000000000000004, and any rounding is up to the code computing the amount.
     */
    public double amount;                 // '订单金额',
    public String desc;                    //  '订单描述信息',

    public String payCard;               // '付款银行卡号',
    public String operator;               // '操作员',
    public String orderID;                // '订单编号',
    public String billNum;               // '流水号',
    public int operatorID;               // '操作员ID',
    public int operatorGroupID;           // '操作员组',
    public int terminal;                 // '终端号',
    public int payType;                   // '缴款类型',
    public int dealType; // '交易类型',
    public int dealClass;                 // '交易类别',
    public int consumeType;               // '消费类型',
    public boolean useScore;                // '是否使用积分',
    public String incomeCard;            // '收入银行卡号',
    /**
     * Holds several payment cards in one String, unlike the single payCard.
     */
    public String payCards;    // '多次付款卡',
    public int batchRecharge;
    /**
     * Declared as HashMap, so setPars accepts only a HashMap or a subclass, not any Map.
     */
    public HashMap<String, String> pars; //'用于放综合参数',

    public double getAmount() {
        return amount;
    }

    public int getBatchRecharge() {
        return batchRecharge;
    }

    public String getBillNum() {
        return billNum;
    }

    /**
     * Returns the live Cart, so changes made through it alter what is serialized.
     */
    public Cart getCart() {
        return cart;
    }

    public int getConsumeType() {
        return consumeType;
    }

    public int getDealClass() {
        return dealClass;
    }

    public int getDealType() {
        return dealType;
    }

    public String getDesc() {
        return desc;
    }

    public String getIncomeCard() {
        return incomeCard;
    }

    public String getOperator() {
        return operator;
    }

    public int getOperatorGroupID() {
        return operatorGroupID;
    }

    public int getOperatorID() {
        return operatorID;
    }

    public String getOrderID() {
        return orderID;
    }

    /**
     * Returns the live map; entries put through it appear in the next JSON built from this order.
     */
    public HashMap<String, String> getPars() {
        return pars;
    }

    public String getPayCard() {
        return payCard;
    }

    public String getPayCards() {
        return payCards;
    }

    public int getPayType() {
        return payType;
    }

    public int getTerminal() {
        return terminal;
    }

    public boolean isUseScore() {
        return useScore;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBatchRecharge(int batchRecharge) {
        this.batchRecharge = batchRecharge;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public void setConsumeType(int consumeType) {
        this.consumeType = consumeType;
    }

    public void setDealClass(int dealClass) {
        this.dealClass = dealClass;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIncomeCard(String incomeCard) {
        this.incomeCard = incomeCard;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOperatorGroupID(int operatorGroupID) {
        this.operatorGroupID = operatorGroupID;
    }

    public void setOperatorID(int operatorID) {
        this.operatorID = operatorID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPars(HashMap<String, String> pars) {
        this.pars = pars;
    }

    public void setPayCard(String payCard) {
        this.payCard = payCard;
    }

    public void setPayCards(String payCards) {
        this.payCards = payCards;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setTerminal(int terminal) {
        this.terminal = terminal;
    }

    public void setUseScore(boolean useScore) {
        this.useScore = useScore;
    }
}
