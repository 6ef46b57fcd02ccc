/*
 * Wraps a single nested record, held in currPrize, whose description, name and alias are plain
 * Strings with simple accessors.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class HuntBoxInfoVo implements Serializable{
    public HuntBoxInfo currPrize;

    public HuntBoxInfo getCurrPrize() {
        return currPrize;
    }

    public void setCurrPrize(HuntBoxInfo currPrize) {
        this.currPrize = currPrize;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing HuntBoxInfoVo
     * (outer.new HuntBoxInfo()), and Java serialization writes that enclosing object along with
     * it.
     */
    public class HuntBoxInfo implements Serializable {
        public String PRIZE_DESC; // 描述
        public String PRIZE_NAME; // 奖品名字
        public String PRIZE_ALIAS; // 奖品别名

        public String getPRIZE_DESC() {
            return PRIZE_DESC;
        }

        public void setPRIZE_DESC(String PRIZE_DESC) {
            this.PRIZE_DESC = PRIZE_DESC;
        }

        public String getPRIZE_NAME() {
            return PRIZE_NAME;
        }

        public void setPRIZE_NAME(String PRIZE_NAME) {
            this.PRIZE_NAME = PRIZE_NAME;
        }

        public String getPRIZE_ALIAS() {
            return PRIZE_ALIAS;
        }

        public void setPRIZE_ALIAS(String PRIZE_ALIAS) {
            this.PRIZE_ALIAS = PRIZE_ALIAS;
        }
    }
}
