/*
 * Serializable value object that holds one lottery record as strings: score, id, uid,
 * lottery_count and aginRedPacket, plus a nested Picture with two image arrays. Each field is
 * public and also has a plain getter and setter, so callers may use either. Nothing is checked or
 * converted, so numeric-looking values such as lottery_count stay as text that callers must parse.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class LotteryInfoVo implements Serializable {
    public String score;
    public String aginRedPacket;
    public String uid;
    public String lottery_count;
    public Picture picture;
    public String id;

    public String getAginRedPacket() {
        return aginRedPacket;
    }

    public String getId() {
        return id;
    }

    public String getLottery_count() {
        return lottery_count;
    }

    public Picture getPicture() {
        return picture;
    }

    public String getScore() {
        return score;
    }

    public String getUid() {
        return uid;
    }

    public void setAginRedPacket(String aginRedPacket) {
        this.aginRedPacket = aginRedPacket;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLottery_count(String lottery_count) {
        this.lottery_count = lottery_count;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Inner class rather than static, so each Picture instance is tied to an enclosing
     * LotteryInfoVo; A_img and B_img are independent arrays with no length or null rules.
     */
    public class Picture implements Serializable {
        public String[] A_img;
        public String[] B_img;

        public String[] getA_img() {
            return A_img;
        }

        public String[] getB_img() {
            return B_img;
        }

        public void setA_img(String[] A_img) {
            this.A_img = A_img;
        }

        public void setB_img(String[] b_img) {
            B_img = b_img;
        }
    }
}
