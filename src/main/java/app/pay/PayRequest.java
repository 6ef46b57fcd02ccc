/*
 * Sends a PayOrder as a request whose whole order, converted to JSON by the inherited mGson, goes
 * into the URL query string, with the response parsed as ApiResult<String>.
 */
package app.pay;

import android.content.Context;

import com.dorravio.app.bdt_common.http.IRequest;

import java.lang.reflect.Type;

import model.ApiResult;

public class PayRequest extends IRequest {
    public PayOrder pay;

    public PayRequest(Context context,PayOrder pay) {
        super(context);
        this.pay = pay;
    }

    @Override
    public Type getParserType() {
        // An anonymous TypeToken subclass preserves the generic type ApiResult<String>, which a
        // class literal cannot express.
        return new com.google.gson.reflect.TypeToken<ApiResult<String>>() {
        }.getType();
    }

    @Override
    public String getParamJson() {
        return null;
    }

    @Override
    public String getUrl() {
        // The URL is rebuilt on each call, so later edits to pay show up in it.
        return "https://pay.shop.example/pay/doAppConsume?param=" + mGson.toJson(pay);
    }
}
