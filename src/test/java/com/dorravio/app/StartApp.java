package com.dorravio.app;

import android.app.Activity;
import android.content.Intent;

import com.dorravio.app.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command: mvn -B test -Dtest=StartApp [-Dactivity=fully.qualified.ActivityName]
 * Robolectric creates BdtApp from the manifest; this launches the manifest's launcher (or the named
 * activity, as "am start" would), lets the app's own code run and navigate, then prints the
 * activity on screen with its visible texts and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        com.dorravio.stub.StubServer.start();
        String name = System.getProperty("activity");
        Intent intent = name == null || name.isEmpty()
                ? AppHost.launcherIntent()
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        AppHost.start(intent);
        AppHost.settle(Long.getLong("settle", 5000L));
        Activity shown = AppHost.current();
        System.out.println("== Activity on screen: " + (shown == null ? "none" : shown.getClass().getName()));
        if (shown != null) {
            for (String t : AppHost.visibleTexts(shown)) {
                System.out.println("   " + t);
            }
            File png = AppHost.screenshot(shown, new File("target/screenshots/" + shown.getClass().getSimpleName() + ".png"));
            System.out.println("== Screenshot: " + png.getAbsolutePath());
        }
    }
}
