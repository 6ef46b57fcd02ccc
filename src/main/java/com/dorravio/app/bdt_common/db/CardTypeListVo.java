/*
 * Groups three KtCardCodeVo lists with an amount String and a count int behind direct getters and
 * setters; nothing links e_count to any list's size, so callers keep the two consistent.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.List;

public class CardTypeListVo implements Serializable {
    public String e_amount;
    /**
     * Lists are held and returned by reference; Java serialization succeeds only if each runtime
     * List and its elements are serializable.
     */
    public List<KtCardCodeVo> e_card;
    public int e_count;
    public List<KtCardCodeVo> lng;
    public List<KtCardCodeVo> oil;

    public String getE_amount() {
        return e_amount;
    }

    public void setE_amount(String e_amount) {
        this.e_amount = e_amount;
    }

    public List<KtCardCodeVo> getE_card() {
        return e_card;
    }

    public void setE_card(List<KtCardCodeVo> e_card) {
        this.e_card = e_card;
    }

    public int getE_count() {
        return e_count;
    }

    public void setE_count(int e_count) {
        this.e_count = e_count;
    }

    public List<KtCardCodeVo> getLng() {
        return lng;
    }

    public void setLng(List<KtCardCodeVo> lng) {
        this.lng = lng;
    }

    public List<KtCardCodeVo> getOil() {
        return oil;
    }

    public void setOil(List<KtCardCodeVo> oil) {
        this.oil = oil;
    }
}
