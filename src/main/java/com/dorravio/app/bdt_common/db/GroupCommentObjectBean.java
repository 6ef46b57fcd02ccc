/*
 * Carries one comment record as a serializable value object: identifiers, text fields, three grade
 * ints, three image slots and a list of CommentVo entries. Every accessor is a plain read or write
 * of its public field, so fields and accessors can be used interchangeably, and nothing is
 * validated or derived. No serialVersionUID is declared, so Java serialization derives one from
 * the class shape, and adding, removing or retyping a field stops previously serialized instances
 * from loading.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.List;

public class GroupCommentObjectBean implements Serializable{

    /**
     * Int fields default to 0 and String fields to null when never set, so an absent value cannot
     * be told apart from a stored 0.
     */
    public int id;
    public int index;
    public String nickname;
    public String head_img;
    public int bill;
    public int type;
    public int show_flag;
    public int shop;
    public int user;
    /**
     * The three grades are independent ints; no range is enforced and no combined grade is
     * computed here.
     */
    public int service_grade;
    public int traffic_grade;
    public int device_grade;
    public String comment;
    public String time;
    /**
     * Images sit in three fixed slots rather than a list, so there is no room for a fourth, and an
     * unused slot stays null.
     */
    public String img_first;
    public String img_second;
    public String img_third;
    /**
     * comments_num is stored separately from comments and is not updated when the list changes, so
     * the two can differ, for example comments_num 5 with a list of 2.
     */
    public int comments_num;
    public int model_assess;
    public int delete_flag;

    public int getModel_assess() {
        return model_assess;
    }

    public void setModel_assess(int model_assess) {
        this.model_assess = model_assess;
    }

    public int getDelete_flag() {
        return delete_flag;
    }

    public void setDelete_flag(int delete_flag) {
        this.delete_flag = delete_flag;
    }

    /**
     * Null until set; setComments keeps the caller's list reference and getComments returns that
     * same list, so a change made through either one is seen by both.
     */
    public List<CommentVo> comments;
    public int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getBill() {
        return bill;
    }

    public void setBill(int bill) {
        this.bill = bill;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShow_flag() {
        return show_flag;
    }

    public void setShow_flag(int show_flag) {
        this.show_flag = show_flag;
    }

    public int getShop() {
        return shop;
    }

    public void setShop(int shop) {
        this.shop = shop;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public int getService_grade() {
        return service_grade;
    }

    public void setService_grade(int service_grade) {
        this.service_grade = service_grade;
    }

    public int getTraffic_grade() {
        return traffic_grade;
    }

    public void setTraffic_grade(int traffic_grade) {
        this.traffic_grade = traffic_grade;
    }

    public int getDevice_grade() {
        return device_grade;
    }

    public void setDevice_grade(int device_grade) {
        this.device_grade = device_grade;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImg_first() {
        return img_first;
    }

    public void setImg_first(String img_first) {
        this.img_first = img_first;
    }

    public String getImg_second() {
        return img_second;
    }

    public void setImg_second(String img_second) {
        this.img_second = img_second;
    }

    public String getImg_third() {
        return img_third;
    }

    public void setImg_third(String img_third) {
        this.img_third = img_third;
    }

    public int getComments_num() {
        return comments_num;
    }

    public void setComments_num(int comments_num) {
        this.comments_num = comments_num;
    }

    public List<CommentVo> getComments() {
        return comments;
    }

    public void setComments(List<CommentVo> comments) {
        this.comments = comments;
    }

}
