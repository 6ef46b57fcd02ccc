/*
 * Bundles customer, dealer-group and coin-record fields into one serializable value with a plain
 * getter and setter for each. Text fields start as null and int fields start as 0, so an unset
 * count or status cannot be told apart from a real zero. No method relates one field to another;
 * coins_lat and coins_lon, for instance, are stored as text and never checked as a pair.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

public class TestVo implements Serializable {
    /**
     * CUSTOM_MOBILE and CUSTOM_MOBILE9 are separate fields, and writing one does not touch the
     * other.
     */
    public String CUSTOM_MOBILE;
    public String CUSTOM_MOBILE9;
    /**
     * The three customer-name fields are independent slots, so each must be set and read on its
     * own.
     */
    public String CUSTOM_NAME;
    public String CUSTOM_NAME7;
    public String CUSTOM_NAME_1;
    public String GROUP_LATITUDE;
    public String GROUP_NAME;
    /**
     * The int coins_ fields default to 0, and their setters accept any int, negative values
     * included.
     */
    public int coins_custom;
    public int coins_group;
    public int coins_id;
    /**
     * Latitude and longitude are text, so parse each one with Double.parseDouble, which throws on
     * null or non-numeric input.
     */
    public String coins_lat;
    public String coins_lon;
    public String coins_name;
    public int coins_owen;
    public String coins_rec_desc;
    /**
     * The record time is kept as text with no format enforced, so sorting records by it sorts
     * lexically, which matches time order only if every value shares one fixed-width format.
     */
    public String coins_rec_time;
    public int coins_sort;
    public int coins_status;
    public int coins_type;
    /**
     * exchange_status is an int like the coins_ codes, so 0 also stands for never set.
     */
    public int exchange_status;
    public HashMap<String,String> pk;


    public String getCUSTOM_MOBILE() {
        return CUSTOM_MOBILE;
    }

    public String getCUSTOM_MOBILE9() {
        return CUSTOM_MOBILE9;
    }

    public String getCUSTOM_NAME() {
        return CUSTOM_NAME;
    }

    public String getCUSTOM_NAME7() {
        return CUSTOM_NAME7;
    }

    public String getCUSTOM_NAME_1() {
        return CUSTOM_NAME_1;
    }

    public int getCoins_custom() {
        return coins_custom;
    }

    public int getCoins_group() {
        return coins_group;
    }

    public int getCoins_id() {
        return coins_id;
    }

    public String getCoins_lat() {
        return coins_lat;
    }

    public String getCoins_lon() {
        return coins_lon;
    }

    public String getCoins_name() {
        return coins_name;
    }

    public int getCoins_owen() {
        return coins_owen;
    }

    public String getCoins_rec_desc() {
        return coins_rec_desc;
    }

    public String getCoins_rec_time() {
        return coins_rec_time;
    }

    public int getCoins_sort() {
        return coins_sort;
    }

    public int getCoins_status() {
        return coins_status;
    }

    public int getCoins_type() {
        return coins_type;
    }

    public int getExchange_status() {
        return exchange_status;
    }

    public String getGROUP_LATITUDE() {
        return GROUP_LATITUDE;
    }

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public HashMap<String, String> getPk() {
        return pk;
    }

    public void setCUSTOM_MOBILE(String CUSTOM_MOBILE) {
        this.CUSTOM_MOBILE = CUSTOM_MOBILE;
    }

    public void setCUSTOM_MOBILE9(String CUSTOM_MOBILE9) {
        this.CUSTOM_MOBILE9 = CUSTOM_MOBILE9;
    }

    public void setCUSTOM_NAME(String CUSTOM_NAME) {
        this.CUSTOM_NAME = CUSTOM_NAME;
    }

    public void setCUSTOM_NAME7(String CUSTOM_NAME7) {
        this.CUSTOM_NAME7 = CUSTOM_NAME7;
    }

    public void setCUSTOM_NAME_1(String CUSTOM_NAME_1) {
        this.CUSTOM_NAME_1 = CUSTOM_NAME_1;
    }

    public void setCoins_custom(int coins_custom) {
        this.coins_custom = coins_custom;
    }

    public void setCoins_group(int coins_group) {
        this.coins_group = coins_group;
    }

    public void setCoins_id(int coins_id) {
        this.coins_id = coins_id;
    }

    public void setCoins_lat(String coins_lat) {
        this.coins_lat = coins_lat;
    }

    public void setCoins_lon(String coins_lon) {
        this.coins_lon = coins_lon;
    }

    public void setCoins_name(String coins_name) {
        this.coins_name = coins_name;
    }

    public void setCoins_owen(int coins_owen) {
        this.coins_owen = coins_owen;
    }

    public void setCoins_rec_desc(String coins_rec_desc) {
        this.coins_rec_desc = coins_rec_desc;
    }

    public void setCoins_rec_time(String coins_rec_time) {
        this.coins_rec_time = coins_rec_time;
    }

    public void setCoins_sort(int coins_sort) {
        this.coins_sort = coins_sort;
    }

    /**
     * Stores any int with no range check, so 0 is both the default and a value a caller can store.
     */
    public void setCoins_status(int coins_status) {
        this.coins_status = coins_status;
    }

    public void setCoins_type(int coins_type) {
        this.coins_type = coins_type;
    }

    public void setExchange_status(int exchange_status) {
        this.exchange_status = exchange_status;
    }

    public void setGROUP_LATITUDE(String GROUP_LATITUDE) {
        this.GROUP_LATITUDE = GROUP_LATITUDE;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }

    public void setPk(HashMap<String, String> pk) {
        this.pk = pk;
    }
}
