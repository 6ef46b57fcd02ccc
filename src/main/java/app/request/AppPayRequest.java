/*
 * Builds the consume-order request for a PayOrder: the URL carries the order as Gson JSON in the
 * param query value, and replies are parsed as ApiResult<String>.
 */
package app.request;

import android.content.Context;

import app.pay.PayOrder;
import com.google.gson.reflect.TypeToken;

import com.dorravio.app.bdt_common.http.IRequest;

import java.lang.reflect.Type;

import model.ApiResult;

/**
 * description：APP端消费下单
 */
public class AppPayRequest extends IRequest{

    public PayOrder pay;
    public AppPayRequest(Context context, PayOrder pay) {
        super(context);
        this.pay = pay;
    }

    @Override
    public Type getParserType() {
        // The anonymous TypeToken subclass keeps the generic type ApiResult<String> available at
        // runtime for the parser.
        return new TypeToken<ApiResult<String>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        String message = "网络请求加密之前的参数:" + mGson.toJson(pay);
        return "https://pay.service.example/pay/doAppConsume?param=" + mGson.toJson(pay);
    }


    @Override
    public String getParamJson() {
        return null;
    }
}
