package com.dorravio.app.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;
import com.dorravio.app.main.activity.MainActivity;
import com.lzy.okgo.OkGo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.bdt.com.camera.CaptureActivity;
import app.constants.AppConfig;
import com.google.zxing.Result;
import okhttp3.Dispatcher;

/**
 * Base of the main-shell tests. Each test starts as a new process would: fresh preferences (the
 * app keeps its preferences object in a static field), a new event bus and no location fix. A test can store a
 * session the way the password login stores it (LoginPresenter, request 580) without going through
 * LoginActivity, and can read and add rows at the back end through its model API.
 */
public abstract class ShellTest extends AppTest {

    /** A seeded driver with a certified car and driver record (stubs/server/data/33.json). */
    protected static final String DRIVER_PHONE = "13800000003";
    protected static final String DRIVER_PASSWORD = "111111";

    @Before
    public void freshProcess() throws Exception {
        PreManagerCustom.preManager = null;
        AppConfig.currentLocation = null;
        AppConfig.offlineCode = 0;
        AppConfig.currentPage = "";
        phoneOnVibrate();
    }

    /** The app's requests end within the test that made them, not in the next one. */
    @After
    public void answerOpenRequests() {
        settleNetwork();
    }

    protected static PreManagerCustom prefs() {
        return PreManagerCustom.instance(RuntimeEnvironment.getApplication());
    }

    /** Logs in as the seeded driver and starts the app from its launcher: MainActivity. */
    protected static MainActivity startMain(String phone, String password) throws Exception {
        storeSession(phone, password);
        AppHost.start(AppHost.launcherIntent());
        settleNetwork();
        Activity shown = AppHost.current();
        if (!(shown instanceof MainActivity)) {
            throw new AssertionError("expected MainActivity, shown: " + shown);
        }
        return (MainActivity) shown;
    }

    /**
     * Lets the app run until its requests are answered and handled: AppHost.settle() alone returns
     * after a quiet spell, which a slow first TLS handshake can outlast.
     */
    protected static void settleNetwork() {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            AppHost.settle();
            if (!busy()) {
                // a call that ended just now has posted its callback: run it
                shadowOf(Looper.getMainLooper()).idle();
                if (!busy() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                    return;
                }
            }
        }
    }

    private static boolean busy() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        return d.runningCallsCount() + d.queuedCallsCount() > 0;
    }

    /**
     * The scanner on top (CaptureActivity) decodes this code, as its camera decoder would, and hands
     * it back to the screen that opened it. The phone is on vibrate, so the scanner does not open its
     * beep sound (closing the sound's AssetFileDescriptor needs java.io opened to Robolectric on Java 17).
     */
    protected static void decodeOnScanner(String code) {
        Activity scanner = AppHost.current();
        if (!(scanner instanceof CaptureActivity)) {
            throw new AssertionError("expected the scanner, shown: " + scanner);
        }
        ((CaptureActivity) scanner).handleDecode(new Result(code, null, null, null), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        settleNetwork();
    }

    /** The scanner opens with the phone on vibrate (see decodeOnScanner). */
    protected static void phoneOnVibrate() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    /**
     * The screen the last click asked for, taken before the host starts it: this checks where each
     * entry leads, not the screens of other areas.
     */
    protected static Intent nextStart() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen was started");
        }
        return next;
    }

    /** The tab MainActivity shows: the one fragment that is visible. */
    protected static Fragment visible(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertTrue("two tabs shown", shown == null);
                shown = f;
            }
        }
        return shown;
    }

    /** Leaves the screen on top and comes back to MainActivity. */
    protected static void back(MainActivity main) {
        Activity top = AppHost.current();
        if (top != main) {
            top.finish();
            AppHost.settle();
        }
        if (AppHost.current() != main) {
            throw new AssertionError("expected MainActivity back, shown: " + AppHost.current());
        }
    }

    /** Signs in at the back end's /app/doLogin and stores the answer as LoginPresenter does. */
    protected static void storeSession(String phone, String password) throws Exception {
        JSONObject answer = new JSONObject(http("GET", "/app/doLogin?userName=" + phone + "&pwd="
                + URLEncoder.encode(password, "UTF-8") + "&customImei=&clientType=4&type=1", null));
        JSONObject row = answer.getJSONArray("data").getJSONObject(0);
        PreManagerCustom p = prefs();
        p.clearAllsp();
        p.setIsLogin(true);
        p.setCustomID(row.getString("CUSTOM_ID"));
        p.setcustomName(row.getString("CUSTOM_NAME"));
        p.setToken(answer.getString("desc"));
        p.setnextSecret(answer.getString("nextSecret"));
        p.setUSER_ID(row.getString("USER_ID"));
        p.setCAR_ID(Integer.parseInt(row.getString("CAR_ID")));
        p.setDRIVER_ID(Integer.parseInt(row.getString("DRIVER_ID")));
        p.settelephoneNum(row.getString("CUSTOM_MOBILE"));
        p.setCUSTOM_ROLE(Integer.parseInt(row.getString("CUSTOM_ROLE")));
        p.settelephoneNum1(row.getString("CUSTOM_MOBILE"));
        p.setCustomAddress(row.getString("CUSTOM_ADDRESS"));
        p.setCustomAliasName(row.getString("CUSTOM_ALIAS"));
        p.setCustomIdentity(row.getString("CUSTOM_IDENTITY"));
        p.setCustomAuth(row.getString("CUSTOM_AUTH"));
        p.setRegisterTime(row.getString("CREATE_TIME"));
        p.setCustomPayPwd(row.getString("PAY_PWD"));
        p.setIsPwd(true);
        p.setPwd(row.getString("CUSTOM_PWD"));
        p.setRank(row.getString("CUSTOM_RANK"));
        p.setCustomPk(row.getString("pk"));
        p.setGroupID(Integer.parseInt(row.getString("GROUP_ID")));
        p.setGroupName(row.getString("GROUP_NAME"));
        p.setType(true);
        p.setFirstStart(false);
    }

    /** Another login of the same account at the back end (as from another phone); the app's token is then replaced. */
    protected static void loginElsewhere(String phone, String password) throws Exception {
        http("GET", "/app/doLogin?userName=" + phone + "&pwd=" + URLEncoder.encode(password, "UTF-8") + "&customImei=other&clientType=4&type=1", null);
    }

    /** The back end's rows of a model whose column has the value (all rows when column is null). */
    protected static List<Map<String, String>> serverRows(int modelId, String column, Object value) throws Exception {
        JSONObject query = new JSONObject().put("modelID", modelId).put("length", -1);
        JSONArray filters = new JSONArray();
        if (column != null) {
            filters.put(new JSONObject().put("name", column).put("link", "").put("expr", "=").put("objVal", String.valueOf(value)));
        }
        query.put("filters", filters);
        JSONObject answer = new JSONObject(http("POST", "/app/query", "par=" + URLEncoder.encode(query.toString(), "UTF-8")));
        List<Map<String, String>> rows = new ArrayList<>();
        JSONArray data = answer.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject o = data.getJSONObject(i);
            Map<String, String> row = new LinkedHashMap<>();
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String k = keys.next();
                row.put(k, o.isNull(k) ? null : o.getString(k));
            }
            rows.add(row);
        }
        return rows;
    }

    /** Adds a row to a model at the back end, through its /app/upsert. */
    protected static void serverInsert(int modelId, String... columnsAndValues) throws Exception {
        JSONArray filters = new JSONArray();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            filters.put(new JSONObject().put("name", columnsAndValues[i]).put("link", "$insert").put("objVal", columnsAndValues[i + 1]));
        }
        JSONObject query = new JSONObject().put("modelID", modelId).put("filters", filters);
        http("POST", "/app/upsert", "par=" + URLEncoder.encode(query.toString(), "UTF-8"));
    }

    private static String http(String method, String pathAndQuery, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.service.example" + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }
}
