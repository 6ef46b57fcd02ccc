package com.dorravio.app.sell_truck.bean;

/**
 * One customer-service person of an institution: id, avatar, name and phone.
 */
public class CustomerBean {
    private String id;
    private String cusImg;
    private String name;
    private String tel;

    public CustomerBean(String id, String cusImg, String name, String tel) {
        this.id = id;
        this.cusImg = cusImg;
        this.name = name;
        this.tel = tel;
    }

    public String getCusImg() {
        return cusImg;
    }

    public String getName() {
        return name;
    }
}
