/*
 * Handles a scanned code and, when needed, sends a card payment request. A scan starting with "$"
 * is decrypted and opened on the cashier screen. A scan containing "uid" is passed to payByCard,
 * which builds a PayOrder, turns it into JSON with Gson, encrypts it and posts it with OkGo. Every
 * outcome of that request is shown to the user as a toast.
 */
package app.payment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorravio.app.bdt_common.utils.ToastUtil;

import app.net2.CryptoUtil;
import app.pay.PayOrder;
import model.ApiResponse;
import network.DialogJsonCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 处理扫码信息，接口信息
 */

public class PayScanHelper {

    /**
     * 处理扫码信息
     */
    public static boolean handleScanResult(Context context, String payCard,String content) {
        // Empty or null content skips every branch and still returns true. False is returned only
        // for non-empty content that contains neither "$" nor "uid".
        if (!TextUtils.isEmpty(content)) {
            // The "$" test runs first, so content holding both "$" and "uid" never reaches
            // payByCard. For example, "a$uid" only shows the gas station toast.
            if (content.contains("$")) {
                if (content.substring(0, 1).equals("$")) {
                    // Drops only the leading "$". For example, "$abc" passes "abc" to decrypt.
                    String code = CryptoUtil.decrypt(content.toString().substring(1, content.length()));
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/CashierActivity").withString("code", code).navigation();
                } else {
                    ToastUtil.showToast(context, "请扫描油气站二维码");
                }
            } else if (content.contains("uid")) {
                payByCard(context,payCard,content);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 刷卡消费
     */
    public static void payByCard(Context context, String payCard, String uid) {
        PayOrder payOrder = new PayOrder();

        payOrder.setPayCard(payCard);
        payOrder.setConsumeType(20);
        payOrder.setTerminal(4);

        // The whole scanned content goes in as the uid value, with no parsing. For example,
        // "uid=7" is sent as it is.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        payOrder.setPars(map);
        Gson gson = new Gson();
        String reqJson = gson.toJson(payOrder);

        //加密所有参数
        String msg = CryptoUtil.encrypt(reqJson);

        OkGo.<ApiResponse>post("https://api.service.example/pay/doAppConsume")
                .params("param",msg)
                .execute(new DialogJsonCallback<ApiResponse>((Activity)context) {
                    @Override
                    public void onFail(String msg) {
                        ToastUtil.showToast(context,msg);
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse> response, String msg) {
                        ToastUtil.showToast(context,msg);
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse> response, String msg) {
                        // Runs the callback's own handling first, then shows the message.
                        super.onSuccessNotData(response, msg);
                        ToastUtil.showToast(context,msg);
                    }

                    @Override
                    public void onFail(int reqstatus, String msg) {
                        ToastUtil.showToast(context,msg);
                    }
                });
    }

}
