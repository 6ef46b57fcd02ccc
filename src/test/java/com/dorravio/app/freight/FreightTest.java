package com.dorravio.app.freight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorravio.app.host.AppTest;
import com.dorravio.stub.StubServer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the freight area's tests: a driver signed in on the login screen, with the home tab loaded
 * (the region cache among its data), as after a user's login.
 */
public abstract class FreightTest extends AppTest {
    /** A seeded driver with a truck, a driver's licence on file and waybills (stubs/server/data/33.json). */
    protected static final String TRUCKER_PHONE = "13900000012";
    protected static final String TRUCKER_PASSWORD = "888888";

    /** The driver the tests of a class act as; the freight board's tests use the first seeded user. */
    protected String[] driver() {
        return new String[]{PHONE, PASSWORD};
    }

    @Before
    public void signIn() {
        signInAtHome(driver()[0], driver()[1]);
    }

    /**
     * Lets the app run until the condition holds (a reply may still be on its way when the main
     * looper goes quiet); fails after ten seconds.
     */
    protected static void until(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting: " + what + " (on screen: " + com.dorravio.app.host.AppHost.current()
                        + ", last toast: " + lastToast() + ")");
            }
            com.dorravio.app.host.AppHost.settle(300);
        }
    }

    /** The texts of each row of a list, as the user sees them when scrolling through it. */
    protected static List<String> rowTexts(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            StringBuilder text = new StringBuilder();
            collectTexts(row, text);
            rows.add(text.toString().trim());
        }
        return rows;
    }

    /** The texts of each row of a recycler list, as the user sees them when scrolling through it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static List<String> rowTexts(android.support.v7.widget.RecyclerView list) {
        List<String> rows = new ArrayList<>();
        if (list.getAdapter() == null) return rows;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            StringBuilder text = new StringBuilder();
            collectTexts(row(list, i).itemView, text);
            rows.add(text.toString().trim());
        }
        return rows;
    }

    /** Taps row i of a recycler list, and lets the app settle. */
    protected static void clickRow(android.support.v7.widget.RecyclerView list, int i) {
        row(list, i).itemView.performClick();
        com.dorravio.app.host.AppHost.settle();
    }

    /** Taps the view with this id in row i of a recycler list, and lets the app settle. */
    protected static void clickInRow(android.support.v7.widget.RecyclerView list, int i, int id) {
        row(list, i).itemView.findViewById(id).performClick();
        com.dorravio.app.host.AppHost.settle();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static android.support.v7.widget.RecyclerView.ViewHolder row(android.support.v7.widget.RecyclerView list, int i) {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder;
    }

    private static void collectTexts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Clicks the view with this id on the dialog shown last, and lets the app settle. */
    protected static void clickDialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(id);
        if (view == null) throw new AssertionError("no such view on the dialog");
        view.performClick();
        com.dorravio.app.host.AppHost.settle();
    }

    /** True when the dialog shown last is showing and holds this text. */
    protected static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return false;
        StringBuilder texts = new StringBuilder();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts.toString().contains(text);
    }

    /** Clicks the button (or clickable text) with this text on the dialog shown last, and lets the app settle. */
    protected static void clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = findText(dialog.getWindow().getDecorView(), text);
        if (button == null) throw new AssertionError("no button \"" + text + "\" on the dialog");
        button.performClick();
        com.dorravio.app.host.AppHost.settle();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && v.hasOnClickListeners() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the toast shown last. */
    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A small picture file, as a photo the user would pick. */
    protected static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the last request the activity made to another app (gallery, camera) with OK and data. */
    protected static void answerOutside(Activity activity, Intent data) {
        List<Intent> outside = com.dorravio.app.host.AppHost.outsideIntents();
        if (outside.isEmpty()) throw new AssertionError("the app asked no other app");
        org.robolectric.Shadows.shadowOf(activity).receiveResult(outside.get(outside.size() - 1), Activity.RESULT_OK, data);
        com.dorravio.app.host.AppHost.settle();
    }

    /** Picks this file in the gallery the activity opened. */
    protected static void pickInGallery(Activity activity, File file) {
        answerOutside(activity, new Intent().setData(Uri.fromFile(file)));
    }

    /** The server's row of a model with this value in the column. */
    protected static Map<String, String> row(int model, String column, String value) {
        List<Map<String, String>> rows = StubServer.rows(model);
        for (Map<String, String> row : rows) if (value.equals(row.get(column))) return row;
        throw new AssertionError("no row " + column + "=" + value + " in model " + model);
    }

    /** The text a view of the activity shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into an edit of the activity. */
    protected static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a picture of the form, chooses the gallery on the upload dialog and picks a new picture. */
    protected static void pickPicture(Activity form, int picture, String name) throws Exception {
        click(form, picture);
        clickDialogView(com.dorravio.app.R.id.btn_xiangce);
        pickInGallery(form, photo(name));
    }

    /** The rows of a list once it holds this many (a reply may still be on its way). */
    protected static List<String> rowsOf(AdapterView<?> list, int count) {
        until(count + " rows", () -> rowTexts(list).size() == count);
        return rowTexts(list);
    }

    protected static List<String> rowsOf(android.support.v7.widget.RecyclerView list, int count) {
        until(count + " rows", () -> rowTexts(list).size() == count);
        return rowTexts(list);
    }

    /** Clicks a view and lets the app run until the list shows other rows than before. */
    protected static void clickForNewRows(android.app.Activity activity, int id, AdapterView<?> list) {
        List<String> before = rowTexts(list);
        click(activity, id);
        until("the list changed", () -> !rowTexts(list).equals(before));
    }
}
