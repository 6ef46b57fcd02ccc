/*
 * Unlike ShareSDK's OnekeyShare, whose show opens a share panel or shares to the set platform,
 * this show shares nothing. The set values are only logged, and a set callback always gets onError
 * on the main thread, never onComplete or onCancel.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mob.MobSDK;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Stand-in for ShareSDK's OnekeyShare. Sharing goes to an outside service (WeChat, QQ, ...) that
 * is not here, so show never shares: it keeps what would be shared and reports to the callback, on
 * the main thread, onError when MobSDK was not initialised or no platform app can take the share,
 * never onComplete.
 */
public class OnekeyShare {

    private static final String TAG = "OnekeyShare";

    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void setTheme(OnekeyShareTheme theme) {
        params.put("theme", theme);
    }

    public void setDialogMode(boolean dialogMode) {
        params.put("dialogMode", dialogMode);
    }

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImageData(Bitmap imageData) {
        params.put("imageData", imageData);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setVenueName(String venueName) {
        params.put("venueName", venueName);
    }

    public void setVenueDescription(String venueDescription) {
        params.put("venueDescription", venueDescription);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Log.i(TAG, "share " + params);
        final Platform platform = new Platform((String) params.get("platform"));
        final Throwable error = MobSDK.getContext() == null
                ? new IllegalStateException("MobSDK.init was not called")
                : new UnsupportedOperationException("no sharing platform is available");
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(platform, Platform.ACTION_SHARE, error);
            }
        });
    }
}
