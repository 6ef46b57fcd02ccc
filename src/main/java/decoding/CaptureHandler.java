package decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

import app.bdt.com.camera.CaptureActivity;

/**
 * The scanner's handler, after the ZXing Android demo's CaptureActivityHandler: it runs on the
 * main thread and hands a decoded code to CaptureActivity.handleDecode. A decode result arrives as
 * a DECODE_SUCCEEDED message whose obj is the zxing Result and whose data holds the barcode image
 * under BARCODE_BITMAP.
 */
public final class CaptureHandler extends Handler {

    public static final int DECODE_SUCCEEDED = 1;
    public static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureActivity activity;
    private boolean running;

    /**
     * decodeFormats and characterSet would configure the frame decoder; with no camera there are
     * no frames to decode.
     */
    public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        running = true;
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            Bundle bundle = message.getData();
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
            activity.handleDecode((Result) message.obj, barcode);
        }
    }

    /**
     * Stops decoding: pending results are dropped and later ones ignored.
     */
    public void quitSynchronously() {
        running = false;
        removeMessages(DECODE_SUCCEEDED);
    }
}
