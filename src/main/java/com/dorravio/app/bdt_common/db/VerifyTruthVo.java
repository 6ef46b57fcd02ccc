/*
 * Packs a terminal type, a user type, a user id, a name and a string map into one serializable
 * object with plain accessors.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

public class VerifyTruthVo implements Serializable{
    /**
     * Each new instance starts with terminalType 7 rather than 0, and only setTerminalType or a
     * direct assignment changes it; userType and userID start at 0.
     */
    public int terminalType=7;
    public int userType;
    public int userID;
    public String name;
    public HashMap<String,String> item;

    public HashMap<String, String> getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public int getUserID() {
        return userID;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Keeps the caller's map itself rather than a copy, so later edits to that map show through
     * getItem.
     */
    public void setItem(HashMap<String, String> item) {
        this.item = item;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
