/*
 * Describes one delivery address as an ORMLite row. Each field marked @DatabaseField becomes a
 * column, and the database assigns the id on insert. The accessors read and write the public
 * fields directly, and toString prints every stored field.
 */
package com.dorravio.app.bdt_common.db;

import app.net2.BaseBean;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

/**
 * No table name is given, so ORMLite derives it from the class. Renaming the class changes the
 * table it maps to.
 */
@DatabaseTable
public class AddressRecord extends BaseBean {
    /**
     * Generated on insert; a record that has not been saved yet keeps the int default 0.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    public int id;
    /**
     * Column names default to the field names, so renaming any of these fields changes the column
     * it reads and writes.
     */
    @DatabaseField
    // 收货人
    public String PrepleName;
    //联系电话
    @DatabaseField
    public String Phone;

    @DatabaseField
    //省
    public String Province;
    //市/县
    @DatabaseField
    public String Town;
    //地址
    @DatabaseField
    public String InDetailAddress;
    /**
     * Starts false for a new record. It is exposed through isFirst and setFirst rather than a
     * get-style accessor.
     */
    @DatabaseField
    public boolean IsFirst = false;
    @DatabaseField
    public String addressbelong;

    @DatabaseField
    public String CountyId;

    public String getCountyId() {
        return CountyId;
    }

    public void setCountyId(String countyId) {
        CountyId = countyId;
    }

    public String getAddressbelong() {
        return addressbelong;
    }

    public void setAddressbelong(String addressbelong) {
        this.addressbelong = addressbelong;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrepleName() {
        return PrepleName;
    }

    public void setPrepleName(String prepleName) {
        PrepleName = prepleName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getTown() {
        return Town;
    }

    public void setTown(String town) {
        Town = town;
    }

    public String getInDetailAddress() {
        return InDetailAddress;
    }

    public boolean isFirst() {
        return IsFirst;
    }

    public void setFirst(boolean first) {
        IsFirst = first;
    }

    public void setInDetailAddress(String inDetailAddress) {
        InDetailAddress = inDetailAddress;
    }

    @Override
    public String toString() {
        return "AddressRecord{" +
                "id=" + id +
                ", PrepleName='" + PrepleName + '\'' +
                ", Phone='" + Phone + '\'' +
                ", Province='" + Province + '\'' +
                ", Town='" + Town + '\'' +
                ", InDetailAddress='" + InDetailAddress + '\'' +
                ", IsFirst=" + IsFirst +
                ", addressbelong='" + addressbelong + '\'' +
                ", CountyId='" + CountyId + '\'' +
                '}';
    }
}
