/*
 * Walks the car-source publish form CheyuanFabuActivity from empty to posted. It checks each
 * validation toast in the order the form reports them, then the stored row in StubServer table 32,
 * then how that row appears on the board. The board is kept from the start so the same
 * CheyuanActivity can be checked for its reload after the form closes. Fields are filled step by
 * step, so each tap on the publish button meets the first rule still unmet.
 */
package com.dorravio.app.freight;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.logistics.CheyuanFabuActivity;
import com.dorravio.app.logistics.activity.CheyuanActivity;
import com.dorravio.stub.StubServer;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Publishing a car source (车源发布): the form's rules, the photo upload, the new row on the board. */
public class CarSourcePublishTest extends FreightTest {

    @Test
    public void publishesWithAPhotoAndTheBoardShowsIt() throws Exception {
        CheyuanActivity board = (CheyuanActivity) AppHost.start(CheyuanActivity.class);
        click(board, R.id.iv_fabu);
        CheyuanFabuActivity form = (CheyuanFabuActivity) AppHost.current();
        // On an empty form, the first rule reported is the missing location.
        click(form, R.id.btn_fabu);
        assertEquals("请选择车辆所在地", lastToast());

        click(form, R.id.tv_cheliangsuozaidi);
        // provinces 北京市, 河北省, 山西省 (the region cache that the home tab keeps, model 212, leaves out 中国): 河北省, whose first city 石家庄市 is chosen
        ((ListView) form.findViewById(R.id.lv_shengfen)).performItemClick(null, 1, 1);
        // The city list is never clicked: the county list already holds 石家庄市's counties, and
        // position 1 among them is 桥西区.
        AppHost.settle();
        ((ListView) form.findViewById(R.id.lv_xian)).performItemClick(null, 1, 1);
        AppHost.settle();
        assertEquals("河北省—石家庄市—桥西区", ((TextView) form.findViewById(R.id.tv_cheliangsuozaidi)).getText().toString());
        type(form, R.id.et_xiangxidizhi, "友谊大街20号");
        type(form, R.id.et_lianxiren, "张师傅");
        // Ten digits fails the phone check; the eleven typed next pass it.
        type(form, R.id.et_lianxidianhua, "1380000000");
        click(form, R.id.btn_fabu);
        assertEquals("请检查输入的手机号格式", lastToast());
        type(form, R.id.et_lianxidianhua, "13800000001");
        click(form, R.id.tv_huocheleixing);
        ((GridView) form.findViewById(R.id.gv_cehua)).performItemClick(null, 2, 2);
        // Grid position 2 of the truck types is 厢式车, which is stored as CAR_TYPE 2.
        AppHost.settle();
        assertEquals("厢式车", ((TextView) form.findViewById(R.id.tv_huocheleixing)).getText().toString());
        type(form, R.id.et_chepaihao, "冀A88888");
        type(form, R.id.et_release_car_long, "9.6");
        type(form, R.id.et_release_car_pot, "2.0.1"); // a pasted number with two points is refused
        // The whole paste is dropped rather than cut short, so the field is left empty before the
        // valid 20 is typed.
        assertEquals("", ((EditText) form.findViewById(R.id.et_release_car_pot)).getText().toString());
        type(form, R.id.et_release_car_pot, "20");
        click(form, R.id.btn_fabu);
        // Every text rule passes now, and only the photo is missing.
        assertEquals("请上传图片", lastToast());

        // The photo comes from the gallery choice in the dialog, with truck.png handed to
        // pickInGallery.
        click(form, R.id.iv_cheyuanzhaopian);
        clickDialogButton("图库");
        pickInGallery(form, photo("truck.png"));
        click(form, R.id.btn_fabu);
        // Upload and posting happen later, so until waits for the success dialog before it is
        // confirmed.
        until("the success dialog", () -> dialogShows("发布成功"));
        clickDialogButton("确定");

        assertTrue(AppHost.current() instanceof CheyuanActivity);
        List<Map<String, String>> rows = StubServer.rows(32);
        // Twelve seeded rows plus this one make thirteen, so the new row is last, at index 12.
        assertEquals(13, rows.size());
        Map<String, String> row = rows.get(12);
        assertEquals("冀A88888", row.get("CAR_CODE"));
        // 130104 is the county id stored for the chosen 桥西区, and 1001 is the logged-in driver.
        assertEquals("130104", row.get("START_COUNTY_ID"));
        assertEquals("2", row.get("CAR_TYPE"));
        assertEquals("1001", row.get("CAR_USER_ID"));
        // The image column holds the uploaded URL, not a local path.
        assertTrue(row.get("CAR_IMAGE"), row.get("CAR_IMAGE").startsWith("https://media.example/upload/"));
        ListView list = board.findViewById(R.id.car_list);
        // The board reloads newest first, so the new plate reaches the top, with the address shown
        // as province, city, county and street run together.
        until("the board reloaded", () -> rowTexts(list).get(0).contains("冀A88888"));
        String shown = rowTexts(list).get(0);
        assertTrue(shown, shown.contains("河北省石家庄市桥西区友谊大街20号") && shown.contains("车型：厢式车"));
    }
}
