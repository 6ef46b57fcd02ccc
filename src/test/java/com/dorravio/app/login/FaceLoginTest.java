/*
 * Checks face login in two cases: on a device with no earlier login, and on one where the server
 * has recorded logins. Before each test the device gets a fixed device id and the first-start
 * guide is marked as seen, so logins made through login() count as this device's. With one
 * account, the face button goes straight to the face check. With two, FaceLoginActivity lists them
 * to choose from. Every path ends in the failed check, which leaves the user logged out.
 */
package com.dorravio.app.login;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.home.activity.FaceLoginActivity;
import com.dorravio.app.home.activity.LoginActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Face login (LoginActivity's face button, FaceLoginActivity): the server lists the accounts that
 * logged in on this device; the face check itself is the RPSDK stand-in, which never passes.
 */
public class FaceLoginTest extends AppTest {

    /**
     * The app's preferences singleton, used to read the login flag after each attempt.
     */
    private PreManagerCustom prefs;

    @Before
    public void device() {
        Context app = RuntimeEnvironment.getApplication();
        // A fixed device id makes every login in a test count as the same device's.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("865000000000001");
        prefs = PreManagerCustom.instance(app);
        prefs.setFirstStart(false);
    }

    @Test
    public void faceLoginFindsTheDevicesAccountThenRunsTheFaceCheck() {
        Activity login = AppHost.start(LoginActivity.class);
        click(login, R.id.btn_face_login);
        assertEquals("该设备没有登录过的账号，请先用手机号登录", ShadowToast.getTextOfLatestToast());

        // Logging in on this device records the account, so the same button now reaches the face
        // check.
        login(PHONE, PASSWORD);
        login = AppHost.start(LoginActivity.class);
        click(login, R.id.btn_face_login);
        assertEquals("认证失败", ShadowToast.getTextOfLatestToast());
        // The latest dialog must already be closed once the failed check is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertSame(LoginActivity.class, AppHost.current().getClass());
        assertFalse(prefs.getisLogin());
    }

    @Test
    public void severalAccountsOnTheDeviceArePickedOnFaceLoginActivity() {
        login(PHONE, PASSWORD);
        // A second account's login on the same device makes two entries for the picker.
        login("13800000002", "654321");
        Activity login = AppHost.start(LoginActivity.class);
        click(login, R.id.btn_face_login);

        Activity pick = AppHost.current();
        assertSame(FaceLoginActivity.class, pick.getClass());
        RecyclerView list = pick.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Laying the list out in a 1000-pixel square makes the RecyclerView bind its rows to child
        // views, which getChildAt needs.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        assertEquals("13800000002", ((TextView) list.getChildAt(1).findViewById(R.id.tv_phone_code)).getText().toString());
        list.getChildAt(1).performClick();
        // performClick on the row does not settle the app the way click() does, so the test
        // settles explicitly before reading the toast.
        AppHost.settle();
        assertEquals("认证失败", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getisLogin());
    }
}
