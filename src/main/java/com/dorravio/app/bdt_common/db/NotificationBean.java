/*
 * Defines the ORMLite-mapped row for a locally stored notification. Each field marked with
 * DatabaseField becomes a column, and no columnName is given, so column names are the field names.
 * NotificationDBUtil filters on custome, notificaTypeBig, notificaType and isRead by those string
 * names, so renaming those fields breaks its queries. The database generates the id on insert.
 * Every other column is a free-form string except the isRead flag, and every field is public and
 * also has accessors.
 */
package com.dorravio.app.bdt_common.db;

import com.j256.ormlite.table.DatabaseTable;

import app.net2.BaseBean;

@DatabaseTable
public class NotificationBean extends BaseBean {

    //消息id
    @com.j256.ormlite.field.DatabaseField(generatedId = true)
    public int id;

    //消息标题
    @com.j256.ormlite.field.DatabaseField
    public
    String title;

    //消息内容
    @com.j256.ormlite.field.DatabaseField
    public
    String content;

    //消息是否已读
    @com.j256.ormlite.field.DatabaseField
    public boolean isRead;


    //消息时间
    @com.j256.ormlite.field.DatabaseField
    public
    String time;


    //通知的类型
    @com.j256.ormlite.field.DatabaseField
    public
    String notificaType;

    //通知的大类型
    @com.j256.ormlite.field.DatabaseField
    public String notificaTypeBig;

    //用户id
    @com.j256.ormlite.field.DatabaseField
    public
    String custome;
    /**
     * user is stored separately from custome, and the queries in NotificationDBUtil select by
     * custome, not by this column.
     */
    @com.j256.ormlite.field.DatabaseField
    public String user;
    //用户的组id
    @com.j256.ormlite.field.DatabaseField
    public String group;
    //用户的组名称
    @com.j256.ormlite.field.DatabaseField
    public String groupName;

    /**
     * The plan, money, card, cardCode, cardPrice, key, etc and etcPrice columns are plain strings
     * with no format enforced here, so values such as money or cardPrice must be parsed by whoever
     * reads them.
     */
    @com.j256.ormlite.field.DatabaseField
    public String plan;
    @com.j256.ormlite.field.DatabaseField
    public String money;

    @com.j256.ormlite.field.DatabaseField
    public String card;

    @com.j256.ormlite.field.DatabaseField
    public String cardCode;
    @com.j256.ormlite.field.DatabaseField
    public String cardPrice;

    /**
     * key is an ordinary column, not the table's id; rows are identified by the generated id
     * field.
     */
    @com.j256.ormlite.field.DatabaseField
    public String key;

    @com.j256.ormlite.field.DatabaseField
    public String etc;

    @com.j256.ormlite.field.DatabaseField
    public String etcPrice;

    public String getEtc() {
        return etc;
    }

    public void setEtc(String etc) {
        this.etc = etc;
    }

    public String getEtcPrice() {
        return etcPrice;
    }

    public void setEtcPrice(String etcPrice) {
        this.etcPrice = etcPrice;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(String cardPrice) {
        this.cardPrice = cardPrice;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * ORMLite builds instances through this no-argument constructor when it maps query results, so
     * the constructor has to stay even if other constructors are added.
     */
    public NotificationBean() { }

    /**
     * The coins columns are extra nullable strings and stay null for notifications that never set
     * them.
     */
    @com.j256.ormlite.field.DatabaseField
    public String coinsTitle;
    @com.j256.ormlite.field.DatabaseField
    public String coinsMessage;
    @com.j256.ormlite.field.DatabaseField
    public String coinsBody;

    public String getCoinsTitle() {
        return coinsTitle;
    }

    public void setCoinsTitle(String coinsTitle) {
        this.coinsTitle = coinsTitle;
    }

    public String getCoinsMessage() {
        return coinsMessage;
    }

    public void setCoinsMessage(String coinsMessage) {
        this.coinsMessage = coinsMessage;
    }

    public String getCoinsBody() {
        return coinsBody;
    }

    public void setCoinsBody(String coinsBody) {
        this.coinsBody = coinsBody;
    }

    /**
     * setRead and isRead follow the boolean bean naming for the isRead field, so there is no
     * getIsRead accessor.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * id is 0 until the bean has been inserted through the DAO, which fills in the generated
     * value.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isRead() {
        return isRead;
    }

    public String getNotificaType() {
        return notificaType;
    }

    public void setNotificaType(String notificaType) {
        this.notificaType = notificaType;
    }

    public String getCustome() {
        return custome;
    }

    public void setCustome(String custome) {
        this.custome = custome;
    }

    public String getNotificaTypeBig() {
        return notificaTypeBig;
    }

    public void setNotificaTypeBig(String notificaTypeBig) {
        this.notificaTypeBig = notificaTypeBig;
    }

    /**
     * orderId, desc, linkUrl and append are more free-form string columns and stay null unless set
     * before the row is created or updated.
     */
    @com.j256.ormlite.field.DatabaseField
    public
    String orderId;
    @com.j256.ormlite.field.DatabaseField
    public
    String desc;
    @com.j256.ormlite.field.DatabaseField
    public
    String linkUrl;
    @com.j256.ormlite.field.DatabaseField
    public
    String append;

    public String getAppend() {
        return append;
    }

    public void setAppend(String append) {
        this.append = append;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }



    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * getCustomeId and setCustomeId are a second pair of accessors over the same custome field, so
     * either pair changes the value that NotificationDBUtil filters on.
     */
    public String getCustomeId() {
        return custome;
    }

    public void setCustomeId(String customeId) {
        this.custome = customeId;
    }

    @Override
    public String toString() {
        // Builds a debug string from only some of the fields: user, group, plan, money, card, key,
        // desc and linkUrl, among others, are left out. Only id, content, isRead and time are
        // quoted, so id 3 with title Hi prints as NotificationBean{id='3', title=Hi,
        // content='...'.
        return "NotificationBean{" +
                "id='" + id + '\'' +
                ", title=" + title  +
                ", content='" + content + '\'' +
                ", isRead='" + isRead + '\'' +
                ", time='" + time + '\'' +
                ", notificaType=" + notificaType +
                ", customeId=" + custome +
                ", notificaTypeBig=" + notificaTypeBig +
                ", orderId=" + orderId +
                ", cardCode=" + cardCode +
                ", coinsTitle=" + coinsTitle +
                ", coinsMessage=" + coinsMessage +
                ", coinsBody=" + coinsBody +
                '}';
    }

}
