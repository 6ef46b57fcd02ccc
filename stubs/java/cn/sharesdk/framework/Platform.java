package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform: the sharing platform a result is about, by name ("Wechat",
 * "WechatMoments", "QQ", ...).
 */
public class Platform {

    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
