/*
 * Serializable holder for a group's id, name and image, each kept as a String with plain
 * accessors.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class GroupVo implements Serializable{
    /**
     * GROUP_ID is text here while LastConsume.GROUP_ID is an int, so moving an id between them
     * needs parsing or formatting.
     */
    public String GROUP_ID;
    public String GROUP_NAME;

    public String getGROUP_IMG() {
        return GROUP_IMG;
    }

    public void setGROUP_IMG(String GROUP_IMG) {
        this.GROUP_IMG = GROUP_IMG;
    }

    public String GROUP_IMG;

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
