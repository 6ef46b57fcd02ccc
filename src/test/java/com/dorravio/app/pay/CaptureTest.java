/*
 * Tests the scanner opened from the pay-code screen. The text the camera decodes is set through
 * the CameraManager.CODE_PROPERTY system property before the tap and cleared after each test. A
 * "$" followed by the encrypted station code leads to CashierActivity showing that station, while
 * a card's printed code leaves the pay-code screen on top. With the camera permission denied and
 * no location fix, the capture screen still opens and asks for the camera.
 */
package com.dorravio.app.pay;

import android.Manifest;
import android.app.Activity;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.activity.CashierActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.bdt.com.camera.CaptureActivity;
import app.constants.AppConfig;
import app.net2.CryptoUtil;
import camera.CameraManager;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest extends PayTest {

    @After
    public void nothingInFrontOfTheCamera() {
        // System properties last for the whole JVM, so clearing this keeps one test's scanned code
        // from reaching the next test's scanner.
        System.clearProperty(CameraManager.CODE_PROPERTY);
    }

    @Test
    public void scannedStationCodeOpensItsCashier() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The scanned value is "$" followed by CryptoUtil.encrypt of STATION. That is the form
        // that routes to the station's cashier.
        System.setProperty(CameraManager.CODE_PROPERTY, "$" + CryptoUtil.encrypt(STATION));
        Activity payCode = PayCodeTest.openPayCode();
        click(payCode, com.dorravio.app.main.R.id.ll_sys); // the scanner opens, its camera sees the station code

        Activity cashier = AppHost.current();
        assertTrue(String.valueOf(cashier), cashier instanceof CashierActivity);
        assertTrue(AppHost.visibleTexts(cashier).contains("示例加油站"));
    }

    @Test
    public void otherCodesAreNotRoutedToACashier() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty(CameraManager.CODE_PROPERTY, "NO. 8600000000005001"); // a card's printed code
        Activity payCode = PayCodeTest.openPayCode();
        click(payCode, com.dorravio.app.main.R.id.ll_sys);
        // After scanning a non-station code, the pay-code activity itself must still be on top.
        assertTrue(String.valueOf(AppHost.current()), AppHost.current() == payCode);
    }

    @Test
    public void merchantScanWithNoLocationYetStillAsksForTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity payCode = PayCodeTest.openPayCode();
        // The location is cleared after the pay-code screen opens and before the tap, so the scan
        // starts with no fix.
        AppConfig.currentLocation = null; // the phone has no fix yet
        click(payCode, com.dorravio.app.main.R.id.ll_sys);
        Activity capture = AppHost.current();
        assertTrue(String.valueOf(capture), capture instanceof CaptureActivity);
        // The capture screen's most recent permission request must include CAMERA.
        assertTrue(Arrays.asList(shadowOf(capture).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
    }
}
