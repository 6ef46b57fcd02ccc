/*
 * Wraps a single HeadBean whose string fields carry user, token, client type, role and group
 * values. head stays null until set, so readers must check it before use.
 */
package com.dorravio.app.bdt_common.db;

public class PushHeader {

    public HeadBean head;

    public HeadBean getHead() {
        return head;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    /**
     * This class is static and nested, so a HeadBean can be built without a PushHeader and
     * attached later with setHead.
     */
    public static class HeadBean {
        public String userId;
        /**
         * All values, including the ids and the role flag, are strings; nothing is checked or
         * converted here.
         */
        public String token;
        public String clientTypeId;
        public String roledId;
        public String roledFlag;
        public String groupId;

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getClientTypeId() {
            return clientTypeId;
        }

        public void setClientTypeId(String clientTypeId) {
            this.clientTypeId = clientTypeId;
        }

        public String getRoledId() {
            return roledId;
        }

        public void setRoledId(String roledId) {
            this.roledId = roledId;
        }

        public String getRoledFlag() {
            return roledFlag;
        }

        public void setRoledFlag(String roledFlag) {
            this.roledFlag = roledFlag;
        }
    }
}
