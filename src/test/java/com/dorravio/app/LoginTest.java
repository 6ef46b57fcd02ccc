package com.dorravio.app;

import android.app.Activity;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    @Test
    public void passwordLoginStoresTheSession() {
        Activity after = login(PHONE, PASSWORD);
        PreManagerCustom prefs = PreManagerCustom.instance(RuntimeEnvironment.getApplication());
        System.out.println("after login: " + after.getClass().getName());
        assertTrue(prefs.getisLogin());
        assertEquals("1001", prefs.getCustomID());
    }
}
