package com.dorravio.app.cards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.bdt.com.camera.CaptureActivity;
import app.constants.AppConfig;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.keyview.PasswordView;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the cards area's tests: a logged-in session of the seeded customer 1001, signed in
 * through LoginActivity and the home tab as the app does.
 */
public abstract class CardsTest extends AppTest {
    /** Pay password of customer 1001 (stubs/server/data/33.json). */
    protected static final String PAY_PASSWORD = "112233";

    /** The second seeded customer, 1002: cards 5003, 5004 (main card) and 5006 (ETC). */
    protected static final String PHONE_2 = "13800000002";
    protected static final String PASSWORD_2 = "654321";

    @Before
    public void device() {
        // Each test is a new start of the app: no toast, no preferences object or folders of an earlier one.
        ToastUtil.toast = null;
        ToastUtil.oldMsg = null;
        PreManagerCustom.preManager = null;
        AppConfig.appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bdt";
        AppConfig.cacheDir = AppConfig.appDir + "/cache";
        // The phone is on vibrate, so the scan screen plays no beep (its sound file cannot be
        // opened on this host's JVM without --add-opens java.base/java.io).
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    protected void signIn() {
        signIn(PHONE, PASSWORD);
    }

    protected void signIn(String phone, String password) {
        signInAtHome(phone, password);
    }

    /** Starts a screen by name after signing in. */
    protected Activity open(Class<? extends Activity> cls) {
        signIn();
        return AppHost.start(cls);
    }

    protected static Activity open(Intent intent) {
        return AppHost.start(intent);
    }

    /** The dialog shown last (CustomDialog, AlertDialog...). */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the shown view whose text is this (a button of a dialog, an item...) and lets the app settle. */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view \"" + text + "\" in " + texts(root));
        v.performClick();
        AppHost.settle();
    }

    /** Clicks the nearest clickable view around the shown text (a list row, a menu item...) and lets the app settle. */
    protected static void clickRow(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view \"" + text + "\" in " + texts(root));
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        AppHost.settle();
    }

    protected static void clickText(Dialog dialog, String text) {
        clickText(dialog.getWindow().getDecorView(), text);
    }

    protected static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Types into the first text field of the dialog. */
    protected static void type(Dialog dialog, String text) {
        EditText edit = first(dialog.getWindow().getDecorView(), EditText.class);
        edit.setText(text);
    }

    /** Types digits on the pay-password keypad (PasswordView) of the popup shown last ("<" deletes one), and lets the app settle. */
    protected static void keypad(String digits) {
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        keypad(popup.getContentView(), digits);
    }

    /** Types digits on the pay-password keypad (PasswordView) within this view. */
    protected static void keypad(View root, String digits) {
        PasswordView view = first(root, PasswordView.class);
        for (char c : digits.toCharArray()) {
            int position = c == '<' ? 11 : c == '0' ? 10 : c - '1';
            view.keyboard.performItemClick(null, position, position);
        }
        AppHost.settle();
    }

    /** One row of the back end's model table, read through its /app/query (null when none matches). */
    protected static JsonObject row(int model, String column, String value) {
        String par = "{\"modelID\":" + model + ",\"filters\":[{\"link\":\"\",\"name\":\"" + column + "\",\"expr\":\"=\",\"objVal\":\"" + value + "\"}]}";
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("https://app.service.example/app/query")
                .post(new FormBody.Builder().add("par", par).build()).build()).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return answer.has("data") && answer.getAsJsonArray("data").size() > 0 ? answer.getAsJsonArray("data").get(0).getAsJsonObject() : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String cell(int model, String column, String value, String wanted) {
        JsonObject row = row(model, column, value);
        return row == null || !row.has(wanted) ? null : row.get(wanted).getAsString();
    }

    /** A user's pause between two taps on the same control (OnSafetyClickListener drops a second tap within a second). */
    protected static void pause() {
        try {
            Thread.sleep(OnSafetyClickListener.MIN_CLICK_DELAY_TIME);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The camera screen (CaptureActivity) on top answers the scan it was started for with this text. */
    protected static Activity scanned(String text) {
        Activity capture = AppHost.current();
        if (!(capture instanceof CaptureActivity)) throw new AssertionError("no scan screen on top: " + capture);
        capture.setResult(Activity.RESULT_OK, new Intent().putExtra("uuid", text));
        capture.finish();
        AppHost.settle();
        return AppHost.current();
    }

    protected static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = first(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts a user sees on the screen, joined by " | ". */
    protected static String texts(Activity activity) {
        return String.join(" | ", AppHost.visibleTexts(activity));
    }

    protected static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    protected static String texts(View v) {
        List<String> out = new java.util.ArrayList<>();
        collect(v, out);
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
