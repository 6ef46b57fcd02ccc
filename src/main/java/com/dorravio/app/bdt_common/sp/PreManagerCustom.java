/*
 * Keeps the signed-in user's profile, session values, feature toggles and cached banner lists in
 * the app's default SharedPreferences, with one getter and setter per key. Callers reach it
 * through the synchronized instance method, which builds a single shared object on first use; the
 * object holds only the preferences handle, not the Context. saveUserInfo copies a login response
 * map into many keys, and the two clearAllsp methods reset the user-related keys. Every setter
 * opens its own editor and calls commit, so each key is written to disk synchronously and on its
 * own, and a run of setters is never one atomic change.
 */
package com.dorravio.app.bdt_common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于默认 SharedPreferences 的键值存储，保存用户信息和各类配置
 */
public class PreManagerCustom {
    /**
     * Lazily created shared instance. It is public and static, so any code can read or replace it;
     * instance only builds a new one while it is null.
     */
    public static PreManagerCustom preManager;
    /**
     * Handle to the default preferences file. Every getter and setter below goes through it, and
     * getShare hands it out directly.
     */
    public SharedPreferences mShare;

    /**
     * Public, so callers may build more objects besides the shared one. All of them read and write
     * the default preferences of the same app.
     */
    public PreManagerCustom(Context context) {
        mShare = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two objects. Only
     * the first caller's Context is used, and later Context arguments are ignored.
     */
    public static synchronized PreManagerCustom instance(Context context) {
        if (preManager == null) {
            preManager = new PreManagerCustom(context);
        }
        return preManager;
    }

    /**
     * Resets user-related keys by writing empty or sentinel values rather than removing them, so
     * some getters then return something other than their default. getToken gives empty text
     * instead of null, getRank gives empty text instead of 0, getUSER_ID gives empty text instead
     * of 1, and getSignTime gives empty text instead of null. Unlike clearAllsp1, this also clears
     * admin, telephoneNum1, nextsecret and token_key, but it leaves CUSTOM_ROLE as it was.
     */
    public void clearAllsp() {
        // Each call below is its own commit, so over fifty synchronous disk writes happen here. A
        // crash partway leaves the earlier keys cleared and the later ones intact.
        setCityCode("");
        setRank("");
        setRegisterTime("");
        setIsPwd(false);
        setCarNum("");
        setCustomID("");
        setcustomName("");
        setIsAdmin(false);
        // -100 is also the default in getGroupID and getgroupType, so cleared and never-set values
        // read the same.
        setGroupID(-100);
        setgroupType(-100);
        setIsLogin(false);
        setroleID("");
        setAvator("");
        settelephoneNum1("");
        setAvator("");
        setCustomAddress("");
        setCustomAliasName("");
        setCustomIdentity("");
        setSignTimes(0);
        setIsSign("");

        setGroupName("");
        setGroupAccount("");
        setTransiationUrl("");
        setType(false);
        setCustomAuth("");
        setIsPwd(false);
        setRegisterTime("");
        setIsUpdataReferee(false);
        setCustomPk("");
        setDefaultCardCode("");
        setDefaultCarNum("");
        setnextSecret("");
        setToken("");
        setRegion("");
        setOpenid("");
        setUnionid("");
        setWXNickName("");
        // SEARCH_HISTORY is reset along with the user keys. The banner caches, settings toggles
        // and first-start flag are not touched anywhere in this method.
        setSearchHistory("");
        setUSER_ID("");
        setDRIVER_ID(0);
        setCAR_ID(0);
        setCustomPayPwd("");
        setCAR_STATUS(false);
        setDRIVER_STATUS(false);
        setBankCardNum("");
        setBankCardImg("");
        setCustomIDEntity("");
        setCUSTOM_IDENTITY_IMG("");
        setUserInfoId("");
        setIsLogisticsInfo(false);
        setCARD_ID("");

    }

    /**
     * Same reset as clearAllsp, except that it leaves admin, telephoneNum1, nextsecret and
     * token_key untouched and also writes -1 to CUSTOM_ROLE.
     */
    public void clearAllsp1() {
        setCityCode("");
        setRank("");
        setRegisterTime("");
        setIsPwd(false);
        setCarNum("");
        setCustomID("");
        setcustomName("");
        setGroupID(-100);
        setgroupType(-100);
        setIsLogin(false);
        setroleID("");
        setAvator("");
        setAvator("");
        setCustomAddress("");
        setCustomAliasName("");
        setCustomIdentity("");
        setSignTimes(0);
        setIsSign("");
        setGroupName("");
        setGroupAccount("");
        setTransiationUrl("");
        setType(false);
        setCustomAuth("");
        setIsPwd(false);
        setRegisterTime("");
        setIsUpdataReferee(false);
        setCustomPk("");
        setDefaultCardCode("");
        setDefaultCarNum("");
        setRegion("");
        setOpenid("");
        setUnionid("");
        setWXNickName("");
        setSearchHistory("");
        setUSER_ID("");

        setDRIVER_ID(0);
        setCAR_ID(0);
        setCustomPayPwd("");

        // -1 matches the default in getCUSTOM_ROLE, so a cleared role and a never-set role cannot
        // be told apart.
        setCUSTOM_ROLE(-1);
        setCAR_STATUS(false);
        setDRIVER_STATUS(false);
        setBankCardNum("");
        setBankCardImg("");
        setCustomIDEntity("");
        setCUSTOM_IDENTITY_IMG("");
        setUserInfoId("");
        setIsLogisticsInfo(false);
        setCARD_ID("");

    }


    /**
     * Empty text is the default for most string keys here, so an empty result means either never
     * set or cleared.
     */
    public String getCityCode() {
        return mShare.getString("cityCode", "");
    }

    public void setCityCode(String code) {
        mShare.edit().putString("cityCode", code).commit();
    }

    /**
     * Stored as one opaque string; any list structure is encoded and decoded by the caller.
     */
    public String getArrayListLatLng() {
        return mShare.getString("ArrayListLatLng", "");
    }

    public void setArrayListLatLng(String ArrayListLatLng) {
        mShare.edit().putString("ArrayListLatLng", ArrayListLatLng).commit();
    }

    public String getCarNum() {
        return mShare.getString("carNum", "");
    }

    public void setCarNum(String carNum) {
        mShare.edit().putString("carNum", carNum).commit();
    }

    /**
     * Key telephoneNum is filled by saveUserInfo from CUSTOM_MOBILE and is not reset by either
     * clear method. telephoneNum1 further down is a separate key.
     */
    public String gettelephoneNum() {
        return mShare.getString("telephoneNum", "");
    }

    public void settelephoneNum(String telephoneNum) {
        mShare.edit().putString("telephoneNum", telephoneNum).commit();
    }

    /**
     * The value lives under the key CustomType. saveUserInfo fills it from CUSTOM_ID.
     */
    public String getCustomID() {
        return mShare.getString("CustomType", "");
    }

    public void setCustomID(String customId) {
        mShare.edit().putString("CustomType", customId).commit();
    }

    public String getCustomAuth() {
        return mShare.getString("Auth", "");
    }

    public void setCustomAuth(String auth) {
        mShare.edit().putString("Auth", auth).commit();
    }

    /**
     * The toggles from here to getCarFriend all default to true, so on a fresh install every one
     * reads as on until a setter stores false. No clear method touches them.
     */
    public boolean getLocation() {
        return mShare.getBoolean("location", true);
    }

    public void setLocation(boolean location) {
        mShare.edit().putBoolean("location", location).commit();
    }

    public boolean getNotification() {
        return mShare.getBoolean("notification", true);
    }

    public void setNotification(boolean notification) {
        mShare.edit().putBoolean("notification", notification).commit();
    }

    public boolean getTravel() {
        return mShare.getBoolean("travel", true);
    }

    public void setTravel(boolean travel) {
        mShare.edit().putBoolean("travel", travel).commit();
    }

    public boolean getTransport() {
        return mShare.getBoolean("transport", true);
    }

    public void setTransport(boolean transport) {
        mShare.edit().putBoolean("transport", transport).commit();
    }

    public boolean getNearbyGoods() {
        return mShare.getBoolean("nearbygoods", true);
    }

    public void setNearbyGoods(boolean goods) {
        mShare.edit().putBoolean("nearbygoods", goods).commit();
    }

    public boolean getPushMessage() {
        return mShare.getBoolean("pushmessage", true);
    }

    public void setPushMessage(boolean pushmessage) {
        mShare.edit().putBoolean("pushmessage", pushmessage).commit();
    }

    public boolean getCarFriend() {
        return mShare.getBoolean("carfriend", true);
    }

    public void setCarFriend(boolean carfriend) {
        mShare.edit().putBoolean("carfriend", carfriend).commit();
    }

    /**
     * Returns -1 when no tab index has been saved.
     */
    public int getTabIndex() {
        return mShare.getInt("tab_index", -1);
    }

    public void setTabIndex(int index) {
        mShare.edit().putInt("tab_index", index).commit();
    }

    /**
     * String under the key isPwd, separate from the boolean under isHasPwd that getIsPwd reads.
     * saveUserInfo and the clear methods only touch the boolean.
     */
    public String getPwd() {
        return mShare.getString("isPwd", "");
    }

    public void setPwd(String pwd) {
        mShare.edit().putString("isPwd", pwd).commit();
    }

    public String getRegisterTime() {
        return mShare.getString("RegisterTime", "");
    }

    public void setRegisterTime(String registerTime) {
        mShare.edit().putString("RegisterTime", registerTime).commit();
    }

    public String getcustomName() {
        return mShare.getString("customName", "");
    }

    public void setcustomName(String customName) {
        mShare.edit().putString("customName", customName).commit();
    }

    public boolean getIsAdmin() {
        return mShare.getBoolean("admin", false);
    }

    public void setIsAdmin(boolean isAdmin) {
        mShare.edit().putBoolean("admin", isAdmin).commit();
    }

    /**
     * Defaults to the text 0, and saveUserInfo also stores 0 when the response has no CUSTOM_RANK.
     * The clear methods store empty text, so callers parsing this as a number must handle empty.
     */
    public String getRank() {
        return mShare.getString("CUSTOM_RANK", "0");
    }

    public void setRank(String rank) {
        mShare.edit().putString("CUSTOM_RANK", rank).commit();
    }

    public String getDraw() {
        return mShare.getString("draw", "");
    }

    public void setDraw(String draw) {
        mShare.edit().putString("draw", draw).commit();
    }

    /**
     * Filled from PAY_PWD in saveUserInfo and emptied by both clear methods.
     */
    public String getCustomPayPwd() {
        return mShare.getString("CustomPayPwd", "");
    }

    public void setCustomPayPwd(String customPayPwd) {
        mShare.edit().putString("CustomPayPwd", customPayPwd).commit();
    }

    public String getNextSecret() {
        return mShare.getString("nextsecret", "");
    }

    public void setnextSecret(String nextsecret) {
        mShare.edit().putString("nextsecret", nextsecret).commit();
    }

    /**
     * True only when saveUserInfo saw a non-empty CUSTOM_PWD; false by default and after clearing.
     */
    public boolean getIsPwd() {
        return mShare.getBoolean("isHasPwd", false);
    }

    public void setIsPwd(boolean issetpwd) {
        mShare.edit().putBoolean("isHasPwd", issetpwd).commit();
    }


    public int getGroupID() {
        return mShare.getInt("GroupID", -100);
    }

    public void setGroupID(int gid) {
        mShare.edit().putInt("GroupID", gid).commit();
    }

    public int getgroupType() {
        return mShare.getInt("groupType", -100);
    }

    public void setgroupType(int groupType) {
        mShare.edit().putInt("groupType", groupType).commit();
    }

    /**
     * Returns null when nothing was ever stored, or when saveUserInfo was given a null token,
     * because putString with null removes the key. After clearAllsp it returns empty text, so
     * checking with TextUtils.isEmpty covers both.
     */
    public String getToken() {
        return mShare.getString("token_key", null);
    }

    public void setToken(String token) {
        mShare.edit().putString("token_key", token).commit();
    }

    /**
     * Key spelled tokeb_expires_key; returns 0 when unset. Neither clear method resets it.
     */
    public long getTokenExpires() {
        return mShare.getLong("tokeb_expires_key", 0);
    }

    public void setTokenExpires(long expires) {
        mShare.edit().putLong("tokeb_expires_key", expires).commit();
    }

    /**
     * The Tencent methods here use the keys register and token, which are separate from token_key
     * above. None of them is reset by the clear methods, and getTencentToken returns null when
     * unset.
     */
    public boolean getTencentIsRegister() {
        return mShare.getBoolean("register", true);
    }

    public void setTencentRegister(boolean register) {
        mShare.edit().putBoolean("register", register).commit();
    }

    public String getTencentToken() {
        return mShare.getString("token", null);
    }

    public void putTencentToken(String token) {
        mShare.edit().putString("token", token).commit();
    }

    public String getAvator() {
        return mShare.getString("Avator", "");
    }

    public void setAvator(String avatar) {
        mShare.edit().putString("Avator", avatar).commit();
    }

    /**
     * Second avatar copy. saveUserInfo writes it together with Avator, but the clear methods reset
     * only Avator, so Avator2 keeps the last image.
     */
    public String getAvator2() {
        return mShare.getString("Avator2", "");
    }

    public void setAvator2(String avatar) {
        mShare.edit().putString("Avator2", avatar).commit();
    }

    /**
     * Reads a key chosen by the caller, with a null default. The name shares one file with every
     * fixed key, so a name such as token or isLogin would read or overwrite that entry.
     */
    public String GetTencentSing(String name) {
        return mShare.getString(name, null);
    }

    public void setTencentSing(String name, String sing) {
        mShare.edit().putString(name, sing).commit();
    }

    /**
     * Exposes the raw handle, so callers can read or write keys without going through these
     * methods.
     */
    public SharedPreferences getShare() {
        return mShare;
    }

    /**
     * Null when never set. setIsSign writes this SignTime key, and the clear methods store empty
     * text, so a cleared value and a never-set value differ.
     */
    public String getSignTime() {
        return mShare.getString("SignTime", null);
    }

    public void setIsSign(String SignTime) {
        mShare.edit().putString("SignTime", SignTime).commit();
    }

    /**
     * Count stored as an int; 0 by default and after clearing.
     */
    public int getSignTimes() {
        return mShare.getInt("SignTimes", 0);
    }

    public void setSignTimes(int SignTimes) {
        mShare.edit().putInt("SignTimes", SignTimes).commit();
    }

    public String getCustomAddress() {
        return mShare.getString("customAddress", "");
    }

    public void setCustomAddress(String customAddress) {
        mShare.edit().putString("customAddress", customAddress).commit();
    }

    /**
     * Stored under the key customData and not reset by the clear methods.
     */
    public String getTodayData() {
        return mShare.getString("customData", "");
    }

    public void setTodayData(String todayData) {
        mShare.edit().putString("customData", todayData).commit();
    }

    public String getCustomAliasName() {
        return mShare.getString("CustomAlias", "");
    }

    public void setCustomAliasName(String aliasName) {
        mShare.edit().putString("CustomAlias", aliasName).commit();
    }

    /**
     * Key customIdentity. getCustomIDEntity further down reads the different key CUSTOM_IDENTITY,
     * though saveUserInfo writes the same response field into both.
     */
    public String getCustomIdentity() {
        return mShare.getString("customIdentity", "");
    }

    public void setCustomIdentity(String customIdentity) {
        mShare.edit().putString("customIdentity", customIdentity).commit();
    }

    /**
     * Defaults to true and is not reset by the clear methods.
     */
    public boolean getPayVoiceSetting() {
        return mShare.getBoolean("PayVoiceSetting", true);
    }

    public void setPayVoiceSetting(boolean PayVoiceSetting) {
        mShare.edit().putBoolean("PayVoiceSetting", PayVoiceSetting).commit();
    }

    public String getroleID() {
        return mShare.getString("roleID", "");
    }

    public void setroleID(String roleID) {
        mShare.edit().putString("roleID", roleID).commit();
    }


    /**
     * Separate from telephoneNum. saveUserInfo does not fill it, and only clearAllsp resets it.
     */
    public String gettelephoneNum1() {
        return mShare.getString("telephoneNum1", "");
    }

    public void settelephoneNum1(String telephoneNum) {
        mShare.edit().putString("telephoneNum1", telephoneNum).commit();
    }

    /**
     * False by default. saveUserInfo sets it true before any other field, and both clear methods
     * set it false.
     */
    public boolean getisLogin() {
        return mShare.getBoolean("isLogin", false);
    }

    public void setIsLogin(boolean login) {
        mShare.edit().putBoolean("isLogin", login).commit();
    }

    /**
     * Copies a login response map into individual keys, with one commit per key. Fields are
     * written in order, so if a numeric parse below throws, everything written before it stays
     * stored, including isLogin true and the token, while later keys keep their earlier values. A
     * null from customEntity.get passed to a string setter removes that key, so its getter then
     * returns its default.
     */
    public void saveUserInfo(LinkedTreeMap<String, String> customEntity, String token) {
        // Login is marked first, before any value that might fail to parse.
        setIsLogin(true);
        setCustomID(customEntity.get("CUSTOM_ID"));
        setcustomName(customEntity.get("CUSTOM_NAME"));
        setToken(token);

        // The image and the WeChat ids are only overwritten when the response has a non-empty
        // value, so an empty field keeps what an earlier login stored.
        if (!TextUtils.isEmpty(customEntity.get("CUSTOM_IMAGE"))) {
            setAvator(customEntity.get("CUSTOM_IMAGE"));
            setAvator2(customEntity.get("CUSTOM_IMAGE"));
        }
        if (!TextUtils.isEmpty(customEntity.get("CUSTOM_WX_OPENID"))) {
            setOpenid(customEntity.get("CUSTOM_WX_OPENID"));
        }
        if (!TextUtils.isEmpty(customEntity.get("CUSTOM_WX_UNIONID"))) {
            setUnionid(customEntity.get("CUSTOM_WX_UNIONID"));
        }

        // Unlike the guarded fields above, these are written unconditionally. A missing mobile
        // removes telephoneNum, and gettelephoneNum then returns empty text.
        settelephoneNum(customEntity.get("CUSTOM_MOBILE"));

        setCustomAddress(customEntity.get("CUSTOM_ADDRESS"));
        setCustomAliasName(customEntity.get("CUSTOM_ALIAS"));
        setCustomIdentity(customEntity.get("CUSTOM_IDENTITY"));
        setCustomAuth(customEntity.get("CUSTOM_AUTH"));

        setRegisterTime(customEntity.get("CREATE_TIME"));


        // Only whether a password exists is kept, never its value. Null and empty both give false,
        // and any other text, such as abc, gives true.
        if (customEntity.get("CUSTOM_PWD") == null) {
            setIsPwd(false);
        } else if ("".equals(customEntity.get("CUSTOM_PWD"))) {
            setIsPwd(false);
        } else {
            setIsPwd(true);
        }


        // A missing rank is stored as 0 to match getRank's default. An empty-string rank is stored
        // as empty, since only null is checked.
        if (customEntity.get("CUSTOM_RANK") != null) {
            setRank(customEntity.get("CUSTOM_RANK"));
        } else {
            setRank("0");
        }


        setCustomPk(customEntity.get("pk"));

        // Integer.valueOf throws NumberFormatException when GROUP_ID is missing or not a whole
        // number, and that stops the rest of this method. For example, the text 12 is stored as
        // 12, while null or 12.0 throws.
        setGroupID(Integer.valueOf(customEntity.get("GROUP_ID")));

        setGroupName(customEntity.get("GROUP_NAME"));


        // Set true only if the GROUP_ID parse above succeeded. A failure there leaves isLogin true
        // but type unchanged.
        setType(true);


        setUSER_ID(customEntity.get("USER_ID"));


        // Same failure rule as GROUP_ID. The text 7 stores 7, while null, empty or non-numeric
        // text throws and stops the method before DRIVER_ID and the later keys.
        setCAR_ID(Integer.parseInt(customEntity.get("CAR_ID")));


        setDRIVER_ID(Integer.parseInt(customEntity.get("DRIVER_ID")));


        setCustomPayPwd(customEntity.get("PAY_PWD"));

        // Parsed only when present, so an absent role keeps the value already stored: -1 after
        // clearAllsp1, or whatever was there after clearAllsp. Non-empty, non-numeric text still
        // throws.
        if (!TextUtils.isEmpty(customEntity.get("CUSTOM_ROLE"))) {
            setCUSTOM_ROLE(Integer.parseInt(customEntity.get("CUSTOM_ROLE")));
        }

        setBankCardNum(customEntity.get("BANK_CARD_NUM"));

        setBankCardImg(customEntity.get("BANK_CARD_IMG"));

        // Same response field as setCustomIdentity above, stored a second time under
        // CUSTOM_IDENTITY.
        setCustomIDEntity(customEntity.get("CUSTOM_IDENTITY"));

        setCUSTOM_IDENTITY_IMG(customEntity.get("CUSTOM_IDENTITY_IMG"));
    }

    public String getOpenid() {
        return mShare.getString("openid", "");
    }

    public void setOpenid(String openid) {
        mShare.edit().putString("openid", openid).commit();
    }

    /**
     * Stored under NickName and reset by both clear methods; saveUserInfo does not fill it.
     */
    public String getWXNickName() {
        return mShare.getString("NickName", "");
    }

    public void setWXNickName(String name) {
        mShare.edit().putString("NickName", name).commit();
    }


    /**
     * Filled from the response field pk and emptied by both clear methods.
     */
    public String getCustomPk() {
        return mShare.getString("customPk", "");
    }

    public void setCustomPk(String customPk) {
        mShare.edit().putString("customPk", customPk).commit();
    }


    public String getGroupName() {
        return mShare.getString("groupName", "");
    }

    public void setGroupName(String groupName) {
        mShare.edit().putString("groupName", groupName).commit();
    }

    /**
     * Emptied by both clear methods; saveUserInfo does not fill it.
     */
    public String getTransiationUrl() {
        return mShare.getString("TransiationUrl", "");
    }

    public void setTransiationUrl(String addressURL) {
        mShare.edit().putString("TransiationUrl", addressURL).commit();
    }

    /**
     * Emptied by both clear methods; saveUserInfo does not fill it.
     */
    public String getGroupAccount() {
        return mShare.getString("groupAccount", "");
    }

    public void setGroupAccount(String groupAccount) {
        mShare.edit().putString("groupAccount", groupAccount).commit();
    }


    public String getUnionid() {
        return mShare.getString("unionid", "");
    }

    public void setUnionid(String unionid) {
        mShare.edit().putString("unionid", unionid).commit();
    }

    /**
     * Not reset by either clear method.
     */
    public String getKey() {
        return mShare.getString("key", "");
    }

    public void setKey(String Key) {
        mShare.edit().putString("key", Key).commit();
    }

    /**
     * False by default; only setisExit changes it.
     */
    public boolean getisExit() {
        return mShare.getBoolean("isExit", false);
    }

    public void setisExit(boolean isExit) {
        mShare.edit().putBoolean("isExit", isExit).commit();
    }

    public boolean getType() {
        return mShare.getBoolean("type", false);
    }

    public void setType(boolean type) {
        mShare.edit().putBoolean("type", type).commit();
    }

    /**
     * Emptied by both clear methods; saveUserInfo does not fill it.
     */
    public String getRegion() {
        return mShare.getString("region", "");
    }

    public void setRegion(String region) {
        mShare.edit().putString("region", region).commit();
    }

    /**
     * Stores a string under any key, in the same namespace as the fixed keys. getdata returns null
     * for a name never stored.
     */
    public void putdata(String name, String value) {
        mShare.edit().putString(name, value).commit();
    }

    public String getdata(String name) {
        return mShare.getString(name, null);
    }

    //第一次启动
    public void setFirstStart(boolean isStart) {
        // Not touched by the clear methods, so the flag keeps its value after them.
        mShare.edit().putBoolean("first_start_key", isStart).commit();
    }

    //第一次启动
    public boolean getFirstStart() {
        // Defaults to true until setFirstStart stores false.
        return mShare.getBoolean("first_start_key", true);
    }

    public void setQuwanCloseTime() {
        // Stores the current wall-clock time in milliseconds, taken at the moment this runs rather
        // than passed in.
        mShare.edit().putLong("QuwanCloseTime", System.currentTimeMillis()).commit();
    }

    public Long getQuwanCloseTime() {
        // Returns 0 when never set, so now minus this value is the whole epoch time on a fresh
        // install. For example, a close stored at 1000 ms and read at 61000 ms gives 60000 ms
        // elapsed.
        return mShare.getLong("QuwanCloseTime", 0L);
    }

    public boolean getGuide() {
        // False by default, unlike getFirstStart.
        return mShare.getBoolean("guide", false);
    }

    public void setGuide(boolean isStart) {
        mShare.edit().putBoolean("guide", isStart).commit();
    }

    public boolean getIsUpdataReferee() {
        // Reset to false by both clear methods.
        return mShare.getBoolean("IsUpdataReferee", false);
    }

    public void setIsUpdataReferee(boolean isUpdataReferee) {
        mShare.edit().putBoolean("IsUpdataReferee", isUpdataReferee).commit();
    }

    //启动广告界面的
    public void setGuangGaoUrl(String Address, String photoUrl) {
        // Uses the Address argument itself as the key, so each address keeps its own image URL.
        // getGuangGaoUrl returns empty text for an address never stored, while getdata would
        // return null for the same key.
        mShare.edit().putString(Address, photoUrl).commit();
    }

    //启动广告界面的
    public String getGuangGaoUrl(String Address) {
        return mShare.getString(Address, "");
    }

    /**
     * 动态获取首页图片
     */
    /*************************** 首页广告 *********************************/
    public List getHomeFragmentPhoto() {
        // Always returns four entries in slot order and puts the literal 123 in any slot never
        // stored, so an empty check cannot detect a missing image.
        List list = new ArrayList();
        list.add(mShare.getString("HomeFragmentPhoto1", "123"));
        list.add(mShare.getString("HomeFragmentPhoto2", "123"));
        list.add(mShare.getString("HomeFragmentPhoto3", "123"));
        list.add(mShare.getString("HomeFragmentPhoto4", "123"));
        return list;
    }

    public void setHomeFragmentPhoto(List<String> list) {
        // Needs at least four entries. With a list of two, slots 1 and 2 are committed before
        // list.get(2) throws IndexOutOfBoundsException, and slots 3 and 4 keep their old values.
        // Entries after the fourth are ignored.
        mShare.edit().putString("HomeFragmentPhoto1", list.get(0)).commit();
        mShare.edit().putString("HomeFragmentPhoto2", list.get(1)).commit();
        mShare.edit().putString("HomeFragmentPhoto3", list.get(2)).commit();
        mShare.edit().putString("HomeFragmentPhoto4", list.get(3)).commit();
    }

    public List getHomeFragmentUrl() {
        List list = new ArrayList();
        // Keys are spelled HomeFragmentURl1 to 4, with an upper-case R. They are distinct from the
        // HomeFragmentUrl9 to 12 keys used by getSalesUrl.
        list.add(mShare.getString("HomeFragmentURl1", "123"));
        list.add(mShare.getString("HomeFragmentURl2", "123"));
        list.add(mShare.getString("HomeFragmentURl3", "123"));
        list.add(mShare.getString("HomeFragmentURl4", "123"));
        return list;
    }

    public void setHomeFragmentUrl(List<String> list) {
        mShare.edit().putString("HomeFragmentURl1", list.get(0)).commit();
        mShare.edit().putString("HomeFragmentURl2", list.get(1)).commit();
        mShare.edit().putString("HomeFragmentURl3", list.get(2)).commit();
        mShare.edit().putString("HomeFragmentURl4", list.get(3)).commit();
    }

    //保险
    public List getInsurancePhoto() {
        List list = new ArrayList();
        // Photo keys are numbered in blocks of four per section: 1 to 4 home, 5 to 8 insurance, 9
        // to 12 sales, 13 to 16 mall, 17 to 20 points mall, 21 to 24 points class and 25 to 28
        // points filter. A new section must take an unused range, or it will overwrite another.
        list.add(mShare.getString("HomeFragmentPhoto5", "123"));
        list.add(mShare.getString("HomeFragmentPhoto6", "123"));
        list.add(mShare.getString("HomeFragmentPhoto7", "123"));
        list.add(mShare.getString("HomeFragmentPhoto8", "123"));
        return list;
    }

    public void setInsurancePhoto(List<String> list) {
        // Same four-entry requirement and partial-write behaviour as setHomeFragmentPhoto.
        mShare.edit().putString("HomeFragmentPhoto5", list.get(0)).commit();
        mShare.edit().putString("HomeFragmentPhoto6", list.get(1)).commit();
        mShare.edit().putString("HomeFragmentPhoto7", list.get(2)).commit();
        mShare.edit().putString("HomeFragmentPhoto8", list.get(3)).commit();
    }

    //促销
    public List getSalesPhoto() {
        List list = new ArrayList();
        list.add(mShare.getString("HomeFragmentPhoto9", "123"));
        list.add(mShare.getString("HomeFragmentPhoto10", "123"));
        list.add(mShare.getString("HomeFragmentPhoto11", "123"));
        list.add(mShare.getString("HomeFragmentPhoto12", "123"));
        return list;
    }

    public void setSalesPhoto(List<String> list) {
        mShare.edit().putString("HomeFragmentPhoto9", list.get(0)).commit();
        mShare.edit().putString("HomeFragmentPhoto10", list.get(1)).commit();
        mShare.edit().putString("HomeFragmentPhoto11", list.get(2)).commit();
        mShare.edit().putString("HomeFragmentPhoto12", list.get(3)).commit();
    }

    public List getSalesUrl() {
        List list = new ArrayList();
        // Sales URLs share the numbers 9 to 12 with the sales photos but use the Url prefix, so
        // the two do not collide.
        list.add(mShare.getString("HomeFragmentUrl9", "123"));
        list.add(mShare.getString("HomeFragmentUrl10", "123"));
        list.add(mShare.getString("HomeFragmentUrl11", "123"));
        list.add(mShare.getString("HomeFragmentUrl12", "123"));
        return list;
    }

    public void setSalesUrl(List<String> list) {
        // Needs four entries; a shorter list commits the leading slots and then throws.
        mShare.edit().putString("HomeFragmentUrl9", list.get(0)).commit();
        mShare.edit().putString("HomeFragmentUrl10", list.get(1)).commit();
        mShare.edit().putString("HomeFragmentUrl11", list.get(2)).commit();
        mShare.edit().putString("HomeFragmentUrl12", list.get(3)).commit();
    }

    //商城
    public List getMallPhoto() {
        List list = new ArrayList();
        list.add(mShare.getString("HomeFragmentPhoto13", "123"));
        list.add(mShare.getString("HomeFragmentPhoto14", "123"));
        list.add(mShare.getString("HomeFragmentPhoto15", "123"));
        list.add(mShare.getString("HomeFragmentPhoto16", "123"));
        return list;
    }

    public void setMallPhoto(List<String> list) {
        // Same four-entry requirement as the other banner setters.
        mShare.edit().putString("HomeFragmentPhoto13", list.get(0)).commit();
        mShare.edit().putString("HomeFragmentPhoto14", list.get(1)).commit();
        mShare.edit().putString("HomeFragmentPhoto15", list.get(2)).commit();
        mShare.edit().putString("HomeFragmentPhoto16", list.get(3)).commit();
    }

    //积分商城
    public List getIntegralPhoto() {
        List list = new ArrayList();
        list.add(mShare.getString("HomeFragmentPhoto17", "123"));
        list.add(mShare.getString("HomeFragmentPhoto18", "123"));
        list.add(mShare.getString("HomeFragmentPhoto19", "123"));
        list.add(mShare.getString("HomeFragmentPhoto20", "123"));
        return list;
    }

    public void setIntegralPhoto(List<String> list) {
        // Same four-entry requirement as the other banner setters.
        mShare.edit().putString("HomeFragmentPhoto17", list.get(0)).commit();
        mShare.edit().putString("HomeFragmentPhoto18", list.get(1)).commit();
        mShare.edit().putString("HomeFragmentPhoto19", list.get(2)).commit();
        mShare.edit().putString("HomeFragmentPhoto20", list.get(3)).commit();
    }

    //积分分类
    public List getIntegralClassPhoto() {
        List list = new ArrayList();
        list.add(mShare.getString("HomeFragmentPhoto21", "123"));
        list.add(mShare.getString("HomeFragmentPhoto22", "123"));
        list.add(mShare.getString("HomeFragmentPhoto23", "123"));
        list.add(mShare.getString("HomeFragmentPhoto24", "123"));
        return list;
    }

    public void setIntegralClassPhoto(List<String> list) {
        // Same four-entry requirement as the other banner setters.
        mShare.edit().putString("HomeFragmentPhoto21", list.get(0)).commit();
        mShare.edit().putString("HomeFragmentPhoto22", list.get(1)).commit();
        mShare.edit().putString("HomeFragmentPhoto23", list.get(2)).commit();
        mShare.edit().putString("HomeFragmentPhoto24", list.get(3)).commit();
    }

    //积分筛选
    public List getIntegralScreeningPhoto() {
        List list = new ArrayList();
        list.add(mShare.getString("HomeFragmentPhoto25", "123"));
        list.add(mShare.getString("HomeFragmentPhoto26", "123"));
        list.add(mShare.getString("HomeFragmentPhoto27", "123"));
        list.add(mShare.getString("HomeFragmentPhoto28", "123"));
        return list;
    }

    public void setIntegralScreeningPhoto(List<String> list) {
        // Same four-entry requirement as the other banner setters. None of these banner keys is
        // reset by the clear methods.
        mShare.edit().putString("HomeFragmentPhoto25", list.get(0)).commit();
        mShare.edit().putString("HomeFragmentPhoto26", list.get(1)).commit();
        mShare.edit().putString("HomeFragmentPhoto27", list.get(2)).commit();
        mShare.edit().putString("HomeFragmentPhoto28", list.get(3)).commit();
    }
   /*************************** 首页广告 *********************************/

    public String getCardNumData() {
        // Stored as one opaque string and not reset by the clear methods.
        return mShare.getString("CardNumData", "");
    }

    public void setCardNumData(String data) {
        mShare.edit().putString("CardNumData", data).commit();
    }

    public String getCarCodeData() {
        return mShare.getString("CarCodeData", "");
    }

    public void setCarCodeData(String data) {
        mShare.edit().putString("CarCodeData", data).commit();
    }

    /**
     * Defaults to the two-character text [] rather than empty text.
     */
    public String getHappyID() {
        return mShare.getString("happyID", "[]");
    }

    public void setHappyID(String ID) {
        mShare.edit().putString("happyID", ID).commit();
    }

    /**
     * 获取搜索记录
     */
    public String getSearchHistory() {
        // Empty text when nothing is saved; both clear methods empty it.
        return mShare.getString("SEARCH_HISTORY", "");
    }

    /**
     * 保存搜索历史
     */
    public void setSearchHistory(String Info) {
        mShare.edit().putString("SEARCH_HISTORY", Info).commit();
    }


    /**
     * Not reset by the clear methods, so the stored text stays after them.
     */
    public String getCrash() {
        return mShare.getString("crash", "");
    }

    public void setCrash(String crash) {
        mShare.edit().putString("crash", crash).commit();
    }

    //默认车牌号
    public String getDefaultCarNum() {
        // Emptied by both clear methods, together with DefaultCardCode.
        return mShare.getString("DefaultCarNum", "");
    }

    //默认车牌号
    public void setDefaultCarNum(String data) {
        mShare.edit().putString("DefaultCarNum", data).commit();
    }

    public String getDefaultCardCode() {
        return mShare.getString("DefaultCardCode", "");
    }

    public void setDefaultCardCode(String data) {
        mShare.edit().putString("DefaultCardCode", data).commit();
    }

    /**
     * Key mUserInfoId. It is emptied by both clear methods and not filled by saveUserInfo.
     */
    public String getUserInfoId() {
        return mShare.getString("mUserInfoId", "");
    }

    public void setUserInfoId(String userInfoId) {
        mShare.edit().putString("mUserInfoId", userInfoId).commit();
    }

    /**
     * Not reset by the clear methods.
     */
    public String getConnectUrl() {
        return mShare.getString("ConnectUrl", "");
    }


    public void setConnectUrl(String ConnectUrl) {
        mShare.edit().putString("ConnectUrl", ConnectUrl).commit();
    }

    public String getUSER_ID() {
        // Defaults to the text 1 when unset, but the clear methods store empty text, so a cleared
        // id reads as empty rather than 1.
        return mShare.getString("USER_ID", "1");
    }


    public void setUSER_ID(String userId) {
        mShare.edit().putString("USER_ID", userId).commit();
    }


    public int getDRIVER_ID() {
        // Returns 0 when unset or cleared; saveUserInfo parses it from DRIVER_ID.
        return mShare.getInt("DRIVER_ID", 0);
    }


    public void setDRIVER_ID(int driverId) {
        mShare.edit().putInt("DRIVER_ID", driverId).commit();
    }

    /**
     * Filled by saveUserInfo and emptied by both clear methods.
     */
    public String getBankCardNum() {
        return mShare.getString("BANK_CARD_NUM", "");
    }


    public void setBankCardNum(String bankCardNum) {
        mShare.edit().putString("BANK_CARD_NUM", bankCardNum).commit();
    }

    public String getBankCardImg() {
        return mShare.getString("BANK_CARD_IMG", "");
    }


    public void setBankCardImg(String bankCardImg) {
        mShare.edit().putString("BANK_CARD_IMG", bankCardImg).commit();
    }

    /**
     * Returns 0 when unset or cleared; saveUserInfo parses it from CAR_ID.
     */
    public int getCAR_ID() {
        return mShare.getInt("CAR_ID", 0);
    }


    public void setCAR_ID(int carId) {
        mShare.edit().putInt("CAR_ID", carId).commit();
    }

    /**
     * Key CUSTOM_IDENTITY, distinct from the customIdentity key read by getCustomIdentity, though
     * saveUserInfo writes the same value into both.
     */
    public String getCustomIDEntity() {
        return mShare.getString("CUSTOM_IDENTITY", "");
    }


    public void setCustomIDEntity(String customIdentity) {
        mShare.edit().putString("CUSTOM_IDENTITY", customIdentity).commit();
    }

    public String getCUSTOM_IDENTITY_IMG() {
        return mShare.getString("CUSTOM_IDENTITY_IMG", "");
    }


    public void setCUSTOM_IDENTITY_IMG(String customIdentityImg) {
        mShare.edit().putString("CUSTOM_IDENTITY_IMG", customIdentityImg).commit();
    }

    /**
     * Returns -1 when unset. clearAllsp1 writes -1, and clearAllsp leaves it as it was.
     */
    public int getCUSTOM_ROLE() {
        return mShare.getInt("CUSTOM_ROLE", -1);
    }


    public void setCUSTOM_ROLE(int customRole) {
        mShare.edit().putInt("CUSTOM_ROLE", customRole).commit();
    }

    /**
     * False by default and after clearing; saveUserInfo does not set it.
     */
    public boolean getCAR_STATUS() {
        return mShare.getBoolean("CAR_STATUS", false);
    }

    public void setCAR_STATUS(boolean CAR_STATUS) {
        mShare.edit().putBoolean("CAR_STATUS", CAR_STATUS).commit();
    }

    public boolean getDRIVER_STATUS() {
        return mShare.getBoolean("DRIVER_STATUS", false);
    }

    public void setDRIVER_STATUS(boolean DRIVER_STATUS) {
        mShare.edit().putBoolean("DRIVER_STATUS", DRIVER_STATUS).commit();
    }

    /**
     * False by default and after clearing; saveUserInfo does not set it.
     */
    public boolean getIsLogisticsInfo() {
        return mShare.getBoolean("IsLogisticsInfo", false);
    }

    public void setIsLogisticsInfo(boolean isLogisticsInfo) {
        mShare.edit().putBoolean("IsLogisticsInfo", isLogisticsInfo).commit();
    }

    /**
     * Empty by default and after clearing; saveUserInfo does not set it.
     */
    public String getCARD_ID() {
        return mShare.getString("CARD_ID", "");
    }


    public void setCARD_ID(String cardId) {
        mShare.edit().putString("CARD_ID", cardId).commit();
    }

    /**
     * False by default and not reset by the clear methods; getQrCode below behaves the same way.
     */
    public boolean getPushJoke() {
        return mShare.getBoolean("Joke", false);
    }

    public void setPushJoke(boolean Joke) {
        mShare.edit().putBoolean("Joke", Joke).commit();
    }

    public boolean getQrCode() {
        return mShare.getBoolean("QrCode", false);
    }

    public void setQrCode(boolean QrCode) {
        mShare.edit().putBoolean("QrCode", QrCode).commit();
    }


}
