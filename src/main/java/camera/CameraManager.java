package camera;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * The scanner's camera (CaptureActivity), after the ZXing Android demo's CameraManager. The
 * camera is a device: this is a plain stand-in. What is in front of it is the text of the system
 * property bdt.camera.code (the start command's -Dbdt.camera.code, or a test): once the driver is
 * open, each requested preview frame is a greyscale picture of that text as a QR code (none when
 * the property is empty). It has no torch. CaptureHandler decodes the frames.
 */
public final class CameraManager {

    public static final String CODE_PROPERTY = "bdt.camera.code";
    private static final int FRAME_SIZE = 400;

    private static CameraManager cameraManager;
    private boolean open;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera driver with this preview surface.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public void closeDriver() {
        open = false;
    }

    public void enableTorch() {
    }

    /**
     * Hands the next preview frame to the handler as message what (arg1 width, arg2 height, obj the
     * luminance bytes, one per pixel), when the driver is open and a code is in front of the camera.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        String text = System.getProperty(CODE_PROPERTY);
        if (!open || text == null || text.isEmpty()) {
            return;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, FRAME_SIZE, FRAME_SIZE, hints);
            byte[] frame = new byte[FRAME_SIZE * FRAME_SIZE];
            for (int y = 0; y < FRAME_SIZE; y++) {
                for (int x = 0; x < FRAME_SIZE; x++) {
                    frame[y * FRAME_SIZE + x] = matrix.get(x, y) ? 0 : (byte) 255;
                }
            }
            handler.obtainMessage(what, FRAME_SIZE, FRAME_SIZE, frame).sendToTarget();
        } catch (WriterException e) {
            // nothing the camera can show
        }
    }
}
