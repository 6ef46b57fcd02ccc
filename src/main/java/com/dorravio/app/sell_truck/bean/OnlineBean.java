/*
 * An immutable pair set only in the constructor. With no setters, a changed icon or company name
 * needs a new object.
 */
package com.dorravio.app.sell_truck.bean;

/**
 * One customer-service institution: its icon and company name.
 */
public class OnlineBean {
    private String headImg;
    private String company;

    public OnlineBean(String headImg, String company) {
        this.headImg = headImg;
        this.company = company;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getCompany() {
        return company;
    }
}
