/*
 * Checks that the application Robolectric creates is BdtApp, that it stores itself in
 * AppConfig.appContext, and that its router turns a route path into a started activity.
 */
package com.dorravio.app;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.home.activity.LoginActivity;
import com.dorravio.app.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.constants.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** BdtApp's start: created from the manifest, its router resolving the routes that arouter-compiler built. */
public class BdtAppTest extends AppTest {

    @Test
    public void startResolvesRoutes() {
        assertSame(BdtApp.class, RuntimeEnvironment.getApplication().getClass());
        assertSame(RuntimeEnvironment.getApplication(), AppConfig.appContext);

        // No context is passed to navigation(), so the test reads the started intent from the
        // application's shadow.
        ARouter.getInstance().build("/home/LoginActivity").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
