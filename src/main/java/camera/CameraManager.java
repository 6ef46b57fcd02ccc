package camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera (CaptureActivity), after the ZXing Android demo's CameraManager. The
 * camera is a device: this is a plain stand-in that opens no camera, gives no preview frames and
 * has no torch. A decoded code reaches CaptureActivity through its handler (CaptureHandler) or
 * handleDecode.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Would open the camera driver with this preview surface; there is no camera to open.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
    }

    public void closeDriver() {
    }

    public void enableTorch() {
    }
}
