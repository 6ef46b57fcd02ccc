/*
 * Carries identity-check data as four public strings with plain accessors: the name, the document
 * number and the front and back image values, all null until set and none validated by these
 * methods.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class UserAuthVo implements Serializable{
    public String IDEN_BACK_IMG;//身份证反面
    public String IDEN_FRONT_IMG;//身份证正面
    public String IDEN_NAME;//名字
    public String IDEN_NUM;//身份证号码

    public String getIDEN_BACK_IMG() {
        return IDEN_BACK_IMG;
    }

    public String getIDEN_FRONT_IMG() {
        return IDEN_FRONT_IMG;
    }

    public String getIDEN_NAME() {
        return IDEN_NAME;
    }

    public String getIDEN_NUM() {
        return IDEN_NUM;
    }

    public void setIDEN_BACK_IMG(String IDEN_BACK_IMG) {
        this.IDEN_BACK_IMG = IDEN_BACK_IMG;
    }

    public void setIDEN_FRONT_IMG(String IDEN_FRONT_IMG) {
        this.IDEN_FRONT_IMG = IDEN_FRONT_IMG;
    }

    public void setIDEN_NAME(String IDEN_NAME) {
        this.IDEN_NAME = IDEN_NAME;
    }

    /**
     * The number is kept as text, so leading zeros and any letters it contains survive unchanged.
     */
    public void setIDEN_NUM(String IDEN_NUM) {
        this.IDEN_NUM = IDEN_NUM;
    }
}
