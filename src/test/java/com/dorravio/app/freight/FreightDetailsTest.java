/*
 * Drives the car-source and goods-source detail screens from the freight board as the first seeded
 * user. Tapping row 0, the user's own row, opens the editable screen. Tapping row 1, another
 * user's row, opens a read-only screen whose button hands a dial intent to another app. Each
 * read-only screen is also started directly with an id extra, and then it loads the row from the
 * server. Edits are checked in the stub server's rows and by waiting for the board to reload after
 * the edit screen closes.
 */
package com.dorravio.app.freight;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.logistics.CheyuanXiangqing2Activity;
import com.dorravio.app.logistics.CheyuanXiangqingActivity;
import com.dorravio.app.logistics.HuoyuanXiangqing2Activity;
import com.dorravio.app.logistics.HuoyuanXiangqingActivity;
import com.dorravio.app.logistics.activity.CheyuanActivity;
import com.dorravio.app.logistics.activity.HuoyuanActivity;
import com.dorravio.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The freight board's detail screens: editing own rows, viewing others' rows and calling them. */
public class FreightDetailsTest extends FreightTest {

    @Test
    public void editsOwnCarSourceWithANewPhoto() throws Exception {
        CheyuanActivity board = (CheyuanActivity) AppHost.start(CheyuanActivity.class);
        ListView list = board.findViewById(R.id.car_list);
        // A null view is enough because the board reacts to the position; row 0 is the signed-in
        // user's own car source.
        list.performItemClick(null, 0, 0);
        AppHost.settle();
        CheyuanXiangqingActivity edit = (CheyuanXiangqingActivity) AppHost.current();
        // The edit screen opens already filled with the row's plate, truck type and value.
        assertEquals("冀A10077", text(edit, R.id.et_chepaihao));
        assertEquals("冷藏车", text(edit, R.id.tv_huocheleixing));
        assertEquals("32", text(edit, R.id.et_release_car_pot));
        ((EditText) edit.findViewById(R.id.et_lianxidianhua)).setText("1380000");
        click(edit, R.id.btn_fabu);
        assertEquals("手机号码不规范", lastToast());
        ((EditText) edit.findViewById(R.id.et_lianxidianhua)).setText("13800000009");
        ((EditText) edit.findViewById(R.id.et_chepaihao)).setText("冀A20000");
        // The photo button opens a dialog; choosing the gallery sends a request to another app,
        // which pickInGallery answers with a generated PNG.
        click(edit, R.id.iv_cheyuanzhaopian);
        clickDialogButton("图库");
        pickInGallery(edit, photo("edit.png"));
        click(edit, R.id.btn_fabu);
        // A successful save closes the edit screen and the board becomes current again; the wait
        // covers the upload and the reply.
        until("the edit screen closed", () -> AppHost.current() == board);
        assertEquals("修改成功！", lastToast());
        Map<String, String> row = row(32, "CAR_ID", "3212");
        assertEquals("冀A20000", row.get("CAR_CODE"));
        assertEquals("13800000009", row.get("CAR_CONTACTS_TEL"));
        // Only the prefix is checked because the upload gives the image a new URL each time.
        assertTrue(row.get("CAR_IMAGE"), row.get("CAR_IMAGE").startsWith("https://media.example/upload/"));
        // The board reloads on return, so the new plate shows up in its first row.
        until("the board reloaded", () -> rowTexts(list).get(0).contains("冀A20000"));
    }

    @Test
    public void showsAnotherDriversCarSourceAndDialsIt() {
        CheyuanActivity board = (CheyuanActivity) AppHost.start(CheyuanActivity.class);
        ((ListView) board.findViewById(R.id.car_list)).performItemClick(null, 1, 1);
        AppHost.settle();
        CheyuanXiangqing2Activity view = (CheyuanXiangqing2Activity) AppHost.current();
        assertEquals("冀A10070", text(view, R.id.tv_chepaihao00));
        assertEquals("赵师傅", text(view, R.id.tv_lianxiren00));
        // On this screen the button with the publish id dials the row's contact.
        click(view, R.id.btn_fabu);
        // Outside intents are recorded in order, so the last one is the dial just sent.
        Intent dial = AppHost.outsideIntents().get(AppHost.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000012", dial.getData().toString());

        // Opened by id (as the search results open it), the row is read from the server.
        Activity byId = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CheyuanXiangqing2Activity.class).putExtra("car_id", "3202"));
        // Opened by id, the screen fills in only after the server's reply, hence the wait rather
        // than an immediate check.
        until("the row loaded", () -> "冀A10007".equals(text(byId, R.id.tv_chepaihao00)));
        assertEquals("河北省-保定市-竞秀区", text(byId, R.id.tv_cheliangsuozaidi00));
    }

    @Test
    public void editsOwnGoodsWithoutANewPhoto() {
        HuoyuanActivity board = (HuoyuanActivity) AppHost.start(HuoyuanActivity.class);
        ListView list = board.findViewById(R.id.goods_list);
        // Row 0 of the goods board is the signed-in user's own goods.
        list.performItemClick(null, 0, 0);
        AppHost.settle();
        HuoyuanXiangqingActivity edit = (HuoyuanXiangqingActivity) AppHost.current();
        assertEquals("化肥", text(edit, R.id.tv_huowumingcheng));
        assertEquals("950", text(edit, R.id.et_yunfei));
        ((EditText) edit.findViewById(R.id.tv_huowumingcheng)).setText("尿素");
        ((EditText) edit.findViewById(R.id.et_yunfei)).setText("1200");
        // No photo step is needed: the row keeps its existing picture and the save still succeeds.
        click(edit, R.id.btn_fabu);
        until("the edit screen closed", () -> AppHost.current() == board);
        assertEquals("修改成功！", lastToast());
        Map<String, String> row = row(31, "GOODS_ID", "3112");
        assertEquals("尿素", row.get("GOODS_NAME"));
        assertEquals("1200", row.get("GOODS_PRICE"));
        // The board's row text reads the goods name with its label, so the reload is detected by
        // the new name.
        until("the board reloaded", () -> rowTexts(list).get(0).contains("货品:尿素"));
    }

    @Test
    public void showsOtherGoodsAndDialsThem() {
        HuoyuanActivity board = (HuoyuanActivity) AppHost.start(HuoyuanActivity.class);
        ((ListView) board.findViewById(R.id.goods_list)).performItemClick(null, 1, 1);
        AppHost.settle();
        HuoyuanXiangqing2Activity view = (HuoyuanXiangqing2Activity) AppHost.current();
        assertEquals("苹果", text(view, R.id.tv_huowumingcheng00));
        assertEquals("河北省-保定市-竞秀区", text(view, R.id.tv_cheliangsuozaidi00));
        assertEquals("山西省-太原市-小店区", text(view, R.id.tv_xiehuodidian00));
        assertEquals("厢式车", text(view, R.id.tv_qingxuanze_chexing00));
        assertEquals("赵师傅", text(view, R.id.et_lianxiren));
        // The read-only goods screen uses the id with the 00 suffix for its dial button.
        click(view, R.id.btn_fabu00);
        Intent dial = AppHost.outsideIntents().get(AppHost.outsideIntents().size() - 1);
        assertEquals("tel:13900000012", dial.getData().toString());

        // Goods are opened by the goods_id extra, just as car sources above are opened by car_id.
        Activity byId = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HuoyuanXiangqing2Activity.class).putExtra("goods_id", "3101"));
        until("the row loaded", () -> "钢材".equals(text(byId, R.id.tv_huowumingcheng00)));
    }
}
