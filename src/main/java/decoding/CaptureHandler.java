package decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import app.bdt.com.camera.CaptureActivity;
import camera.CameraManager;

/**
 * The scanner's handler, after the ZXing Android demo's CaptureActivityHandler: it runs on the
 * main thread, asks the camera for a preview frame, decodes it with ZXing and hands a decoded code
 * to CaptureActivity.handleDecode. A decode result arrives as a DECODE_SUCCEEDED message whose obj
 * is the zxing Result and whose data holds the barcode image under BARCODE_BITMAP.
 */
public final class CaptureHandler extends Handler {

    public static final int DECODE_SUCCEEDED = 1;
    public static final int DECODE = 2;
    public static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running;

    /**
     * decodeFormats and characterSet configure the frame decoder (null: every format, the
     * decoder's own character set).
     */
    public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        running = true;
        activity.drawViewfinder();
        CameraManager.get().requestPreviewFrame(this, DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == DECODE_SUCCEEDED) {
            Bundle bundle = message.getData();
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
            activity.handleDecode((Result) message.obj, barcode);
        }
    }

    private void decode(byte[] frame, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no readable code in the frame; the stand-in camera's next frame would be the same
            return;
        } finally {
            reader.reset();
        }
        int[] pixels = source.renderThumbnail();
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, source.getThumbnailWidth(), source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        Message found = obtainMessage(DECODE_SUCCEEDED, result);
        Bundle bundle = new Bundle();
        bundle.putParcelable(BARCODE_BITMAP, bitmap);
        found.setData(bundle);
        found.sendToTarget();
    }

    /**
     * Stops decoding: pending frames and results are dropped and later ones ignored.
     */
    public void quitSynchronously() {
        running = false;
        removeMessages(DECODE);
        removeMessages(DECODE_SUCCEEDED);
    }
}
