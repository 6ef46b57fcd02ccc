/*
 * Holds coinsmsgbody, receiveCustomId, sendCustomId, coinsmsgtitle, businessTypeCode, roledFlag
 * and a String-to-String body map as a Serializable bean whose accessors only read or write the
 * matching public field, leaving unset fields null.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

public class GoldCoinsBean implements Serializable {

    public String coinsmsgbody;
    public String receiveCustomId;
    public String sendCustomId;
    public String coinsmsgtitle;
    public String businessTypeCode;
    /**
     * This map is separate from the text in coinsmsgbody. getBody returns it by reference and
     * setBody keeps the caller's map, so changes on either side are shared.
     */
    public HashMap<String,String> body;

    public String getRoledFlag() {
        return roledFlag;
    }

    public void setRoledFlag(String roledFlag) {
        this.roledFlag = roledFlag;
    }

    public String roledFlag;

    public String getCoinsmsgbody() {
        return coinsmsgbody;
    }

    public void setCoinsmsgbody(String coinsmsgbody) {
        this.coinsmsgbody = coinsmsgbody;
    }

    public String getReceiveCustomId() {
        return receiveCustomId;
    }

    public void setReceiveCustomId(String receiveCustomId) {
        this.receiveCustomId = receiveCustomId;
    }

    public String getSendCustomId() {
        return sendCustomId;
    }

    public void setSendCustomId(String sendCustomId) {
        this.sendCustomId = sendCustomId;
    }

    public String getCoinsmsgtitle() {
        return coinsmsgtitle;
    }

    public void setCoinsmsgtitle(String coinsmsgtitle) {
        this.coinsmsgtitle = coinsmsgtitle;
    }

    public String getBusinessTypeCode() {
        return businessTypeCode;
    }

    public void setBusinessTypeCode(String businessTypeCode) {
        this.businessTypeCode = businessTypeCode;
    }

    public HashMap <String,String> getBody() {
        return body;
    }

    public void setBody(HashMap <String,String> body) {
        this.body = body;
    }
}
