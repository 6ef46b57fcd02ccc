/*
 * Builds the CPCN payment request: the PayOrder goes as Gson JSON in the param query value of the
 * cpcnPay URL, and replies are parsed as ApiResult<String>.
 */
package app.request;

import android.content.Context;

import app.pay.PayOrder;
import com.google.gson.reflect.TypeToken;

import com.dorravio.app.bdt_common.http.IRequest;

import java.lang.reflect.Type;

import model.ApiResult;

/**
 * description：cpcn支付
 */
public class CpcnPayRequest extends IRequest{

    public PayOrder pay;
    public CpcnPayRequest(Context context, PayOrder pay) {
        super(context);
        this.pay = pay;
    }

    @Override
    public Type getParserType() {
        // The TypeToken subclass keeps the ApiResult<String> type available at runtime for the
        // parser.
        return new TypeToken<ApiResult<String>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        String message = "网络请求加密之前的参数:" + mGson.toJson(pay);
        return "https://pay.service.example/third/cpcnPay?param=" + mGson.toJson(pay);
    }


    @Override
    public String getParamJson() {
        return null;
    }
}
