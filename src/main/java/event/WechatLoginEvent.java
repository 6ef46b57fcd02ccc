package event;

/**
 * Posted by WXEntryActivity when WeChat sign-in comes back: type is the sign-in kind ("WX") and
 * payType the AppConfig.PAY_TYPE_WX marker of the screen that started it.
 */
public class WechatLoginEvent {
    public String type;
    public String payType;

    public WechatLoginEvent(String type, String payType) {
        this.type = type;
        this.payType = payType;
    }

    public String getType() {
        return type;
    }

    public String getPayType() {
        return payType;
    }
}
