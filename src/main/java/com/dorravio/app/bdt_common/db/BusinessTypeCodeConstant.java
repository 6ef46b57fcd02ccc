/*
 * Maps numeric business-type codes, kept as string constants, to tab identifiers, and supplies
 * display text for those tabs. getTYpe parses a code and groups it into a tab string from "1" to
 * "8", falling back to "1" for unknown or unparsable input. getContent turns a null string into an
 * empty one. Both methods are static and keep no state, so they can be called in any order.
 */
package com.dorravio.app.bdt_common.db;

/**
 * @brief 业务代码对照表
 */
public class BusinessTypeCodeConstant {
    //会员登录
    public static final String BUSINESSTYEP_LOGIN = "1";
    //会员购买
    public static final String BUSINESSTYEP_MEMBERBUY = "2";
    //会员充值
    public static final String BUSINESSTYEP_MEMBERRECHARGE = "3";
    //会员交易取消
    public static final String BUSINESSTYEP_MEMBERBUYCANCEL = "4";
    //会员充值取消
    public static final String BUSINESSTYEP_MEMBERRECHARGECANCEL = "5";
    //商家充值
    public static final String BUSINESSTYEP_MERCHANTRECHARGE = "6";
    //商家充值取消
    public static final String BUSINESSTYEP_MERCHANTRECHARGECANCEL = "7";
    //会员充次卡
    public static final String BUSINESSTYEP_MERCHANT_RECHARGE_CARD = "8";
    //商家交易取消
    public static final String BUSINESSTYEP_MERCHANTBUYCANCEL = "9";
    //积分直接消费
    public static final String BUSINESSTYEP_INTEGRALBUY = "10";
    //积分直接消费取消
    public static final String BUSINESSTYEP_INTEGRALBUYCANCEL = "11";
    //积分添加
    public static final String BUSINESSTYEP_INTEGRALADD = "12";
    //积分添加取消
    public static final String BUSINESSTYEP_INTEGRALADDCANCEL = "13";
    //系统消息
    public static final String BUSINESSTYEP_SYSTEMMESSAGE = "14";
    //积分讨论
    public static final String BUSINESSTYEP_DISCUSS_INTEGRALADD = "18";
    //发送红包
    public static final String BUSINESSTYEP_SENDED_REDPACKAGE = "19";

    //服务助手
    public static final String BUSINESSTYEP_SNS = "20";
    //在线服务
    public static final String BUSINESSTYEP_ONLINE_WAITER = "21";
    //会员卡挂失
    public static final String BUSINESSTYEP_CARD_LOST = "22";
    //会员卡合并
    public static final String BUSINESSTYEP_CARD_MERGE = "23";
    /**
     * 账单赠送积分
     */
    public static final  String BUSINESSTYEP_BILL_INTEGRALADD="24";
    //客商登录:（客商登录)
    public static final String BUSINESSTYEP_GROUP_LOGIN = "25";
    //客户消息发送
    public static final String BUSINESSTYEP_CUSTOM_MESSAGE = "26";
    //账单红包
    public static final String BUSINESSTYEP_BILL_UIDSENDSROCE = "27";
    /**
     * 客户评论
     */
    public static final String BUSINESSTYEP_CUSTOM_CIRCLE = "28";
    /**
     * 商家发布账单后的微信推动--客商以会员类型登录
     */
    public static final String BUSINESSTYEP_GROUP_TO_USER_WX = "29";

    /**
     * 微信账单已待确认
     */
    public static final String BUSINESSTYEP_WECHAT_ACTIVE_BILL = "29";

    /**
     * 客商以会员发表评论
     */
    public static final String BUSINESSTYEP_CUSTOM_TO_GROUP_COMMENT = "30";


    /**
     * 会员回复无人机评论
     */

    public static final String BUSINESSTYEP_CUSTOM_TO__CUSTOM_COMMENT = "31";


    /**
     * 商家评论
     */
    public static final String BUSINESSTYEP_GROUP_TO_CUSTOM_COMMENT = "32";

    /**
     * 无人机评论
     */
    public static final String BUSINESSTYEP_USER_TO_GROUP_COMMENT = "33";

    /**
     * 回复用户消息
     */
    public static final String BUSINESSTYEP_USER_TO_USER_NEWS_COMMENT = "36";

    /**
     * Code 37; getTYpe places it in tab "3".
     */
    public static final String BUSINESSTYEP_GROUP_TO_USER_CONSUEME = "37";
    /**
     * TAB标识转换
     */
    public static String getTYpe(String type) {
        // The switch sets index. intType is the returned value and takes index only after the
        // switch finishes, so a parse failure leaves it at "1".
        String index = "1";
        String intType = "1";
        try {
            // Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
            // out-of-int-range text, and the catch below swallows it. Example: "abc" returns "1",
            // and " 3" with a leading space also returns "1".
            switch (Integer.parseInt(type)) {
                // Case labels without break fall through, so every label from here down to 43 ends
                // at index "3". Example: "22" returns "3".
                case 3:
                    // 会员充值
                case 2:
                    // 会员购买
                case 5:
                    // 会员充值取消
                case 7:
                    // 商家充值取消
                case 6:
                    // 商家充值
                case 8:
                    // 会员充次卡
                case 9:
                    // 商家交易取消
                case 22:// 会员卡挂失
                case 23: // 会员卡合并
                case 24:///赠送积分
                case 34:///扫生活账单
                case 37:
                case 43:
                    index = "3";
                    break;
                // Code 4 joins the codes 10 to 13 in tab "2", while code 9 goes to tab "3".
                case 4:
                case 10:
                case 11:
                case 12:
                case 13:
                    index = "2";
                    break;
                // Codes 17, 18 and 19 share tab "4".
                case 18: //积分讨论
                case 19://发送红包
                case 17:
                    index = "4";
                    break;
                // These labels group into tab "5". Only the block a label falls into matters, not
                // the order of the labels.
                case 20: //服务助手--官方群
                case 28: //商家社交
                case 30://商家回复无人机评论
                case 31://无人机回复商家评论
                case 26://商家发送无人机消息
                case 32://无人机评论 商家
                case 33://商家回复 无人机
                case 36:// 用户与用户一对一聊天回复
                    index = "5";
                    break;
                // Codes 21, 41, 44 and 53 each have their own branch; 44 and 53 both give "8".
                case 21:
                    index = "6";
                    break;
                case 41:
                    index = "7";
                    break;
                case 44:
                    index = "8";
                    break;
                case 53:
                    index = "8";
                    break;
                // Any other number, including 1, 14, 25 and both constants valued "29", gives "1".
                default:
                    index = "1";
                    break;
            }
            intType = index;
        } catch (Exception e) {
        }
        // Never null: either the switch result or the initial "1".
        return intType;
    }

    /**
     * TAB显示内容制定
     */
    public static String getContent(String string) {
        // Returns the input unchanged when it is non-null and an empty string for null, so callers
        // always get a non-null string.
        String content = "";
        if (string != null) {
            content = string;
        }
        return content;
    }

}
