/*
 * Holds four String values, coinsId, coinsType, coinsName and coinsStatus, as a Serializable bean
 * whose getters and setters just read or write the public fields, leaving unset ones null.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class GoldCoinsBeanVo implements Serializable {
    public String coinsId;
    public String coinsType;
    public String coinsName;
    /**
     * Kept as free text, and nothing here limits it to a fixed set of values.
     */
    public String coinsStatus;
    public String getCoinsId() {
        return coinsId;
    }

    public void setCoinsId(String coinsId) {
        this.coinsId = coinsId;
    }

    public String getCoinsType() {
        return coinsType;
    }

    public void setCoinsType(String coinsType) {
        this.coinsType = coinsType;
    }

    public String getCoinsName() {
        return coinsName;
    }

    public void setCoinsName(String coinsName) {
        this.coinsName = coinsName;
    }

    public String getCoinsStatus() {
        return coinsStatus;
    }

    public void setCoinsStatus(String coinsStatus) {
        this.coinsStatus = coinsStatus;
    }

}
