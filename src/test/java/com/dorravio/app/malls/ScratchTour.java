package com.dorravio.app.malls;

import android.app.Activity;
import android.content.Intent;

import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScratchTour extends AppTest {
    @Test
    public void tour() {
        PreManagerCustom.instance(RuntimeEnvironment.getApplication()).setFirstStart(false);
        login(PHONE, PASSWORD);
        String[] names = System.getProperty("tour", "").split(",");
        for (String n : names) {
            if (n.isEmpty()) continue;
            System.out.println("#### TOUR " + n);
            try {
                Activity a = AppHost.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), n));
                AppHost.settle();
                Activity shown = AppHost.current();
                System.out.println("#### SHOWN " + (shown == null ? null : shown.getClass().getName()));
                if (shown != null) for (String t : AppHost.visibleTexts(shown)) System.out.println("   | " + t);
            } catch (Throwable e) {
                System.out.println("#### FAIL " + n + ": " + e);
                e.printStackTrace(System.out);
            }
        }
    }
}
