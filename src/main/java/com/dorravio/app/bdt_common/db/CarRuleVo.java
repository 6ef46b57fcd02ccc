/*
 * Holds one rule record as six public String fields plus a map named pk, exposed through plain
 * getters and setters with no validation or derived values; Java serialization writes every field.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

public class CarRuleVo implements Serializable{
    public String city_name;
    public String city_rule_id;
    public String code_prefix;
    /**
     * Lengths are stored as text, so using one as a number needs parsing such as Integer.parseInt,
     * which throws NumberFormatException on non-numeric text; vin_length follows the same rule.
     */
    public String engine_length;
    /**
     * getPk returns this same map object and setPk stores the caller's object, so changes made
     * through either reference show up in both; HashMap and Integer are both serializable.
     */
    public HashMap<String, Integer> pk;
    public String query_car_type;
    public String vin_length;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_rule_id() {
        return city_rule_id;
    }

    public void setCity_rule_id(String city_rule_id) {
        this.city_rule_id = city_rule_id;
    }

    public String getCode_prefix() {
        return code_prefix;
    }

    public void setCode_prefix(String code_prefix) {
        this.code_prefix = code_prefix;
    }

    public String getEngine_length() {
        return engine_length;
    }

    public void setEngine_length(String engine_length) {
        this.engine_length = engine_length;
    }

    public HashMap<String, Integer> getPk() {
        return pk;
    }

    public void setPk(HashMap<String, Integer> pk) {
        this.pk = pk;
    }

    public String getQuery_car_type() {
        return query_car_type;
    }

    public void setQuery_car_type(String query_car_type) {
        this.query_car_type = query_car_type;
    }

    public String getVin_length() {
        return vin_length;
    }

    public void setVin_length(String vin_length) {
        this.vin_length = vin_length;
    }
}
