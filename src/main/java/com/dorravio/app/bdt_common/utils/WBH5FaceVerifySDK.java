package com.dorravio.app.bdt_common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Face check inside an H5 page: when the page asks for a video file, the front camera records it
 * and the clip goes back to the page. Other file requests are left to the caller.
 */
public class WBH5FaceVerifySDK {
    public static final int VIDEO_REQUEST = 0x11;
    public static WBH5FaceVerifySDK instance;
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> filePathCallback;

    public static synchronized WBH5FaceVerifySDK getInstance() {
        if (instance == null) {
            instance = new WBH5FaceVerifySDK();
        }
        return instance;
    }

    /**
     * Settings the verification page needs: scripts, DOM storage, file access and video that
     * plays without a tap.
     */
    public void setWebViewSettings(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    /**
     * True when the request is for a video and the recording was started.
     */
    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity,
                                       WebChromeClient.FileChooserParams fileChooserParams) {
        String[] types = fileChooserParams.getAcceptTypes();
        if (types == null) {
            return false;
        }
        for (String type : types) {
            if (type != null && type.contains("video")) {
                this.filePathCallback = filePathCallback;
                recordVideo(activity);
                return true;
            }
        }
        return false;
    }

    public boolean recordVideoForApiBelow21(ValueCallback<Uri> uploadMsg, String acceptType, Activity activity) {
        if (acceptType != null && acceptType.contains("video")) {
            this.uploadMessage = uploadMsg;
            recordVideo(activity);
            return true;
        }
        return false;
    }

    /**
     * Hands the recorded clip (or nothing, when cancelled) to the page. True when the result was
     * the face recording.
     */
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST) {
            return false;
        }
        Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            filePathCallback = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
        return true;
    }

    private void recordVideo(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        activity.startActivityForResult(intent, VIDEO_REQUEST);
    }
}
