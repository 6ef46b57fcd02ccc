/*
 * Wraps one card summary: data carries a nested bean whose balance, consumption and recharge
 * totals are held as text.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class WJCardDerailsVo implements Serializable {
    public  WJCardDerailsBean data;

    public WJCardDerailsBean getData() {
        return data;
    }

    public void setData(WJCardDerailsBean data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, a bean can only be built through an enclosing WJCardDerailsVo
     * and keeps a reference to it, so serializing a bean also writes that outer object.
     */
    public class  WJCardDerailsBean implements Serializable{
        public   String CARD_BALANCE_AMOUNT;//余额
        public   String consumeTotal;//消费
        public   String rechargeTotal;//充值

        public String getCARD_BALANCE_AMOUNT() {
            return CARD_BALANCE_AMOUNT;
        }

        public String getConsumeTotal() {
            return consumeTotal;
        }

        public String getRechargeTotal() {
            return rechargeTotal;
        }

        public void setCARD_BALANCE_AMOUNT(String CARD_BALANCE_AMOUNT) {
            this.CARD_BALANCE_AMOUNT = CARD_BALANCE_AMOUNT;
        }

        public void setConsumeTotal(String consumeTotal) {
            this.consumeTotal = consumeTotal;
        }

        public void setRechargeTotal(String rechargeTotal) {
            this.rechargeTotal = rechargeTotal;
        }
    }
}
