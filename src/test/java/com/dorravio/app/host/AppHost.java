package com.dorravio.app.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app, as a device's system would do it: starts the activities
 * that the app asks for (explicit intents of this package), keeps them in a back stack, finishes
 * them when they finish, hands results back, and runs the main looper while the app's own code
 * (timers, network callbacks) goes on. It also runs the services the app starts (created once,
 * a start command per start, destroyed when stopped) and, through Robolectric's real-bind mode, the
 * services it binds. The start command and the tests use it alike.
 */
public final class AppHost {
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final List<Intent> outside = new ArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    static {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    private AppHost() {
    }

    /** Starts an activity as "am start" would, on a new back stack, and lets the app settle. */
    public static Activity start(Intent intent) {
        // the app's earlier run ends: its screens and services go, and what they asked for on the
        // way out (stopping services, starting screens) is dropped
        while (!stack.isEmpty()) {
            destroy(stack.remove(stack.size() - 1));
        }
        stopServices();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // dropped
        }
        shadowOf(app).clearStartedServices();
        while (shadowOf(app).getNextStoppedService() != null) {
            // dropped
        }
        outside.clear();
        // the device plays any sound the app hands its MediaPlayer (a scanner's beep...)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        launch(intent);
        settle();
        return current();
    }

    public static Activity start(Class<? extends Activity> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The intent of the manifest's launcher activity. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        ActivityInfo info = found.get(0).activityInfo;
        return main.setClassName(info.packageName, info.name);
    }

    /** A service the app started and has not stopped, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        return c == null ? null : (T) c.get();
    }

    public static Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Intents for other apps (dialer, settings, browser...) that the app started. */
    public static List<Intent> outsideIntents() {
        return outside;
    }

    /** Runs the app until it is quiet: no task due within a second and nothing started for a while. */
    public static void settle() {
        settle(3000);
    }

    public static void settle(long realMillis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + realMillis;
        long quietSince = System.currentTimeMillis();
        long virtualBudget = 3000;
        while (System.currentTimeMillis() < end || (networkBusy() && System.currentTimeMillis() < end + 15000)) {
            main.idle();
            boolean moved = followStarts() | dropFinished();
            // While a request is on its way the clock stands still, so timers don't use up the
            // budget before its answer arrives.
            boolean waiting = !moved && networkBusy();
            if (!moved && !waiting) {
                Duration next = main.getNextScheduledTaskTime();
                long due = next.toMillis() - android.os.SystemClock.uptimeMillis();
                if (!main.isIdle() || (due >= 0 && due <= 1000 && virtualBudget > 0 && next.toMillis() > 0)) {
                    long step = Math.max(due, 1);
                    main.idleFor(Duration.ofMillis(step));
                    virtualBudget -= step;
                    moved = true;
                }
            }
            if (moved) {
                quietSince = System.currentTimeMillis();
            } else if (waiting) {
                quietSince = System.currentTimeMillis();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * True while an OkHttp call is on its way (OkHttp names the thread of a running asynchronous
     * call "OkHttp " and the URL, from sending until its callback has returned).
     */
    private static boolean networkBusy() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Thread[] threads = new Thread[root.activeCount() + 16];
        int n = root.enumerate(threads, true);
        for (int i = 0; i < n; i++) {
            if (threads[i].getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    private static boolean followStarts() {
        boolean moved = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName c = next.getComponent();
            if (c == null) {
                ResolveInfo ri = app.getPackageManager().resolveActivity(next, 0);
                if (ri != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
                    c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                    next.setComponent(c);
                }
            }
            if (c == null || !app.getPackageName().equals(c.getPackageName())) {
                outside.add(next);
                continue;
            }
            launch(next);
            moved = true;
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            startService(next);
            moved = true;
        }
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = next.getComponent() == null ? null : services.remove(next.getComponent().getClassName());
            if (c != null) {
                c.destroy();
                moved = true;
            }
        }
        return moved;
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        if (intent.getComponent() == null) {
            outside.add(intent);
            return;
        }
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> c = services.get(name);
        if (c == null) {
            try {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("not in the build: " + name, e);
            }
            services.put(name, c);
            c.create();
        }
        c.withIntent(intent).startCommand(0, services.size());
    }

    private static void stopServices() {
        for (ServiceController<? extends Service> c : services.values()) {
            try {
                c.destroy();
            } catch (RuntimeException ignored) {
                // a service of an earlier run that is already gone
            }
        }
        services.clear();
    }

    @SuppressWarnings("unchecked")
    private static void launch(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("not in the build: " + intent.getComponent().getClassName(), e);
        }
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if ((intent.getFlags() & clear) == clear) {
            while (!stack.isEmpty()) {
                destroy(stack.remove(stack.size() - 1));
            }
        } else if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (!top.get().isFinishing()) {
                top.pause().stop();
            }
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
        surfacesCreated(c.get().getWindow().getDecorView());
    }

    /** The display gives the shown window's SurfaceViews their surfaces (a camera preview...). */
    private static void surfacesCreated(View v) {
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                surfacesCreated(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static boolean dropFinished() {
        boolean moved = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            ShadowActivity finished = shadowOf(c.get());
            destroy(c);
            moved = true;
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                Activity below = top.get();
                Intent request = c.getIntent();
                shadowOf(below).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
                if (!below.isFinishing()) {
                    top.restart().resume();
                }
            }
        }
        return moved;
    }

    private static void destroy(ActivityController<? extends Activity> c) {
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already past that state
            try {
                c.destroy();
            } catch (RuntimeException alsoIgnored) {
                // nothing left to do
            }
        }
    }

    /** The texts a user sees on the activity: every shown TextView (buttons and edits too). */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t == null || t.length() == 0) {
                t = ((TextView) v).getHint();
            }
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
