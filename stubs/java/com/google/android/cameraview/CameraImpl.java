package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cameraview CameraImpl that SmartCamera bundles (a camera device): a plain view.
 * start opens the "camera" (callbacks get onCameraOpened), stop closes it, and takePicture hands
 * the callbacks a small grey JPEG of the view's size that it makes itself.
 */
public class CameraImpl extends FrameLayout {

    public abstract static class Callback {

        public void onCameraOpened(CameraImpl cameraImpl) {
        }

        public void onPictureTaken(CameraImpl cameraImpl, byte[] data) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean opened;

    public CameraImpl(Context context) {
        this(context, null);
    }

    public CameraImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        opened = true;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        opened = false;
    }

    /**
     * No camera is read here: the picture is a grey JPEG the size of the view (640x480 before
     * layout), posted to the main Looper, and only after start; a real camera device hands back
     * the captured image instead.
     */
    public void takePicture() {
        if (!opened) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : 640;
        int height = getHeight() > 0 ? getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        final byte[] jpeg = out.toByteArray();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onPictureTaken(CameraImpl.this, jpeg);
                }
            }
        });
    }
}
