/*
 * Holds one record of driver and vehicle document data as 23 public fields, 21 Strings and 2 ints,
 * with a getter and setter for each that reads or writes the field directly. Nothing is computed,
 * checked or linked between fields, so the class only carries values from whoever fills it to
 * whoever reads it. It implements Serializable and marks no field transient, so Java serialization
 * writes every field. Callers may use the accessors or touch the public fields directly, and both
 * paths reach the same storage.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

/**
 * description: 车主证件信息
 */

public class CarDriverInfoVo implements Serializable {
    /**
     * String fields start as null until set, since no constructor or initializer gives them a
     * value, so readers must allow for null.
     */
    public String bank_img;
    /**
     * Kept as text, so leading zeros survive, which an int would drop; an int also tops out at
     * 2147483647, only ten digits.
     */
    public String bank_num;
    public String car_code;
    public String car_id_img;
    public String car_type_name;
    public String company_show_img;
    public String create_card_bank;
    /**
     * Time values here and in drive_use_begin and drive_use_end are plain Strings with no parsing,
     * so sorting them compares character by character, which follows time order only when every
     * value shares one fixed-width layout.
     */
    public String create_time;
    /**
     * int fields default to 0, so an unset custom_id_ref or info_id reads as 0 and cannot be told
     * apart from one deliberately set to 0.
     */
    public int custom_id_ref;
    public String drive_car_type;
    public String drive_send_company;
    public String drive_use_begin;
    public String drive_use_end;
    public String driver_id_img;
    public String id_address;
    public String id_img;
    public String id_num;
    public String id_type;
    public int info_id;
    public String master_show_img;
    public String name;
    public String qc_num;
    public String rtc_num;

    /**
     * Each accessor pair below reads or writes its field with no check, and every String setter
     * accepts null. Under JavaBeans introspection getBank_img maps to the property bank_img, so
     * property names match the field names.
     */
    public String getBank_img() {
        return bank_img;
    }

    public void setBank_img(String bank_img) {
        this.bank_img = bank_img;
    }

    public String getBank_num() {
        return bank_num;
    }

    public void setBank_num(String bank_num) {
        this.bank_num = bank_num;
    }

    public String getCar_code() {
        return car_code;
    }

    public void setCar_code(String car_code) {
        this.car_code = car_code;
    }

    public String getCar_id_img() {
        return car_id_img;
    }

    public void setCar_id_img(String car_id_img) {
        this.car_id_img = car_id_img;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }

    public String getCompany_show_img() {
        return company_show_img;
    }

    public void setCompany_show_img(String company_show_img) {
        this.company_show_img = company_show_img;
    }

    public String getCreate_card_bank() {
        return create_card_bank;
    }

    public void setCreate_card_bank(String create_card_bank) {
        this.create_card_bank = create_card_bank;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getCustom_id_ref() {
        return custom_id_ref;
    }

    public void setCustom_id_ref(int custom_id_ref) {
        this.custom_id_ref = custom_id_ref;
    }

    public String getDrive_car_type() {
        return drive_car_type;
    }

    public void setDrive_car_type(String drive_car_type) {
        this.drive_car_type = drive_car_type;
    }

    public String getDrive_send_company() {
        return drive_send_company;
    }

    public void setDrive_send_company(String drive_send_company) {
        this.drive_send_company = drive_send_company;
    }

    public String getDrive_use_begin() {
        return drive_use_begin;
    }

    public void setDrive_use_begin(String drive_use_begin) {
        this.drive_use_begin = drive_use_begin;
    }

    public String getDrive_use_end() {
        return drive_use_end;
    }

    public void setDrive_use_end(String drive_use_end) {
        this.drive_use_end = drive_use_end;
    }

    public String getDriver_id_img() {
        return driver_id_img;
    }

    public void setDriver_id_img(String driver_id_img) {
        this.driver_id_img = driver_id_img;
    }

    public String getId_address() {
        return id_address;
    }

    public void setId_address(String id_address) {
        this.id_address = id_address;
    }

    public String getId_img() {
        return id_img;
    }

    public void setId_img(String id_img) {
        this.id_img = id_img;
    }

    public String getId_num() {
        return id_num;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public String getMaster_show_img() {
        return master_show_img;
    }

    public void setMaster_show_img(String master_show_img) {
        this.master_show_img = master_show_img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQc_num() {
        return qc_num;
    }

    public void setQc_num(String qc_num) {
        this.qc_num = qc_num;
    }

    public String getRtc_num() {
        return rtc_num;
    }

    public void setRtc_num(String rtc_num) {
        this.rtc_num = rtc_num;
    }
}
