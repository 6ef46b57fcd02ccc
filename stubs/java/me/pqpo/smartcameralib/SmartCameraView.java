package me.pqpo.smartcameralib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.cameraview.CameraImpl;

/**
 * Stand-in for SmartCamera's SmartCameraView (a camera device): the CameraImpl view with a MaskView
 * over it. cropJpegImage decodes the JPEG and hands back the part under the mask's frame (the
 * whole image while no frame is set); the real library's native edge detection is not here.
 */
public class SmartCameraView extends CameraImpl {

    public interface CropCallback {
        void onCropped(Bitmap bitmap);
    }

    private MaskView maskView;

    public SmartCameraView(Context context) {
        this(context, null);
    }

    public SmartCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaskView(new MaskView(context));
    }

    public View getMaskView() {
        return maskView;
    }

    public void setMaskView(MaskView maskView) {
        if (this.maskView == maskView) {
            return;
        }
        if (this.maskView != null) {
            removeView(this.maskView);
        }
        this.maskView = maskView;
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void cropJpegImage(byte[] jpeg, CropCallback callback) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            callback.onCropped(null);
            return;
        }
        RectF frame = maskView.getMaskRect();
        if (getWidth() <= 0 || getHeight() <= 0 || frame.width() <= 0 || frame.height() <= 0) {
            callback.onCropped(bitmap);
            return;
        }
        float scaleX = bitmap.getWidth() / (float) getWidth();
        float scaleY = bitmap.getHeight() / (float) getHeight();
        int left = Math.max(0, (int) (frame.left * scaleX));
        int top = Math.max(0, (int) (frame.top * scaleY));
        int width = Math.min(bitmap.getWidth() - left, (int) (frame.width() * scaleX));
        int height = Math.min(bitmap.getHeight() - top, (int) (frame.height() * scaleY));
        callback.onCropped(Bitmap.createBitmap(bitmap, left, top, width, height));
    }
}
