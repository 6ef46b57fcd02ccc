package com.dorravio.app.host;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.LoginActivity;
import com.dorravio.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

    /** The user has allowed the permissions the app asks for (those of the manifest). */
    @Before
    public void allowPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /**
     * Logs in on LoginActivity with a phone and password, as a user would (switching the screen to
     * password login first); returns the screen shown after.
     */
    protected Activity login(String phone, String password) {
        Activity login = AppHost.start(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cb_login_type)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_login_tel)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        click(login, R.id.btn_login);
        return AppHost.current();
    }

    /** Clicks a view of the activity and lets the app settle. */
    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        AppHost.settle();
    }
}
