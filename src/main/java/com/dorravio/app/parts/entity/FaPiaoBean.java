/*
 * Holds the settings for one invoice request as plain fields with no logic. Two boolean flags
 * select between two options each, with named constants for their values. Seven string fields hold
 * the free text. Every field is public and also reachable through a getter and setter, so both
 * routes read and write the same state.
 */
package com.dorravio.app.parts.entity;

import app.net2.BaseBean;

/**
 * There is no constructor, so a new instance starts with both flags true and every string field
 * null.
 */
public class FaPiaoBean extends BaseBean {


    /**  0为企业发票，1为个人发票*/
    public static final boolean SHUXING_PERSON = true;
    /**
     * Each constant pair covers both boolean values, SHUXING_PERSON true against SHUXING_COMPANY
     * false and LEIXING_COMMON true against LEIXING_SPECIALLY false, so each flag has no third
     * state.
     */
    public static final boolean SHUXING_COMPANY = false;



    /**  普通发票*/
    public static final boolean LEIXING_COMMON = true;

    /**  增值税专用发票*/
    public static final boolean LEIXING_SPECIALLY = false;


    /**
     * 是否为个人发票 true：个人发票  false:企业发票
     */
    public  boolean faPiaoShuXing = SHUXING_PERSON;

    /**
     * 发票类型 true:普通发票  false：增值税专用发票
     */
    public boolean faPiaoLeiXing=LEIXING_COMMON;

    /**
     * 发票抬头
     */
    public String faPiaoTitle;

    /**
     * 纳税人识别码
     */
    public  String naShuiRenShiBieMa;

    /**
     * 发票备注
     */
    public  String beiZhu;

    /**
     * 注册地址
     */
    public  String zhuCeDiZhi;

    /**
     * 注册电话
     */
    public  String zhuCeDianHua;

    /**
     * 开户银行
     */
    public  String kaiHuYinHang;

    /**
     * 银行账户
     */
    public  String yinHangZhangHu;


    /**
     * These accessors read and write the fields directly without checks, so null or empty strings
     * pass through unchanged.
     */
    public String getBeiZhu() {
        return beiZhu;
    }

    public String getFaPiaoTitle() {
        return faPiaoTitle;
    }

    public String getKaiHuYinHang() {
        return kaiHuYinHang;
    }

    public String getNaShuiRenShiBieMa() {
        return naShuiRenShiBieMa;
    }

    public String getYinHangZhangHu() {
        return yinHangZhangHu;
    }

    public String getZhuCeDiZhi() {
        return zhuCeDiZhi;
    }

    public String getZhuCeDianHua() {
        return zhuCeDianHua;
    }

    /**
     * Returns true for LEIXING_COMMON and false for LEIXING_SPECIALLY, so callers should compare
     * against the constants rather than bare literals.
     */
    public boolean isFaPiaoLeiXing() {
        return faPiaoLeiXing;
    }

    /**
     * True matches SHUXING_PERSON and false SHUXING_COMPANY; it stays true until setFaPiaoShuXing
     * changes it.
     */
    public boolean isFaPiaoShuXing() {
        return faPiaoShuXing;
    }

    public void setBeiZhu(String beiZhu) {
        this.beiZhu = beiZhu;
    }

    public void setFaPiaoLeiXing(boolean faPiaoLeiXing) {
        this.faPiaoLeiXing = faPiaoLeiXing;
    }

    public void setFaPiaoShuXing(boolean faPiaoShuXing) {
        this.faPiaoShuXing = faPiaoShuXing;
    }

    public void setFaPiaoTitle(String faPiaoTitle) {
        this.faPiaoTitle = faPiaoTitle;
    }

    public void setKaiHuYinHang(String kaiHuYinHang) {
        this.kaiHuYinHang = kaiHuYinHang;
    }

    public void setNaShuiRenShiBieMa(String naShuiRenShiBieMa) {
        this.naShuiRenShiBieMa = naShuiRenShiBieMa;
    }

    public void setYinHangZhangHu(String yinHangZhangHu) {
        this.yinHangZhangHu = yinHangZhangHu;
    }

    public void setZhuCeDiZhi(String zhuCeDiZhi) {
        this.zhuCeDiZhi = zhuCeDiZhi;
    }

    public void setZhuCeDianHua(String zhuCeDianHua) {
        this.zhuCeDianHua = zhuCeDianHua;
    }

}
