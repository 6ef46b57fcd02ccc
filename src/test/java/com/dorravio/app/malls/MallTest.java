package com.dorravio.app.malls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.keyview.PasswordView;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** Base of the malls' tests: the seeded customer 1001 logged in, and ways to look at and drive the screens. */
public abstract class MallTest extends AppTest {
    /** Pay password of customer 1001 (stubs/server/data/33.json). */
    protected static final String PAY_PASSWORD = "112233";

    @Before
    public void freshStart() {
        // Each test is a new start of the app: no toast or preferences object of an earlier one.
        ToastUtil.toast = null;
        ToastUtil.oldMsg = null;
        PreManagerCustom.preManager = null;
        PreManagerCustom.instance(RuntimeEnvironment.getApplication()).setFirstStart(false);
    }

    /** Logs in as customer 1001 and starts the screen as the system would. */
    protected Activity open(Class<? extends Activity> cls) {
        signIn();
        return AppHost.start(cls);
    }

    protected Activity open(Intent intent) {
        signIn();
        return AppHost.start(intent);
    }

    /** Logs in as customer 1001 on the login screen, then leaves the home screen it opens (back). */
    protected void signIn() {
        Activity home = login(PHONE, PASSWORD);
        home.finish();
        AppHost.settle();
    }

    protected static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The shown texts of a view tree, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The shown view whose text is this, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of a type in a tree, or null. */
    protected static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown view with this text, or the nearest clickable one around it, and lets the app settle. */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppHost.settle();
    }

    protected static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    protected static void clickText(Dialog dialog, String text) {
        clickText(dialog.getWindow().getDecorView(), text);
    }

    /** Taps row i of a list (ListView, GridView...) as a user would and lets the app settle. */
    protected static void tapRow(AdapterView<?> list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        AppHost.settle();
    }

    /** Taps item i of a RecyclerView (laid out first, as the screen shows it) and lets the app settle. */
    protected static void tapItem(RecyclerView list, int i) {
        item(list, i).performClick();
        AppHost.settle();
    }

    protected static View item(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        if (holder == null) throw new AssertionError("no item " + i + " of " + list.getAdapter().getItemCount());
        return holder.itemView;
    }

    /** The texts of item i of a RecyclerView. */
    protected static List<String> itemTexts(RecyclerView list, int i) {
        return texts(item(list, i));
    }

    /** Types digits on the pay-password keypad of the popup shown last, and lets the app settle. */
    protected static void keypad(String digits) {
        PasswordView view = first(popup().getContentView(), PasswordView.class);
        for (char c : digits.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            view.keyboard.performItemClick(null, position, position);
        }
        AppHost.settle();
    }

    /** A user's pause between two taps on the same control (OnSafetyClickListener drops a second tap within a second). */
    protected static void pause() {
        try {
            Thread.sleep(OnSafetyClickListener.MIN_CLICK_DELAY_TIME);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The rows of a model that the back end now holds where column = value, read through its /app/query. */
    protected static List<JsonObject> rows(int model, String column, String value) {
        String par = "{\"modelID\":" + model + ",\"filters\":[{\"link\":\"\",\"name\":\"" + column + "\",\"expr\":\"=\",\"objVal\":\"" + value + "\"}]}";
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("https://app.service.example/app/query")
                .post(new FormBody.Builder().add("par", par).build()).build()).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            List<JsonObject> rows = new ArrayList<>();
            if (answer.has("data")) {
                JsonArray data = answer.getAsJsonArray("data");
                for (int i = 0; i < data.size(); i++) rows.add(data.get(i).getAsJsonObject());
            }
            return rows;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One cell of the first row where column = value, or null. */
    protected static String cell(int model, String column, String value, String wanted) {
        List<JsonObject> rows = rows(model, column, value);
        return rows.isEmpty() || !rows.get(0).has(wanted) ? null : rows.get(0).get(wanted).getAsString();
    }
}
