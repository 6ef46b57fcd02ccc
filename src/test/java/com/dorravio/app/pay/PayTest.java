package com.dorravio.app.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorravio.app.bdt_common.view.keyview.PasswordView;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.driver2.LoginPresenter;
import article.view.ArticleView;
import model.ApiResult;

/**
 * Base of the pay area's tests: customer 1001 is logged in. Through LoginActivity (AppTest.login);
 * where the screen stored no session, the session is stored in PreManagerCustom the way
 * LoginPresenter does, by LoginPresenter itself.
 */
public abstract class PayTest extends AppTest {
    /** Seeded pay password of customer 1001 (stubs/server/data/33.json). */
    protected static final String PAY_PASSWORD = "112233";

    @Before
    public void signIn() {
        logIn();
    }

    /** Logs customer 1001 in (again): the session and the customer's row, as the server now holds it, in PreManagerCustom. */
    protected void logIn() {
        logIn(PHONE, PASSWORD);
    }

    /** Logs a seeded customer in (stubs/server/data/33.json). */
    protected void logIn(String phone, String password) {
        PreManagerCustom prefs = PreManagerCustom.instance(RuntimeEnvironment.getApplication());
        prefs.setIsLogin(false);
        final Activity shown = login(phone, password);
        if (prefs.getisLogin()) return;
        new LoginPresenter(new ArticleView.ArticleActionView() {
            public void onVerifyCodeSent(ApiResult<Object> obj) { }
            public void showVerifyCodeError(String msg) { }
            public void showLoginError(String msg) { }
            public void onLoggedIn() { }
            public void showNetworkError(String msg) { }
            public void showLoading() { }
            public void dismissLoading() { }
            public Context getContext() { return shown; }
        }).login(phone, password, "", true);
        for (int i = 0; i < 40 && !prefs.getisLogin(); i++) AppHost.settle(250);
        if (!prefs.getisLogin()) throw new IllegalStateException("no session for " + phone);
    }

    /** The station code a station shows for paying there: group 2001, cashier 3001 (data/53.json sells there). */
    protected static final String STATION = "{\"userName\":\"王站长\",\"userID\":\"3001\",\"groupID\":\"2001\",\"groupName\":\"示例加油站\"}";

    /** Lets the app run until the condition holds (network answers may take a while), at most ten seconds. */
    protected static void settleUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) AppHost.settle(250);
    }

    /** Lets the app run until the screen on top shows this text (answers from the server may take a while). */
    protected static Activity waitForText(String text) {
        settleUntil(() -> AppHost.current() != null && AppHost.visibleTexts(AppHost.current()).contains(text));
        return AppHost.current();
    }

    /** Types into an input as a user does: the field gets the focus first. */
    protected static void type(Activity activity, int id, String text) {
        EditText edit = (EditText) activity.findViewById(id);
        edit.requestFocus();
        edit.setText(text);
        AppHost.settle();
    }

    /** Enters the pay password on the number pad of the password sheet that is showing. */
    protected static void typePayPassword(String password) {
        PopupWindow sheet = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PasswordView view = find(sheet.getContentView(), PasswordView.class);
        GridView pad = view.keyboard;
        for (char c : password.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            pad.performItemClick(pad.getChildCount() > position ? pad.getChildAt(position) : null, position, position);
        }
        AppHost.settle();
    }

    /** The text of the QR code an image view shows (needs @GraphicsMode(NATIVE)), read as a station's scanner reads it. */
    protected static String shownCode(android.widget.ImageView image) throws Exception {
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // the image is the code alone (a one-module margin): read it as a pure code, whatever its data
        java.util.Map<com.google.zxing.DecodeHintType, Object> hints = new java.util.EnumMap<>(com.google.zxing.DecodeHintType.class);
        hints.put(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source)), hints).getText();
    }

    /** A station's till takes a customer's pay code for num units of a price row (model 53); the server's answer. */
    protected static String stationTakes(String payCode, String priceId, String num) throws Exception {
        return till("payByCode?pay_code=" + payCode + "&priceId=" + priceId + "&num=" + num + "&operator=%E7%8E%8B%E7%AB%99%E9%95%BF");
    }

    /** A request of the station's till to the back end (its /pos/ paths); the answer. */
    protected static String till(String pathAndQuery) throws Exception {
        java.net.URL url = new java.net.URL("http://app.service.example/pos/" + pathAndQuery);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Taps a row of a list: the row's first view that takes clicks. */
    protected static void clickRow(Activity activity, int listId, int position) {
        ViewGroup list = (ViewGroup) activity.findViewById(listId);
        View clickable = clickable(list.getChildAt(position));
        clickable.performClick();
        AppHost.settle();
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the dialog shown last. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> out = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
