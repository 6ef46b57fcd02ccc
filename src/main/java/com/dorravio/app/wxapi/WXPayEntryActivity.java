/*
 * Receives the WeChat Pay result for a payment started elsewhere: initData builds the SDK API and
 * hands it the launching intent, which calls onResp. Only pay-type responses are acted on. When
 * the global AppConfig.isOffline flag is set, it is reset and the result text opens
 * ApplyPayStatusActivity. Otherwise a non-cancelable dialog shows the result and offers either a
 * return or a jump to the bill screen, and both buttons first post a Caption event.
 */
package com.dorravio.app.wxapi;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.home.activity.ApplyPayStatusActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.launcher.ARouter;
import app.model.Caption;
import app.constants.AppConfig;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public void initData() {
        //替换为你在微信开发平台注册应用的AppID
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Parses the launching intent and calls onReq or onResp on this activity.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry;
    }

    @Override
    public void initListeners() {

    }

    /**
     * Requests from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Default label, overwritten in the dialog branch of onResp from the debug flag before the
     * dialog is built.
     */
    public String payTypeName = "充值";

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (AppConfig.isOffline) {
                // Cleared before dispatch so the flag applies to one result only.
                AppConfig.isOffline = false;
                // 0, -1 and -2 are the SDK's success, general error and user-cancel codes; an
                // unlisted code opens nothing, but finish still runs.
                switch (resp.errCode) {
                    case 0:
                        //前往支付状态页面
                        ApplyPayStatusActivity.startActivity(this, "支付成功");
                        break;
                    case -1:
                        //前往支付状态页面
                        ApplyPayStatusActivity.startActivity(this, "支付失败");
                        break;
                    case -2:
                        //前往支付状态页面
                        ApplyPayStatusActivity.startActivity(this, "用户取消");
                        break;
                }
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // Debug mode labels the action 充值 (top-up) and release mode 支付 (pay); the label
                // goes into the title, the message and the bill button.
                if (AppConfig.isDebugMode) {
                    payTypeName = "充值";
                } else {
                    payTypeName = "支付";
                }
                builder.setTitle("微信" + payTypeName + "结果");
                // An unlisted errCode leaves the dialog with a title and no message.
                switch (resp.errCode) {
                    case 0:
                        builder.setMessage(payTypeName + "成功");
                        break;
                    case -1:
                        builder.setMessage(payTypeName + "错误,请稍候再试");
                        break;
                    case -2:
                        builder.setMessage("用户取消" + payTypeName);
                        break;
                }
                builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EventBus.getDefault().post(new Caption("0"));
                        finish();
                    }
                });
                builder.setNegativeButton("查看" + payTypeName + "账单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EventBus.getDefault().post(new Caption("0"));
                        // With selectedIndex 0 the bill screen opens on page 2; otherwise it opens
                        // on its default page.
                        if (AppConfig.selectedIndex == 0) {
                            ARouter.getInstance().build("/home/NewBillActivity").withInt("page", 2).navigation();
                        } else {
                            ARouter.getInstance().build("/home/NewBillActivity").navigation();
                        }
                        finish();
                    }
                });
                // The dialog cannot be dismissed, so the activity closes only through one of the
                // two buttons.
                builder.setCancelable(false);
                builder.show();
            }
        }
    }
}
