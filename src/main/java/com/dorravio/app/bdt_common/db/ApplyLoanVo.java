/*
 * Carries one loan application record: order and update times, examine fields, image fields,
 * service charge and the apply and approval quotas. Every value except pk is kept as a String, so
 * numbers and times must be parsed by whoever reads them, and an unset value stays null. Each
 * getter and setter reads or writes its public field directly. Serializable lets the whole object,
 * including the pk map, pass through Java serialization.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

public class ApplyLoanVo implements Serializable {
    /**
     * Times arrive as text and no format is enforced here. Comparing them as strings orders them
     * correctly only if the source uses a fixed-width format.
     */
    public String order_create_time;
    public String order_update_time;
    public String refuse_type;
    public String serial_no;
    public String user_id;
    public String create_time;
    public String driving_license_img;
    public String examine_age;
    public String update_time;
    public String examine_id;
    public String examine_name;
    public String examine_phone;
    /**
     * Status values are plain strings; their meaning is decided by the code that reads them.
     */
    public String examine_status;
    public String idCard_after_img;
    public String idCard_front_img;
    public String idCard;
    public String remarks;
    /**
     * Amount held as text. Convert it with a decimal parser before doing arithmetic, and expect
     * null when it was never set.
     */
    public String service_charge;
    public String service_status;
    public String credit_reporting_img;
    /**
     * Apply and approval quotas are separate fields. Nothing here ties one to the other or checks
     * that the approval stays within the request.
     */
    public String apply_quota;
    public String approval_quota;
    /**
     * Free-form string-to-string map. java.util.HashMap implements Serializable, so this field
     * does not stop the object from being serialized.
     */
    public HashMap<String, String> pk;

    public String getOrder_create_time() {
        return order_create_time;
    }

    public void setOrder_create_time(String order_create_time) {
        this.order_create_time = order_create_time;
    }

    public String getOrder_update_time() {
        return order_update_time;
    }

    public void setOrder_update_time(String order_update_time) {
        this.order_update_time = order_update_time;
    }

    public String getRefuse_type() {
        return refuse_type;
    }

    public void setRefuse_type(String refuse_type) {
        this.refuse_type = refuse_type;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDriving_license_img() {
        return driving_license_img;
    }

    public void setDriving_license_img(String driving_license_img) {
        this.driving_license_img = driving_license_img;
    }

    public String getExamine_age() {
        return examine_age;
    }

    public void setExamine_age(String examine_age) {
        this.examine_age = examine_age;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getExamine_id() {
        return examine_id;
    }

    public void setExamine_id(String examine_id) {
        this.examine_id = examine_id;
    }

    public String getExamine_name() {
        return examine_name;
    }

    public void setExamine_name(String examine_name) {
        this.examine_name = examine_name;
    }

    public String getExamine_phone() {
        return examine_phone;
    }

    public void setExamine_phone(String examine_phone) {
        this.examine_phone = examine_phone;
    }

    public String getExamine_status() {
        return examine_status;
    }

    public void setExamine_status(String examine_status) {
        this.examine_status = examine_status;
    }

    public String getIdCard_after_img() {
        return idCard_after_img;
    }

    public void setIdCard_after_img(String idCard_after_img) {
        this.idCard_after_img = idCard_after_img;
    }

    public String getIdCard_front_img() {
        return idCard_front_img;
    }

    public void setIdCard_front_img(String idCard_front_img) {
        this.idCard_front_img = idCard_front_img;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getService_status() {
        return service_status;
    }

    public void setService_status(String service_status) {
        this.service_status = service_status;
    }

    public String getCredit_reporting_img() {
        return credit_reporting_img;
    }

    public void setCredit_reporting_img(String credit_reporting_img) {
        this.credit_reporting_img = credit_reporting_img;
    }

    public String getApply_quota() {
        return apply_quota;
    }

    public void setApply_quota(String apply_quota) {
        this.apply_quota = apply_quota;
    }

    public String getApproval_quota() {
        return approval_quota;
    }

    public void setApproval_quota(String approval_quota) {
        this.approval_quota = approval_quota;
    }

    /**
     * Returns the same map object held by this instance, so changes made through it show up here
     * too.
     */
    public HashMap<String, String> getPk() {
        return pk;
    }

    /**
     * Stores the given map reference as is; a null argument leaves pk null.
     */
    public void setPk(HashMap<String, String> pk) {
        this.pk = pk;
    }
}
