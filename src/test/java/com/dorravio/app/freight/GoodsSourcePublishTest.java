/*
 * Publishes goods from the board's form. The form refuses each submit until, in turn, the unload
 * region, the validity date and the photo are given, and each refusal shows a toast. The car type
 * comes from a grid, and the date comes from a calendar popup that rejects a day in the past.
 * After the upload, the success dialog returns to the board. The test then checks the 16th server
 * row, the board's first row and the details screen that this row opens.
 */
package com.dorravio.app.freight;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.logistics.HuoyuanFabuActivity;
import com.dorravio.app.logistics.HuoyuanXiangqingActivity;
import com.dorravio.app.logistics.activity.HuoyuanActivity;
import com.dorravio.stub.StubServer;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Publishing goods (货源发布): the form's rules, the validity date on the calendar popup, the upload. */
public class GoodsSourcePublishTest extends FreightTest {

    @Test
    public void publishesWithADateAndAPhoto() throws Exception {
        HuoyuanActivity board = (HuoyuanActivity) AppHost.start(HuoyuanActivity.class);
        // The publish button on the board opens the form activity.
        click(board, R.id.iv_fabu);
        HuoyuanFabuActivity form = (HuoyuanFabuActivity) AppHost.current();

        click(form, R.id.tv_cheliangsuozaidi);
        // provinces 北京市, 河北省, 山西省 (the region cache that the home tab keeps, model 212, leaves out 中国)
        pickCounty(form, 1, 0, 0);
        // With only the load region picked, the submit is refused for the missing unload region.
        click(form, R.id.btn_fabu);
        assertEquals("请选择卸货所在地", lastToast());
        click(form, R.id.tv_xiehuodidian);
        pickCounty(form, 2, 0, 0);
        // The form joins the province, city and county with em dashes, whereas the details screen
        // at the end uses hyphens.
        assertEquals("河北省—石家庄市—长安区", text(form, R.id.tv_cheliangsuozaidi));
        assertEquals("山西省—太原市—小店区", text(form, R.id.tv_xiehuodidian));
        type(form, R.id.et_xiangxidizhi, "中山路1号");
        type(form, R.id.et_xiehuoXiangxidizhi, "长风街2号");
        type(form, R.id.et_suoshugongsi, "石家庄宏达物流");
        type(form, R.id.et_lianxiren, "张师傅");
        type(form, R.id.et_lianxidianhua, "13800000001");
        type(form, R.id.tv_huowumingcheng, "玉米");
        type(form, R.id.tv_huowuleixing, "农产品");
        click(form, R.id.tv_qingxuanze_chexing);
        ((GridView) form.findViewById(R.id.gv_cehua)).performItemClick(null, 1, 1);
        AppHost.settle();
        assertEquals("平板车", text(form, R.id.tv_qingxuanze_chexing));
        type(form, R.id.et_release_car_pot, "25");
        type(form, R.id.et_yunfei, "3000");
        click(form, R.id.btn_fabu);
        // With every field filled but the date, the date is what stops the submit next.
        assertEquals("请选择有效时间", lastToast());

        // A day of last month is refused; the 15th of next month is taken.
        click(form, R.id.tv_youxiaoshijian);
        // The calendar shows in a popup window, so it is reached through the latest popup instead
        // of the activity.
        View calendar = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Going back one month and taking its 15th gives a day before today, which confirming
        // refuses.
        calendar.findViewById(R.id.iv_zuo).performClick();
        findDay(calendar.findViewById(R.id.kc_rili), "15").performClick();
        calendar.findViewById(R.id.tv_shijian_queding).performClick();
        assertEquals("选择的时间小于当前时间，请重新选择", lastToast());
        // Two steps forward from last month reach next month.
        calendar.findViewById(R.id.iv_you).performClick();
        calendar.findViewById(R.id.iv_you).performClick();
        findDay(calendar.findViewById(R.id.kc_rili), "15").performClick();
        calendar.findViewById(R.id.tv_shijian_queding).performClick();
        AppHost.settle();
        // The expected date is built the same way: setting the day to 15 and then adding a month
        // turns a 31 January today into 15 February.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 15);
        next.add(Calendar.MONTH, 1);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(next.getTime());
        assertEquals(day, text(form, R.id.tv_youxiaoshijian));

        click(form, R.id.btn_fabu);
        // The photo check comes after the date check.
        assertEquals("请上传图片", lastToast());
        click(form, R.id.iv_cheyuanzhaopian);
        clickDialogButton("图库");
        pickInGallery(form, photo("goods.png"));
        click(form, R.id.btn_fabu);
        until("the success dialog", () -> dialogShows("发布成功"));
        clickDialogButton("确定");

        // Confirming the success dialog closes the form and leaves the board current.
        assertTrue(AppHost.current() instanceof HuoyuanActivity);
        List<Map<String, String>> rows = StubServer.rows(31);
        // The board started with 15 server rows, so the new goods are row index 15, at the end.
        assertEquals(16, rows.size());
        Map<String, String> row = rows.get(15);
        assertEquals("玉米", row.get("GOODS_NAME"));
        // The counties are stored as ids, not as the names shown on the form.
        assertEquals("130102", row.get("START_COUNTY_ID"));
        assertEquals("140105", row.get("DESC_COUNTY_ID"));
        assertEquals("1", row.get("CAR_TYPE"));
        assertEquals("3000", row.get("GOODS_PRICE"));
        // The server keeps the chosen day with an end-of-day time.
        assertEquals(day + " 23:59:59.0", row.get("END_TIME"));
        assertTrue(row.get("GOODS_IMAGE"), row.get("GOODS_IMAGE").startsWith("https://media.example/upload/"));
        ListView list = board.findViewById(R.id.goods_list);
        // The reloaded board shows the new goods first.
        until("the board reloaded", () -> rowTexts(list).get(0).contains("货品:玉米"));
        View shown = list.getAdapter().getView(0, null, list);
        // The board's row shows only the city of each end.
        assertEquals("石家庄市", ((TextView) shown.findViewById(R.id.tv_cheyuan_from2)).getText().toString());
        assertEquals("太原市", ((TextView) shown.findViewById(R.id.tv_cheyuan_to2)).getText().toString());
        list.performItemClick(null, 0, 0);
        AppHost.settle();
        HuoyuanXiangqingActivity details = (HuoyuanXiangqingActivity) AppHost.current();
        // The details screen rebuilds the full regions from the stored county ids.
        assertEquals("河北省-石家庄市-长安区", text(details, R.id.tv_cheliangsuozaidi));
        assertEquals("山西省-太原市-小店区", text(details, R.id.tv_xiehuodidian));
        assertEquals("平板车", text(details, R.id.tv_qingxuanze_chexing));
    }

    private static void pickCounty(Activity form, int province, int city, int county) {
        ((ListView) form.findViewById(R.id.lv_shengfen)).performItemClick(null, province, province);
        // Each settle lets the city and county lists fill before the next tap.
        AppHost.settle();
        ((ListView) form.findViewById(R.id.lv_diqu)).performItemClick(null, city, city);
        AppHost.settle();
        ((ListView) form.findViewById(R.id.lv_xian)).performItemClick(null, county, county);
        AppHost.settle();
    }

    /** The day cell of the shown month with this number (the 15th appears once in a month grid). */
    private static View findDay(View v, String number) {
        // The whole text must equal the number, so "15" does not match "5" or "1"; the search goes
        // depth-first and returns the first cell that matches.
        if (v instanceof TextView && number.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findDay(((ViewGroup) v).getChildAt(i), number);
                if (found != null) return found;
            }
        }
        return null;
    }
}
