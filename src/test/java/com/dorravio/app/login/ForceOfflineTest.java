/*
 * Drives two ways a logged-in session is ended from outside the app, and checks that both land on
 * LoginActivity with the isExit extra, the login flag cleared and AppConfig.offlineCode set. The
 * first test logs in through the UI and waits for the PushService that MainActivity starts to open
 * its web socket. It then logs the same customer in over plain HTTP with another device id. The
 * second test plants an unknown token in PreManagerCustom and opens a screen whose request is
 * rejected. AppHost.settle() follows each step so the broadcast and its receivers have run before
 * the current activity is read.
 */
package com.dorravio.app.login;

import android.app.Activity;
import android.app.Application;

import com.dorravio.app.bdt_common.service.PushService;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.home.activity.LoginActivity;
import com.dorravio.app.home.activity.NewJokeActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;
import com.dorravio.app.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.constants.AppConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Forced offline: an answer with a login-expiry code broadcasts FORCE_OFFLINE; the receivers
 * clear the session and open LoginActivity again.
 */
public class ForceOfflineTest extends AppTest {

    private Application app;
    private PreManagerCustom prefs;

    @Before
    public void guideSeen() {
        // prefs is read back after the app's screens have acted, so it is obtained for the same
        // application those screens run in.
        app = RuntimeEnvironment.getApplication();
        prefs = PreManagerCustom.instance(app);
        prefs.setFirstStart(false);
    }

    @Test
    public void loginOnAnotherDeviceSendsMainBackToLogin() throws Exception {
        Activity main = login(PHONE, PASSWORD);
        assertSame(MainActivity.class, main.getClass());
        // the push service MainActivity started, which the host runs
        PushService push = AppHost.service(PushService.class);
        assertNotNull("MainActivity starts the push service", push);
        // Polls at most 100 times, 50 ms apart (about 5 seconds), and stops as soon as the socket
        // exists and reports open; if it never opens, the loop just ends and the later assertions
        // decide the outcome.
        for (int i = 0; i < 100 && (push.webSocket == null || !push.webSocket.isOpen()); i++) {
            Thread.sleep(50);
        }
        AppHost.settle();

        loginOnAnotherDevice();
        AppHost.settle();
        Activity shown = AppHost.current();
        assertSame(LoginActivity.class, shown.getClass());
        assertTrue(shown.getIntent().getBooleanExtra("isExit", false));
        // This path gives -998, while the expired-session test below gives -999, so the code shows
        // which trigger ended the session.
        assertEquals(-998, AppConfig.offlineCode);
        assertFalse(prefs.getisLogin());
        assertEquals("", prefs.getToken());
    }

    @Test
    public void expiredSessionOnAnotherScreenGoesThroughForceOfflineReceiver() {
        // logged in earlier; the server no longer knows the session
        prefs.setIsLogin(true);
        prefs.setCustomID("1001");
        // Token and secret have the 32 and 16 character lengths that a password login stores in
        // LoginTest.
        prefs.setToken("ExpiredTokenExpiredTokenExpired0");
        prefs.setnextSecret("ExpiredSecret000");
        AppHost.start(NewJokeActivity.class);
        Activity shown = AppHost.current();
        assertSame(LoginActivity.class, shown.getClass());
        assertTrue(shown.getIntent().getBooleanExtra("isExit", false));
        assertEquals(-999, AppConfig.offlineCode);
        assertFalse(prefs.getisLogin());
    }

    /** The same customer logs in with the password on another phone. */
    private static void loginOnAnotherDevice() throws Exception {
        // All parameters travel in the query string and the POST body is empty; customImei names a
        // different phone from the one logged in through the UI.
        Request request = new Request.Builder().url("https://app.service.example/app/doLogin?userName=" + PHONE
                + "&pwd=" + PASSWORD + "&customImei=another-phone&clientType=4&type=1").post(okhttp3.RequestBody.create(null, new byte[0])).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // try-with-resources closes the response; success is judged by the raw JSON text
            // containing "code":1 rather than by parsing it.
            assertTrue(response.body().string().contains("\"code\":1"));
        }
    }
}
