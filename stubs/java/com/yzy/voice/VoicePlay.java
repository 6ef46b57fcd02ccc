package com.yzy.voice;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the yzy voice player (speaks a received amount through the device's speaker). There
 * is no speaker here: play logs what would be said and keeps it as the last text.
 */
public class VoicePlay {

    private static final String TAG = "VoicePlay";
    private static volatile VoicePlay instance;

    private final Context context;
    private String lastText;

    private VoicePlay(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static VoicePlay with(Context context) {
        if (instance == null) {
            synchronized (VoicePlay.class) {
                if (instance == null) {
                    instance = new VoicePlay(context);
                }
            }
        }
        return instance;
    }

    public void play(String money) {
        lastText = money;
        Log.i(TAG, "play: " + money);
    }

    public String getLastText() {
        return lastText;
    }
}
