package com.dorravio.app.pay;

import android.Manifest;
import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.activity.CashierActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import app.bdt.com.camera.CaptureActivity;
import app.net2.CryptoUtil;
import camera.CameraManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest extends PayTest {

    @After
    public void nothingInFrontOfTheCamera() {
        System.clearProperty(CameraManager.CODE_PROPERTY);
    }

    /** The preview surface comes up, as the display does once the scanner shows. */
    static void surfaceReady(Activity capture) {
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        AppHost.settle();
    }

    @Test
    public void scannedStationCodeOpensItsCashier() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty(CameraManager.CODE_PROPERTY, "$" + CryptoUtil.encrypt(STATION));
        Activity payCode = PayCodeTest.openPayCode();
        click(payCode, com.dorravio.app.main.R.id.ll_sys);
        Activity capture = AppHost.current();
        assertTrue(capture instanceof CaptureActivity);
        surfaceReady(capture);

        assertTrue(capture.isFinishing() || capture.isDestroyed());
        Activity cashier = AppHost.current();
        assertTrue(String.valueOf(cashier), cashier instanceof CashierActivity);
        assertTrue(AppHost.visibleTexts(cashier).contains("示例加油站"));
    }
}
