/*
 * Walks the violation query, the licence check and the local photo album through their screens,
 * asserting toasts, input hints and the result pages' text. The album test registers
 * MediaStoreStandIn under the media store authority and fills it with three small real JPEGs, so
 * PhotoAlbumActivity lists actual files. It then picks up to a two-image limit and reads the
 * album's result intent. The private helpers tap a tick with a pause, write a JPEG, and read a
 * TextView's text.
 */
package com.dorravio.app.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.PhotoAlbumActivity;
import com.dorravio.app.home.activity.PhotoViewerActivity;
import com.dorravio.app.home.activity.WeizhangActivity;
import com.dorravio.app.home.activity.WeizhangResultActivity;
import com.dorravio.app.home.activity.YanzhenActivity;
import com.dorravio.app.home.activity.YanzhenResultActivity;
import com.dorravio.app.host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.localfile.LocalFileItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The violation query, the vehicle licence check, and the local photo album with its viewer. */
public class VehicleToolsTest extends ContentTest {

    @Test
    public void violationsOfAPlateAreQueriedWithTheTailsOfVinAndEngineNumber() {
        loginWithLocation();
        WeizhangActivity query = (WeizhangActivity) AppHost.start(WeizhangActivity.class);
        // no licence bound yet: the app offers to bind one; not now
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());
        bind.findViewById(R.id.but_sure_dialog).performClick();
        assertFalse(bind.isShowing());
        // tv_select shows the plate-prefix choices as one string, trailing space included.
        assertEquals("冀 京 ", text(query, R.id.tv_select));

        EditText plate = (EditText) query.findViewById(R.id.ed_cashier_car_code);
        plate.setText("京A");
        // The hints are read after typing the plate prefix, so they reflect the frame and engine
        // tail lengths the app asks for with that plate.
        assertEquals("输入车架号后6位", ((EditText) query.findViewById(R.id.et_shuruchejia)).getHint().toString());
        assertEquals("输入发动机号后0位", ((EditText) query.findViewById(R.id.et_shurufadongji)).getHint().toString());

        // With the frame and engine fields still empty, the query is refused for an incomplete
        // frame number.
        click(query, R.id.btn_chexun);
        assertEquals("请输入完整的车架号", ShadowToast.getTextOfLatestToast());
        plate.setText("冀A12345");
        ((EditText) query.findViewById(R.id.et_shuruchejia)).setText("A12345");
        ((EditText) query.findViewById(R.id.et_shurufadongji)).setText("999999");
        click(query, R.id.btn_chexun);
        // A full plate with frame tail A12345 but engine tail 999999 is rejected as not matching
        // the plate.
        assertEquals("车架号或发动机号与车牌不符", ShadowToast.getTextOfLatestToast());

        ((EditText) query.findViewById(R.id.et_shurufadongji)).setText("DM2420");
        // Engine tail DM2420 matches, so the result page opens: 2 violations, 5 points and a 300
        // fine, with the plate shown.
        click(query, R.id.btn_chexun);
        Activity result = AppHost.current();
        assertSame(WeizhangResultActivity.class, result.getClass());
        assertEquals("违章数 2", text(result, R.id.tv_weizhangcishu));
        assertEquals("扣分 5", text(result, R.id.tv_koufenzongshu));
        assertEquals("罚款 ¥300", text(result, R.id.tv_fakuanjine));
        assertTrue(AppHost.visibleTexts(result).contains("冀A12345"));
    }

    @Test
    public void aLicenceIsCheckedByPlateAndColour() {
        loginWithLocation();
        YanzhenActivity check = (YanzhenActivity) AppHost.start(YanzhenActivity.class);
        EditText plate = (EditText) check.findViewById(R.id.et_yanzhen_carnum);
        plate.setText("冀A1");
        click(check, R.id.btn_confrim_yanzhen);
        // A three-character plate is refused as malformed, and the clear icon then empties the
        // field.
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        click(check, R.id.iv_yanzhen_cannel_carnum);
        assertEquals("", plate.getText().toString());

        plate.setText("冀A12345");
        // The two radio choices select a colour. The stub finds no licence for this plate under
        // radio_service12, but finds one under radio_service1.
        click(check, R.id.radio_service12);
        click(check, R.id.btn_confrim_yanzhen);
        assertEquals("未查询到该车辆的行驶证信息", ShadowToast.getTextOfLatestToast());

        click(check, R.id.radio_service1);
        click(check, R.id.btn_confrim_yanzhen);
        Activity result = AppHost.current();
        assertSame(YanzhenResultActivity.class, result.getClass());
        // Result fields are plain strings with their units appended.
        assertEquals("LFWSRXRJ0J1A12345", text(result, R.id.tv_yanzhen_result_vcode));
        assertEquals("25000kg", text(result, R.id.tv_yanzhen_result_count_weight));
        assertEquals("0mm", text(result, R.id.tv_yanzhen_result_i_length));
        assertEquals("6850mm", text(result, R.id.tv_yanzhen_result_o_length));
        // Confirming finishes the result page, which returns the user to YanzhenActivity.
        click(result, R.id.btn_yanzhen_result_confirm);
        assertSame(YanzhenActivity.class, AppHost.current().getClass());
    }

    @Test
    public void albumListsTheDevicesImagesAndReturnsThePickedOnes() throws Exception {
        List<String> images = new ArrayList<>();
        // Writes three JPEGs, photo1 to photo3, into the app cache dir. Their paths become the
        // provider's rows, in list order.
        for (int i = 1; i <= 3; i++) images.add(image("photo" + i + ".jpg"));
        MediaStoreStandIn.images = images;
        // Registering the provider under MediaStore.AUTHORITY routes the album's media queries to
        // it. images has to be set before this call.
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);

        // as a comment screen asks for at most two more pictures
        PhotoAlbumActivity album = (PhotoAlbumActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity.class).putExtra("residueNum", 2));
        // residueNum 2 caps the selection at two images.
        assertEquals(3, album.photos.size());
        RecyclerView grid = album.recyclerView;
        // Positions 2 and 0 are picked. The third pick, position 1, would exceed the cap of two,
        // so it is refused with a toast.
        pick(grid, 2);
        pick(grid, 0);
        pick(grid, 1);
        assertEquals("最多选2张", ShadowToast.getTextOfLatestToast());

        // Tapping an image rather than its tick opens the viewer at that index: position 1 of 3
        // shows "2/3".
        clickItem(grid, 1);
        Activity viewer = AppHost.current();
        assertSame(PhotoViewerActivity.class, viewer.getClass());
        assertEquals("2/3", text(viewer, R.id.tv_bar_photoNum));
        click(viewer, R.id.iv_back_photoviewer);

        // Publishing finishes the album with RESULT_OK and the picked items under selectpicture.
        click(album, R.id.tv_fabu_public);
        assertTrue(album.isFinishing());
        @SuppressWarnings("unchecked")
        List<LocalFileItem> picked = (List<LocalFileItem>) shadowOf(album).getResultIntent().getSerializableExtra("selectpicture");
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(2, picked.size());
        // Exactly two items come back, and the assertion fixes their order as image 0 first, then
        // image 2.
        assertEquals(images.get(0), picked.get(0).getLocalUrl());
        assertEquals(images.get(2), picked.get(1).getLocalUrl());
    }

    /** Taps an image's tick; the app takes taps on the same control within a second as one, so the user waits. */
    private static void pick(RecyclerView grid, int position) throws InterruptedException {
        row(grid, position).findViewById(R.id.iv_photoalbum_tag).performClick();
        AppHost.settle();
        // settle lets the click's handling finish first. Sleeping 1100 ms then outlasts the
        // one-second window, so the next tap counts as a separate tap.
        Thread.sleep(1100);
    }

    /**
     * Writes an 8x8 ARGB bitmap as a JPEG at quality 90 into the cache dir and returns its
     * absolute path. Because the file is real, the provider's SIZE column reports its actual
     * length.
     */
    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Reads a view's text as a String. The cast fails with a ClassCastException if the id belongs
     * to something other than a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The device's media store (the host's part): the JPEG images of the gallery, newest first. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * The paths query serves, in row order. The field is static because Robolectric creates
         * the provider instance itself, so the test fills the list before building the provider.
         */
        static List<String> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it holds no other state to set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns follow the caller's projection. selection, its arguments and sortOrder are
            // not applied, so rows come back in list order. For three images, the _ID values run
            // 1, 2, 3.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < images.size(); i++) {
                File file = new File(images.get(i));
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.Images.Media._ID:
                            row[c] = i + 1;
                            break;
                        case MediaStore.Images.Media.DATA:
                            row[c] = file.getAbsolutePath();
                            break;
                        case MediaStore.Images.Media.SIZE:
                            row[c] = file.length();
                            break;
                        // Any requested column other than _ID, DATA or SIZE is filled with the
                        // file's name.
                        default:
                            row[c] = file.getName();
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as image/jpeg, whatever it points to.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing here: insert returns null, and delete and update report 0
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
