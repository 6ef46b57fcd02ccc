package com.dorravio.app.host;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.db.MyAddressDBHelper;
import com.dorravio.app.bdt_common.db.NotificationDBhelpter;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.CrashUtils;
import com.dorravio.app.home.activity.LoginActivity;
import com.dorravio.app.main.activity.MainActivity;
import com.dorravio.stub.StubServer;

import app.constants.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the back-end stand-in runs with its seed data, and the app is driven
 * through AppHost as the start command drives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    /** Seeded users (stubs/server/data/33.json). */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    @Before
    public void startServer() {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Each test is a new run of the app, whose files live in the test's own folders: the app's
     * process-wide state (paths worked out once, the preferences and database helpers kept as
     * singletons, the file provider's roots, the default event bus) starts over: the screens of
     * earlier tests must not hear this one's events, nor a delivery to the main thread that an
     * earlier test's looper dropped hold up this one's.
     */
    @Before
    public void newProcess() throws Exception {
        AppConfig.appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bdt";
        AppConfig.cacheDir = AppConfig.appDir + "/cache";
        CrashUtils.filePath = AppConfig.cacheDir + "/crash/crash.log";
        PreManagerCustom.preManager = null;
        NotificationDBhelpter.noticDBhelpter = null;
        MyAddressDBHelper.dbHelper = null;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * The app's process ends with the test, and the crash handler its BdtApp installed with it: the next
     * test's app (maybe of another sandbox, whose CrashHandler is another class) finds the JVM's default
     * handler (none) before it, as on a device, not a handler that hands back to its own.
     */
    @After
    public void endProcess() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** The user has allowed the permissions the manifest asks for (login and the main screen check them). */
    @Before
    public void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
    }

    /** Logs in on LoginActivity with a phone and password, as a user would; returns the screen shown after. */
    protected Activity login(String phone, String password) {
        // a user who signs in has been through the first-start guide
        PreManagerCustom.instance(RuntimeEnvironment.getApplication()).setFirstStart(false);
        Activity login = AppHost.start(LoginActivity.class);
        // the screen opens in SMS-code mode; the check box switches to the password (and clears it)
        ((CheckBox) login.findViewById(R.id.cb_login_type)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_login_tel)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.btn_login);
        // the answer comes over the network: wait for its toast (success or refusal)
        for (int i = 0; i < 40 && ShadowToast.shownToastCount() == toasts; i++) {
            AppHost.settle(250);
        }
        AppHost.settle();
        return AppHost.current();
    }

    /** Logs in on LoginActivity and lets the home tab that opens load its data (the region cache among them), as after a user's login. */
    protected Activity signInAtHome(String phone, String password) {
        Activity shown = login(phone, password);
        if (!(shown instanceof MainActivity)) throw new IllegalStateException("login of " + phone + " shows " + shown);
        AppHost.settle();
        return shown;
    }

    /** Clicks a view of the activity and lets the app settle. */
    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        AppHost.settle();
    }
}
