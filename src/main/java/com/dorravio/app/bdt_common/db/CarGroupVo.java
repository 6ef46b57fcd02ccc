/*
 * Carries three public String fields for one group, each null until set, with getters and setters
 * that pass values straight through; Serializable lets Java serialization write all three.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class CarGroupVo implements Serializable {
    public String GROUP_ICON;
    public String GROUP_ID;
    public String GROUP_NAME;

    public String getGROUP_ICON() {
        return GROUP_ICON;
    }

    public void setGROUP_ICON(String GROUP_ICON) {
        this.GROUP_ICON = GROUP_ICON;
    }

    public String getGROUP_ID() {
        return GROUP_ID;
    }

    public void setGROUP_ID(String GROUP_ID) {
        this.GROUP_ID = GROUP_ID;
    }

    public String getGROUP_NAME() {
        return GROUP_NAME;
    }

    public void setGROUP_NAME(String GROUP_NAME) {
        this.GROUP_NAME = GROUP_NAME;
    }
}
