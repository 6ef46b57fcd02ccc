package com.dorravio.app.bdt_common.db;

import gb.a_2;

import app.net2.e_2;

/**
 * Local notification record. NotificationDBUtil names the fields custome, isRead, notificaType and
 * notificaTypeBig as plain strings in its queries, so renaming any of these fields breaks those
 * queries without a compile error.
 */
@a_2
public class NotificationBean extends e_2 {

    //消息id
    @ya.e_2(generatedId = true)
    public int id;

    //消息标题
    @ya.e_2
    public
    String title;

    //消息内容
    @ya.e_2
    public
    String content;

    //消息是否已读
    @ya.e_2
    public boolean isRead;


    //消息时间
    @ya.e_2
    public
    String time;


    //通知的类型
    @ya.e_2
    public
    String notificaType;

    //通知的大类型
    @ya.e_2
    public String notificaTypeBig;

    //用户id
    @ya.e_2
    public
    String custome;
    @ya.e_2
    public String user;
    //用户的组id
    @ya.e_2
    public String group;
    //用户的组名称
    @ya.e_2
    public String groupName;

    @ya.e_2
    public String plan;
    /**
     * Money is held as a String. Nothing here checks that it is numeric, so callers must parse it
     * themselves. The same applies to cardPrice and etcPrice.
     */
    @ya.e_2
    public String money;

    @ya.e_2
    public String card;

    @ya.e_2
    public String cardCode;
    @ya.e_2
    public String cardPrice;

    @ya.e_2
    public String key;

    @ya.e_2
    public String etc;

    @ya.e_2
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
     * Public no-argument constructor: every String field starts as null, isRead as false and id as
     * 0.
     */
    public NotificationBean() { }

    @ya.e_2
    public String coinsTitle;
    @ya.e_2
    public String coinsMessage;
    @ya.e_2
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
     * The setter is setRead and the getter is isRead(), so the bean property name is "read". The
     * field, and the query strings in NotificationDBUtil, use "isRead".
     */
    public void setRead(boolean read) {
        isRead = read;
    }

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

    @ya.e_2
    public
    String orderId;
    @ya.e_2
    public
    String desc;
    @ya.e_2
    public
    String linkUrl;
    @ya.e_2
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
     * Same field as getCustome and setCustome under a second name; both pairs read and write
     * custome.
     */
    public String getCustomeId() {
        return custome;
    }

    public void setCustomeId(String customeId) {
        this.custome = customeId;
    }

    @Override
    public String toString() {
        // Lists only some fields. id and isRead are wrapped in quotes while the rest are shown
        // raw, so a null title prints as null. Card, money, group and link fields are left out.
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
