/*
 * Plain holder for a push message: a target HeadBean plus the business type code, message type,
 * content and content type, all as strings. Public fields and matching getters and setters give
 * two ways to the same data, and nothing is validated. The nested HeadBean carries client type,
 * group, role, token and user ids.
 */
package com.dorravio.app.bdt_common.db;

public class NewPushHeader {

    public HeadBean target;
    public String businessTypeCode;
    public String msgType;
    /**
     * This context is a String field of the message and has nothing to do with
     * android.content.Context.
     */
    public String context;
    public String contextType;

    public HeadBean getTarget() {
        return target;
    }

    public void setTarget(HeadBean target) {
        this.target = target;
    }

    public String getBusinessTypeCode() {
        return businessTypeCode;
    }

    public void setBusinessTypeCode(String businessTypeCode) {
        this.businessTypeCode = businessTypeCode;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getContextType() {
        return contextType;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    /**
     * Static nested class, so a HeadBean can be built without an enclosing NewPushHeader; its
     * token is held as plain text like the other fields.
     */
    public static class HeadBean {

        public String clientTypeId;
        public String groupId;
        public String roleId;
        public String token;
        public String userId;

        public String getClientTypeId() {
            return clientTypeId;
        }

        public void setClientTypeId(String clientTypeId) {
            this.clientTypeId = clientTypeId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
