package cn.sharesdk.onekeyshare;

/**
 * Stand-in for ShareSDK's OnekeyShareTheme: the look of the share panel.
 */
public enum OnekeyShareTheme {
    CLASSIC
}
