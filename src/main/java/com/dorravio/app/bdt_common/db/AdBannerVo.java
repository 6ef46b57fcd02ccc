/*
 * Holds one advertisement banner's values as strings, set and read through plain accessors.
 * Serializable lets the whole object be stored or passed by Java serialization.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class AdBannerVo implements Serializable {
    // 广告ID
    public String ad_id;
    // 广告类型名称
    public String type_name;
    // 广告的类型
    public String ad_type;
    /**
     * Link for the advertisement, kept as a raw string with no format check here.
     */
    public String ad_link;
    // 广告的描述
    public String ad_desc;
    // 列表广告的背景色
    public String ad_color;
    // 广告的图片路径
    public String ad_image_path;


    /**
     * The accessors read and write the public fields directly, so both paths reach the same
     * values.
     */
    public String getAd_id() {
        return ad_id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getAd_link() {
        return ad_link;
    }

    public String getAd_desc() {
        return ad_desc;
    }

    public String getAd_color() {
        return ad_color;
    }

    public String getAd_image_path() {
        return ad_image_path;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public void setAd_desc(String ad_desc) {
        this.ad_desc = ad_desc;
    }

    public void setAd_color(String ad_color) {
        this.ad_color = ad_color;
    }

    public void setAd_image_path(String ad_image_path) {
        this.ad_image_path = ad_image_path;
    }
}
