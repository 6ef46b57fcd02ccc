/*
 * Covers route planning, whose search button checks both address fields before asking the map
 * search. It also covers the document camera, whose photo the test writes itself and hands back as
 * a capture result, and screens started only by class name. Each test starts its screens directly
 * through AppHost. It reads outcomes from toasts, result intents or the class of the activity
 * shown.
 */
package com.dorravio.app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.CommonPhotoViewActivity;
import com.dorravio.app.bdt_common.activity.ETCGroupInfoListActivity;
import com.dorravio.app.bdt_common.activity.HelpActivity;
import com.dorravio.app.bdt_common.activity.MessageSetUpActivity;
import com.dorravio.app.bdt_common.activity.RoutePlanningActivity;
import com.dorravio.app.bdt_common.activity.SmartCameraActivity;
import com.dorravio.app.bdt_common.view.UpdateLoadImgDialog;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.constants.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Route planning over the plain map stand-in, the document camera handing back a picture, and the screens nothing starts. */
public class MapAndCameraTest extends AppTest {

    @Test
    public void aRouteSearchNeedsBothEndsAndReportsWhatTheMapFinds() {
        login(PHONE, PASSWORD);
        RoutePlanningActivity route = (RoutePlanningActivity) AppHost.start(RoutePlanningActivity.class);
        // With both fields empty, only the start field's toast appears; once the start is filled,
        // the end field's toast follows.
        click(route, R.id.drive);
        assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
        ((AutoCompleteTextView) route.findViewById(R.id.start_search)).setText("石家庄站");
        click(route, R.id.drive);
        assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
        ((AutoCompleteTextView) route.findViewById(R.id.ent_search)).setText("太原南站");
        // The swap button exchanges the two fields, which is checked by reading them back
        // reversed.
        click(route, R.id.img_transformation);
        assertEquals("太原南站", ((AutoCompleteTextView) route.findViewById(R.id.start_search)).getText().toString());
        assertEquals("石家庄站", ((AutoCompleteTextView) route.findViewById(R.id.ent_search)).getText().toString());

        // the map search stand-in finds no route
        click(route, R.id.drive);
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDocumentCameraHandsBackThePictureTaken() throws Exception {
        Activity licence = AppHost.start(HelpActivity.class);
        // HelpActivity serves only as a caller waiting for a result under request code 7. It is
        // checked at the end to be on top again.
        licence.startActivityForResult(new Intent(licence, SmartCameraActivity.class), 7);
        AppHost.settle();
        SmartCameraActivity camera = (SmartCameraActivity) AppHost.current();
        // The toolbar's right button opens the choice dialog, taken as the latest dialog shown.
        // Its photo button fires the capture intent checked below.
        camera.commonToolbar.getBtnRight().performClick();
        UpdateLoadImgDialog choose = (UpdateLoadImgDialog) ShadowDialog.getLatestDialog();
        choose.btnPaizhao.performClick();
        AppHost.settle();

        // the camera app writes the picture where the screen asked
        Intent capture = AppHost.outsideIntents().get(AppHost.outsideIntents().size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The picture goes to AppConfig.photoPath, the path the result intent must carry back.
        // mkdirs covers a missing folder, and a small 32 by 20 PNG makes a real image file exist
        // there.
        File picture = new File(AppConfig.photoPath);
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with no data for the capture request the camera screen started, since
        // the picture is already on disk.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        AppHost.settle();

        // Either state passes, as the screen may be finishing or already destroyed after settling.
        assertTrue(camera.isFinishing() || camera.isDestroyed());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(picture.getPath(), shadowOf(camera).getResultIntent().getStringExtra("data"));
        assertTrue(AppHost.current() == licence);
    }

    @Test
    public void theScreensNothingStartsRunByName() {
        // the message settings are the signed-in driver's: signed out, the server's answer sends the app to login
        login(PHONE, PASSWORD);
        // Each screen is started by class name alone, with no extras. It must come up as that
        // class and not finish at once.
        for (Class<? extends Activity> screen : new Class[]{HelpActivity.class, MessageSetUpActivity.class,
                ETCGroupInfoListActivity.class, CommonPhotoViewActivity.class}) {
            Activity shown = AppHost.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName()));
            assertEquals(screen, shown.getClass());
            assertTrue(!shown.isFinishing());
        }
    }
}
