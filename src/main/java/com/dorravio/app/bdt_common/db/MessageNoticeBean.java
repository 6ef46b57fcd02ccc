/*
 * ORMLite entity mapped to the bdt_MessageCenter table, with one row per message for a customer:
 * its type, text and a read flag. MessageNoticeDao filters, updates and deletes rows by these
 * column names as strings, so renaming a columnName breaks those queries.
 */
package com.dorravio.app.bdt_common.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "bdt_MessageCenter")
public class MessageNoticeBean{


    /**
     * The database assigns id on insert, so a new bean keeps the default 0 until it is created.
     */
    @DatabaseField(generatedId = true)
    public int id;//消息ID,默认自动增长

    @DatabaseField(columnName = "customId")
    public String customId;//客户Id

    /**
     * A new bean starts with false; MessageNoticeDao's update and existence checks match on this
     * column.
     */
    @DatabaseField(columnName = "isRead")
    public boolean isRead = false;// 是否读过该消息，默认为false.

    @DatabaseField(columnName = "type")
    public String type;// 消息类型

    @DatabaseField(columnName = "msg")
    public String msg;// 消息

    public String getCustomId() {
        return customId;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists each persisted field, with id last.
     */
    @Override
    public String toString() {
        return "MessageNoticeBean{" +
                "customId='" + customId + '\'' +
                ", isRead=" + isRead +
                ", type='" + type + '\'' +
                ", msg='" + msg + '\'' +
                ", id=" + id +
                '}';
    }
}
