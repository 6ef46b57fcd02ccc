package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

/**
 * Customer row of the user query; CUSTOM_AUTH is the customer's verification state.
 */
public class KtUserInfoVo implements Serializable {
    public static final long serialVersionUID = 1L;
    public String CUSTOM_AUTH;

    public String getCUSTOM_AUTH() {
        return CUSTOM_AUTH;
    }

    public void setCUSTOM_AUTH(String CUSTOM_AUTH) {
        this.CUSTOM_AUTH = CUSTOM_AUTH;
    }
}
