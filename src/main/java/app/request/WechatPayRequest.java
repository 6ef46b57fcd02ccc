/*
 * Builds the WeChat payment request: the PayOrder goes as Gson JSON in the param query value of
 * wechatPay, and the reply parses as an ApiResult carrying a string map.
 */
package app.request;

import android.content.Context;

import app.pay.PayOrder;
import com.google.gson.reflect.TypeToken;

import com.dorravio.app.bdt_common.http.IRequest;

import java.lang.reflect.Type;
import java.util.HashMap;

import model.ApiResult;

/**
 * description：微信支付
 */
public class WechatPayRequest extends IRequest{

    public PayOrder pay;
    public WechatPayRequest(Context context, PayOrder pay) {
        super(context);
        this.pay = pay;
    }

    @Override
    public Type getParserType() {
        // The TypeToken subclass keeps the HashMap<String, String> payload type at runtime, so the
        // parser can fill a map from the reply.
        return new TypeToken<ApiResult<HashMap<String, String>>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        String message = "微信网络请求加密之前的参数:" + mGson.toJson(pay);
        return "https://pay.service.example/third/wechatPay?param=" + mGson.toJson(pay);
    }


    @Override
    public String getParamJson() {
        return null;
    }
}
