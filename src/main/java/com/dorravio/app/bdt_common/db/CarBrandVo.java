/*
 * Holds one car brand's id, name, producer logo and brand image as strings, with plain getters and
 * setters over public fields. Serializable lets the whole object be passed by Java serialization.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class CarBrandVo implements Serializable {
    /**
     * Upper-case field names are used as they are, and the accessors reuse them, giving names such
     * as getBRAND_ID.
     */
    public String BRAND_ID; //品牌ID
    public String BRAND_NAME; //厂牌名称
    public String PRODUCER_LOGO; //生产商logo
   public String BRAND_AD_IMAGE; //品牌介绍图

    public String getBRAND_ID() {
        return BRAND_ID;
    }

    public String getBRAND_NAME() {
        return BRAND_NAME;
    }

    public String getPRODUCER_LOGO() {
        return PRODUCER_LOGO;
    }

    public String getBRAND_AD_IMAGE() {
        return BRAND_AD_IMAGE;
    }

    public void setBRAND_ID(String BRAND_ID) {
        this.BRAND_ID = BRAND_ID;
    }

    public void setBRAND_NAME(String BRAND_NAME) {
        this.BRAND_NAME = BRAND_NAME;
    }

    public void setPRODUCER_LOGO(String PRODUCER_LOGO) {
        this.PRODUCER_LOGO = PRODUCER_LOGO;
    }

    public void setBRAND_AD_IMAGE(String BRAND_AD_IMAGE) {
        this.BRAND_AD_IMAGE = BRAND_AD_IMAGE;
    }
}
