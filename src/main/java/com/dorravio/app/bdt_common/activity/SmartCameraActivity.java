/*
 * Captures a photo of a document through a camera preview with an edge-detection mask and returns
 * the saved image path to the caller as the "data" extra. When a picture is taken the frame is
 * cropped to the detected area, written as a JPEG under external storage, and the activity
 * finishes with RESULT_OK. Gallery and system-camera alternatives are opened from the toolbar's
 * dialog and arrive back in onActivityResult. initData must run before initListeners, which
 * configures the mask, the scanner and the callback and then starts the preview. onResume and
 * onPause start and stop the preview with the activity.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.UpdateLoadImgDialog;
import com.google.android.cameraview.CameraImpl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.constants.AppConfig;
import me.pqpo.smartcameralib.MaskView;
import me.pqpo.smartcameralib.SmartCameraView;
import me.pqpo.smartcameralib.SmartScanner;

public class SmartCameraActivity extends BaseActivity {


    public SmartCameraView cameraView;
    public static final String SAVE_PREFIX = "test";
    /**
     * Evaluated once when the class loads, so every saved path uses the external storage root from
     * that moment.
     */
    public static final String STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    public CommonToolbar commonToolbar;
    public UpdateLoadImgDialog loadImgDialog;

    /**
     * Creates the storage directory if needed and returns an absolute path named prefix + current
     * milliseconds + ".jpeg"; no file is written.
     */
    public static String createImageFile(String prefix) {
        File dir = new File(STORAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File imageFile = null;
        if (!TextUtils.isEmpty(prefix)) {
            imageFile = new File(STORAGE_DIR, prefix + System.currentTimeMillis() + ".jpeg");
        }
        return imageFile.getAbsolutePath();
    }




    private void setupCallback() {
        cameraView.addCallback(new CameraImpl.Callback() {
            @Override
            public void onCameraOpened(CameraImpl cameraImpl) {
                super.onCameraOpened(cameraImpl);
            }
            @Override
            public void onPictureTaken(CameraImpl cameraImpl, final byte[] bytes) {
                super.onPictureTaken(cameraImpl, bytes);
                cameraView.cropJpegImage(bytes, new SmartCameraView.CropCallback() {
                    @Override
                    public void onCropped(Bitmap bitmap) {
                        // A null crop result is ignored: no toast, no result, and the camera
                        // screen stays open.
                        if (bitmap != null) {
                            // Path is STORAGE_DIR + "/test" + milliseconds + ".jpeg", so each
                            // capture writes a new file.
                            String photoPath = STORAGE_DIR + "/" + SAVE_PREFIX+System.currentTimeMillis() + ".jpeg";
                            File saved = saveBitmap(bitmap,photoPath);
                            // saveBitmap deletes the file when writing fails, so checking
                            // existence is how a failed save is detected here.
                            if (!saved.exists()) {
                                showShortToast("相机遇到错误,请从图库选择照片!");
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("data",photoPath);
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        }
                    }
                });
            }
        });
    }

    private void setupMask() {
        final MaskView maskView = (MaskView) cameraView.getMaskView();
        // Sets the mask's line style and scan animation; the scan line is hidden here and turned
        // on later in initListeners.
        maskView.setMaskLineColor(0xff00adb5);
        maskView.setShowScanLine(false);
        maskView.setScanLineGradient(0xff00adb5, 0x0000adb5);
        maskView.setMaskLineWidth(2);
        maskView.setMaskRadius(5);
        maskView.setScanSpeed(6);
        maskView.setScanGradientSpread(80);
        // Posted so it runs after layout, when the view's width is known. The height read is
        // replaced at once: the mask is 90% of the view width and 0.7 of that tall. A
        // 1080-pixel-wide view gives 972 by 680.
        cameraView.post(new Runnable() {
            @Override
            public void run() {
                float width = cameraView.getWidth() * 0.9f;
                int height = cameraView.getHeight();
                height = (int) (width * 0.7);
                maskView.setMaskSize((int) width, height);
            }
        });
        cameraView.setMaskView(maskView);
    }

    private void configureScanner() {
        // These are static fields shared by every SmartScanner user. reloadParams must be called
        // last to apply them.
        SmartScanner.DEBUG = true;
        SmartScanner.cannyThreshold1 = 20;
        SmartScanner.cannyThreshold2 = 50;
        SmartScanner.houghLinesThreshold = 130;
        SmartScanner.houghLinesMinLineLength = 80;
        SmartScanner.houghLinesMaxLineGap = 10;
        SmartScanner.gaussianBlurRadius = 3;
        SmartScanner.detectionRatio = 0.1f;
        SmartScanner.checkMinLengthRatio = 0.8f;
        SmartScanner.maxSize = 300;
        SmartScanner.angleThreshold = 5f;
        SmartScanner.reloadParams();
    }


    /**
     * 保存Bitmap
     */
    public static File saveBitmap(Bitmap bitmap, String path) {
        // Writes at JPEG quality 100. On IOException the partial file is deleted and the File is
        // still returned, so it may be missing.
        File file = new File(path);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    @Override
    public void initWidgets() {
        commonToolbar.getBtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog offers the other image sources; their results are handled in
                // onActivityResult.
                loadImgDialog.show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart_camera;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            // Result 10001 returns the picked image's path and closes only if a path can be
            // resolved. Result 1000 returns AppConfig.photoPath only when that file exists. Any
            // exception is ignored, and the screen stays open.
            if (requestCode == 10001 && data != null){
                Intent intent = new Intent();
                if(PickImage.getPathFromUri(this,data.getData())!=null) {
                    intent.putExtra("data",PickImage.getPathFromUri(this,data.getData()));
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }else if(requestCode==1000){

                if(resultCode==RESULT_OK){
                    File file=new File(AppConfig.photoPath);
                    if (file.exists()){
                        Intent intent = new Intent();
                        intent.putExtra("data",AppConfig.photoPath);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }else {
                        showShortToast("相机遇到错误,请从图库选择照片!");
                    }
                }

            }
        }catch (Exception e){

        }
    }

    @Override
    public void onPause() {
        // The camera is stopped before the superclass pause and started after the superclass
        // resume, so it runs only while the screen is in the foreground.
        cameraView.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.start();
    }

    @Override
    public void initListeners() {
        // Order matters: the dialog exists before any toolbar tap, and mask, scanner and callback
        // are set before the preview starts.
        loadImgDialog =  new UpdateLoadImgDialog(this);
        setupMask();
        configureScanner();
        setupCallback();
        ((MaskView) cameraView.getMaskView()).setShowScanLine(true);
        cameraView.start();
    }

    @Override
    public void initData() {
        // Views are looked up here; every other method that uses them depends on this running
        // first.
        cameraView = (SmartCameraView)findView(R.id.smart_camera);
        commonToolbar = (CommonToolbar)findView(R.id.common_toolbar);
    }
}
