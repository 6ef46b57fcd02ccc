/*
 * Groups eleven slots of the same nested type into one serializable object, with a field and an
 * accessor pair for each slot. Each slot holds three Strings with no parsing or checking, so any
 * flag, position or time text is stored exactly as given. Slots left unset stay null, so callers
 * must null-check a slot before reading its fields.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class HuntBoxVo implements Serializable {
    /**
     * Slots are independent and setting one never touches another. There is no lookup by key, so
     * choosing a slot by name at run time needs code that maps each name to its field.
     */
    public HuntBoxSonVo ETC;
    public HuntBoxSonVo FJ;
    public HuntBoxSonVo HY;
    public HuntBoxSonVo JF;
    public HuntBoxSonVo KP;
    public HuntBoxSonVo MM;
    public HuntBoxSonVo WL;
    public HuntBoxSonVo XF;
    public HuntBoxSonVo XW;
    public HuntBoxSonVo YD;
    public HuntBoxSonVo YQ;
    public HuntBoxSonVo getETC() {
        return ETC;
    }

    public void setETC(HuntBoxSonVo ETC) {
        this.ETC = ETC;
    }

    public HuntBoxSonVo getFJ() {
        return FJ;
    }

    public void setFJ(HuntBoxSonVo FJ) {
        this.FJ = FJ;
    }

    public HuntBoxSonVo getHY() {
        return HY;
    }

    public void setHY(HuntBoxSonVo HY) {
        this.HY = HY;
    }

    public HuntBoxSonVo getJF() {
        return JF;
    }

    public void setJF(HuntBoxSonVo JF) {
        this.JF = JF;
    }

    public HuntBoxSonVo getKP() {
        return KP;
    }

    public void setKP(HuntBoxSonVo KP) {
        this.KP = KP;
    }

    public HuntBoxSonVo getMM() {
        return MM;
    }

    public void setMM(HuntBoxSonVo MM) {
        this.MM = MM;
    }

    public HuntBoxSonVo getWL() {
        return WL;
    }

    public void setWL(HuntBoxSonVo WL) {
        this.WL = WL;
    }

    public HuntBoxSonVo getXF() {
        return XF;
    }

    public void setXF(HuntBoxSonVo XF) {
        this.XF = XF;
    }

    public HuntBoxSonVo getXW() {
        return XW;
    }

    public void setXW(HuntBoxSonVo XW) {
        this.XW = XW;
    }

    public HuntBoxSonVo getYD() {
        return YD;
    }

    public void setYD(HuntBoxSonVo YD) {
        this.YD = YD;
    }

    public HuntBoxSonVo getYQ() {
        return YQ;
    }

    public void setYQ(HuntBoxSonVo YQ) {
        this.YQ = YQ;
    }

    /**
     * This is a non-static inner class, so an instance can only be created with an enclosing
     * HuntBoxVo, and serializing it also serializes that enclosing object.
     */
    public class HuntBoxSonVo implements Serializable {
        /**
         * isOpen is a String, not a boolean, so any test of it has to compare text.
         */
        public String isOpen;
        public String position;

        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public String getPosition() {
            return position;
        }

        public String creatTime;

        public String getCreatTime() {
            return creatTime;
        }

        public void setCreatTime(String creatTime) {
            this.creatTime = creatTime;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
}
