/*
 * Binds a new truck for account 1001 from a vehicle licence picture taken with the camera screen.
 * The camera result opens the licence form, which refuses an empty confirm. A plate already bound
 * to another user is refused by the server, and a free plate is accepted. The test then checks the
 * new row in model 35 and the CAR_ID link in model 33. It also checks the local preference and
 * that the first screen is shown as read-only.
 */
package com.dorravio.app.freight;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.SmartCameraActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.home.activity.CarAttestationActivity;
import com.dorravio.app.home.activity.UserInfoCompletionCarActivity;
import com.dorravio.app.host.AppHost;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Truck and driver certification (车辆认证): the verified truck and licence, binding a new truck. */
public class TruckCertificationTest extends FreightTest {

    @Test
    public void bindsATruckFromItsLicencePicture() throws Exception {
        CarAttestationActivity screen = (CarAttestationActivity) AppHost.start(CarAttestationActivity.class);
        // Tapping the driving licence image opens SmartCameraActivity.
        click(screen, R.id.iv_driving_license);
        SmartCameraActivity camera = (SmartCameraActivity) AppHost.current();
        // The camera (a device stand-in) hands back the picture it took.
        camera.setResult(Activity.RESULT_OK, new Intent().putExtra("data", photo("vehicle-licence.png").getAbsolutePath()));
        // Finishing the camera delivers the picture path to CarAttestationActivity, which opens
        // UserInfoCompletionCarActivity with it.
        camera.finish();
        until("the licence form", () -> AppHost.current() instanceof UserInfoCompletionCarActivity);
        UserInfoCompletionCarActivity form = (UserInfoCompletionCarActivity) AppHost.current();
        click(form, R.id.btn_confirm);
        // The plate is checked first, so an empty confirm names the plate.
        assertEquals("请输入承运车牌号码", lastToast());
        type(form, R.id.et_code, "冀A10070");
        type(form, R.id.et_master, "张师傅");
        type(form, R.id.et_useType, "货运");
        type(form, R.id.et_vin, "LZZ1BLSF6EW000009");
        type(form, R.id.et_sendCompany, "石家庄市公安局交通警察支队");
        type(form, R.id.et_regist, "2020-01-01");
        type(form, R.id.et_send, "2020-01-01");
        type(form, R.id.et_totalWeight, "25");
        type(form, R.id.et_useNum, "130100000001");
        type(form, R.id.et_archives, "1301000001");
        type(form, R.id.et_energy, "重型厢式货车");
        type(form, R.id.et_carLength, "9.6");
        type(form, R.id.et_loadWeight, "18");
        type(form, R.id.et_brandName, "东风");
        type(form, R.id.et_masterType, "个人");
        type(form, R.id.et_carTypeNum, "H11");
        click(form, R.id.btn_confirm);
        // 冀A10070 is already bound to the trucker account 1071, so the server refuses it.
        until("refused", () -> "该车辆已被其他用户绑定".equals(lastToast()));
        type(form, R.id.et_code, "冀A20001");
        click(form, R.id.btn_confirm);
        // Changing only the plate is enough. The form stays filled and finishes once the server
        // accepts.
        until("submitted", form::isFinishing);
        Map<String, String> truck = row(35, "CAR_CODE", "冀A20001");
        // A newly bound truck is stored with CAR_STATUS "7".
        assertEquals("7", truck.get("CAR_STATUS"));
        assertEquals("1001", truck.get("CUSTOM_ID"));
        // The licence picture is uploaded before binding, and its URL is kept in CAR_IDIMAGE.
        assertTrue(truck.get("CAR_IDIMAGE").startsWith("https://media.example/upload/licence-"));
        // Binding writes the new CAR_ID into customer 1001's row in model 33.
        assertEquals(truck.get("CAR_ID"), row(33, "CUSTOM_ID", "1001").get("CAR_ID"));
        // The same id is kept locally as an int, so the test parses the row's string to compare
        // it.
        assertEquals(Integer.parseInt(truck.get("CAR_ID")), PreManagerCustom.instance(screen).getCAR_ID());
        // The first screen, still open below the form, now shows the submitted, not-editable
        // title.
        until("shown as submitted", () -> "申请已提交,不可编辑".equals(text(screen, R.id.tv_text_title)));
    }
}
