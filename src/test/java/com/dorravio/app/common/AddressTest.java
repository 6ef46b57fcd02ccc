/*
 * Drives the address editor under Robolectric. Each test opens EditAddressActivity from a
 * HelpActivity host, fills the name, phone and detail fields and taps save. It then reads the
 * local addressrecord table through MyAddressDBUtil to see what was kept. The region can only be
 * set through SelectCityActivity, whose three picks in turn return to the same editor and fill one
 * dash-joined field. Refusals are checked through the latest toast, and each refused save must
 * leave the table empty.
 */
package com.dorravio.app.common;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.EditAddressActivity;
import com.dorravio.app.bdt_common.activity.HelpActivity;
import com.dorravio.app.bdt_common.activity.SelectCityActivity;
import com.dorravio.app.bdt_common.db.AddressRecord;
import com.dorravio.app.bdt_common.db.MyAddressDBUtil;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** EditAddressActivity with SelectCityActivity over the regions of the stand-in, into the local addressrecord database. */
public class AddressTest extends AppTest {

    /**
     * Starts the editor for a new address from a host screen, passing the string to startFirst
     * unchanged. With "t" the saved record reports isFirst() true; the other tests pass "f".
     * settle() runs the queued start so that current() is the editor.
     */
    private static EditAddressActivity openNew(String first) {
        Activity from = AppHost.start(HelpActivity.class);
        EditAddressActivity.startFirst(from, first);
        AppHost.settle();
        return (EditAddressActivity) AppHost.current();
    }

    /** Taps the row with this name once the picker shows it. */
    private static void pick(SelectCityActivity picker, String name) {
        // Polls up to 40 times with 250 ms settles, about 10 s in all, because the picker's
        // currentList may fill later. The first row whose map holds the name as a value is
        // clicked, with position and id both p. If no row ever matches, the AssertionError lists
        // what was offered.
        ListView list = picker.findViewById(R.id.lv_selectaddress);
        for (int i = 0; i < 40; i++) {
            for (int p = 0; p < picker.currentList.size(); p++) {
                if (picker.currentList.get(p).containsValue(name)) {
                    list.performItemClick(null, p, p);
                    AppHost.settle();
                    return;
                }
            }
            AppHost.settle(250);
        }
        throw new AssertionError(name + " is not offered: " + picker.currentList);
    }

    private static List<AddressRecord> stored() {
        // Reads back the addressrecord rows for key "1234". The assertions rely on this being
        // empty until the editor saves.
        return new MyAddressDBUtil(RuntimeEnvironment.getApplication(), "addressrecord").query("1234");
    }

    @Test
    public void aNewAddressTakesItsRegionFromThePickerAndIsStored() {
        EditAddressActivity edit = openNew("t");
        assertEquals("编辑地址", ((TextView) edit.findViewById(R.id.tv_toolbar_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name_newaddress)).setText("张师傅");
        ((EditText) edit.findViewById(R.id.et_telephone_newaddress)).setText("13800000001");
        ((EditText) edit.findViewById(R.id.et_detail_newaddress)).setText("中山路100号物流园");
        // The province field opens the picker rather than taking typed text. The three picks below
        // go province, city, district, and each pick narrows the next list.
        click(edit, R.id.et_shengfen_newaddress);

        SelectCityActivity picker = (SelectCityActivity) AppHost.current();
        pick(picker, "河北省");
        pick(picker, "石家庄市");
        pick(picker, "长安区");
        // After the district pick the picker has closed and the same editor is in front, showing
        // the joined "province-city-district" text.
        assertTrue(AppHost.current() == edit);
        assertEquals("河北省-石家庄市-长安区", ((TextView) edit.findViewById(R.id.et_shengfen_newaddress)).getText().toString());

        // A valid save finishes the editor. Checking isFinishing or isDestroyed accepts either
        // lifecycle point it has reached.
        click(edit, R.id.but_sure_editaddress);
        assertTrue(edit.isFinishing() || edit.isDestroyed());
        List<AddressRecord> rows = stored();
        assertEquals(1, rows.size());
        AddressRecord row = rows.get(0);
        assertEquals("张师傅", row.getPrepleName());
        assertEquals("河北省-石家庄市-长安区", row.getProvince());
        assertEquals("中山路100号物流园", row.getInDetailAddress());
        assertTrue(row.isFirst());

        // editing the stored address changes that row
        Activity from = AppHost.start(HelpActivity.class);
        // Reopened with the stored record, the editor fills its fields from it, and saving updates
        // that row instead of inserting one, so the count stays 1.
        EditAddressActivity.startWithRecord(from, row);
        AppHost.settle();
        EditAddressActivity again = (EditAddressActivity) AppHost.current();
        assertEquals("中山路100号物流园", ((EditText) again.findViewById(R.id.et_detail_newaddress)).getText().toString());
        ((EditText) again.findViewById(R.id.et_detail_newaddress)).setText("建设北大街8号院");
        click(again, R.id.but_sure_editaddress);
        rows = stored();
        assertEquals(1, rows.size());
        assertEquals("建设北大街8号院", rows.get(0).getInDetailAddress());
    }

    @Test
    public void aWrongPhoneOrAShortDetailIsRefused() {
        EditAddressActivity edit = openNew("f");
        ((EditText) edit.findViewById(R.id.et_name_newaddress)).setText("张师傅");
        ((EditText) edit.findViewById(R.id.et_telephone_newaddress)).setText("1380000");
        ((EditText) edit.findViewById(R.id.et_detail_newaddress)).setText("中山路100号物流园");
        // The 7-digit number fails the phone check, so the save is refused with a toast.
        click(edit, R.id.but_sure_editaddress);
        assertEquals("请检查号码格式！", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_telephone_newaddress)).setText("13800000001");
        ((EditText) edit.findViewById(R.id.et_detail_newaddress)).setText("中山 路");
        // With the phone corrected, a detail of only a few characters plus a space is refused as
        // too short.
        click(edit, R.id.but_sure_editaddress);
        assertEquals("详情内容太短！", ShadowToast.getTextOfLatestToast());
        // Neither refused save wrote a row.
        assertTrue(stored().isEmpty());
        // the header's back area leaves without saving
        click(edit, R.id.left_layout);
        assertTrue(edit.isFinishing() || edit.isDestroyed());
    }

    @Test
    public void aNewAddressWithoutACityIsRefused() {
        EditAddressActivity edit = openNew("f");
        ((EditText) edit.findViewById(R.id.et_name_newaddress)).setText("张师傅");
        ((EditText) edit.findViewById(R.id.et_telephone_newaddress)).setText("13800000001");
        ((EditText) edit.findViewById(R.id.et_detail_newaddress)).setText("中山路100号物流园");
        // All text fields are valid but no region was picked, so the save is refused, nothing is
        // stored and the editor stays open.
        click(edit, R.id.but_sure_editaddress);
        assertEquals("请选择城市！", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
        assertFalse(edit.isFinishing() || edit.isDestroyed());
    }
}
