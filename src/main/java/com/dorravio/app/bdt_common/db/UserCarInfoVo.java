/*
 * Groups user_code, username, name, car_no and the two id-card image fields into one serializable
 * object of public strings with plain accessors; every field starts null, and the setters store
 * text unchanged.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class UserCarInfoVo implements Serializable{

    public String car_no;
    public String id_card_back;
    public String id_card_face;
    /**
     * name and username are separate fields, so setting one leaves the other as it was.
     */
    public String name;
    public String user_code;
    public String username;

    public String getCar_no() {
        return car_no;
    }

    public String getId_card_back() {
        return id_card_back;
    }

    public String getId_card_face() {
        return id_card_face;
    }

    public String getName() {
        return name;
    }

    public String getUser_code() {
        return user_code;
    }

    public String getUsername() {
        return username;
    }

    /**
     * car_no is stored as given, with no change to its format or case.
     */
    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public void setId_card_back(String id_card_back) {
        this.id_card_back = id_card_back;
    }

    public void setId_card_face(String id_card_face) {
        this.id_card_face = id_card_face;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
