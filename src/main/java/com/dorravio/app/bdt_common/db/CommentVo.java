/*
 * Plain serializable holder for one reply. Each getter returns its field, and each setter stores
 * its argument with no checks. The fields are public, so they can also be set directly.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

/**
 * A reply under a station comment: who wrote it (user, nickname, head_img, type 2 = customer),
 * to whom (com_to_nickname) and the text.
 */
public class CommentVo implements Serializable {
    /**
     * Kept fixed so Java serialization of instances stays compatible across field changes;
     * changing it makes older serialized forms fail to read.
     */
    public static final long serialVersionUID = 1L;
    public int id;
    public int index;
    public int user;
    public int type;
    public String nickname;
    public String head_img;
    public String com_to_nickname;
    public String comment;
    /**
     * Held as received text and not parsed here.
     */
    public String time;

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

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getCom_to_nickname() {
        return com_to_nickname;
    }

    public void setCom_to_nickname(String com_to_nickname) {
        this.com_to_nickname = com_to_nickname;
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
}
