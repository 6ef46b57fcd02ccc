/*
 * Serializable holder for one customer message-type setting: creation time, customer id, ID and
 * ID6, and the type's description, id, name and power value, all as strings. Fields are public and
 * mirrored by getters and setters with the same uppercase names; nothing is validated or
 * converted.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class MessageSetVo implements Serializable {

    public String CREATE_TIME;

    public String CUSTOM_ID;

    public String ID;

    /**
     * ID6 is stored separately from ID; nothing here derives one from the other.
     */
    public String ID6;

    public String MSG_TYPE_DESC;

    public String MSG_TYPE_ID;

    public String MSG_TYPE_NAME;

    /**
     * Kept as text; any numeric or flag meaning is left to callers.
     */
    public String MSG_TYPE_POWER;

    public void setCREATE_TIME(String CREATE_TIME){
        this.CREATE_TIME = CREATE_TIME;
    }
    public String getCREATE_TIME(){
        return this.CREATE_TIME;
    }
    public void setCUSTOM_ID(String CUSTOM_ID){
        this.CUSTOM_ID = CUSTOM_ID;
    }
    public String getCUSTOM_ID(){
        return this.CUSTOM_ID;
    }
    public void setID(String ID){
        this.ID = ID;
    }
    public String getID(){
        return this.ID;
    }
    public void setID6(String ID6){
        this.ID6 = ID6;
    }
    public String getID6(){
        return this.ID6;
    }
    public void setMSG_TYPE_DESC(String MSG_TYPE_DESC){
        this.MSG_TYPE_DESC = MSG_TYPE_DESC;
    }
    public String getMSG_TYPE_DESC(){
        return this.MSG_TYPE_DESC;
    }
    public void setMSG_TYPE_ID(String MSG_TYPE_ID){
        this.MSG_TYPE_ID = MSG_TYPE_ID;
    }
    public String getMSG_TYPE_ID(){
        return this.MSG_TYPE_ID;
    }
    public void setMSG_TYPE_NAME(String MSG_TYPE_NAME){
        this.MSG_TYPE_NAME = MSG_TYPE_NAME;
    }
    public String getMSG_TYPE_NAME(){
        return this.MSG_TYPE_NAME;
    }
    public void setMSG_TYPE_POWER(String MSG_TYPE_POWER){
        this.MSG_TYPE_POWER = MSG_TYPE_POWER;
    }
    public String getMSG_TYPE_POWER(){
        return this.MSG_TYPE_POWER;
    }

}
