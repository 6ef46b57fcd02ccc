/*
 * Exposes three share methods to JavaScript in a WebView. Each method ignores its argument and
 * forwards a fixed code to ShareCallback: bds_weixin sends 1, bds_qzone sends 2 and bds_tsina
 * sends 3.
 */
package app.ui;

import android.webkit.JavascriptInterface;

public class ShareJsBridge {

    public ShareCallback callback;

    public ShareJsBridge(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * 分享到微信
     */
    @JavascriptInterface
    public void bds_weixin(int url) {
        callback.onShare(1);

    }

    /**
     * 分享到QQ空间
     */
    @JavascriptInterface
    public void bds_qzone(int url) {
        callback.onShare(2);

    }

    /**
     * 分享到微博
     */
    @JavascriptInterface
    public void bds_tsina(int url) {
        callback.onShare(3);
    }

}
