/*
 * Builds the request that asks for an SMS code for a phone number, with replies parsed as
 * ApiResult<Object>.
 */
package app.request;

import android.content.Context;

import app.net2.CryptoUtil;
import com.google.gson.reflect.TypeToken;

import com.dorravio.app.bdt_common.http.IRequest;

import java.lang.reflect.Type;

import model.ApiResult;

/*发验证码的网络请求*/

public class SmsCodeRequest<T> extends IRequest {

    public String tel;


    public SmsCodeRequest(Context context, String tel) {
        super(context);
        this.tel = tel;
    }

    @Override
    public Type getParserType() {

        return new TypeToken<ApiResult<Object>>() {}.getType();
    }

    @Override
    public String getUrl() {
        String message = "https://app.service.example/app/getAPPSmsCode?param=" + CryptoUtil.encrypt(tel);
        // The URL carries tel exactly as given; a null tel becomes the text "null".
        return "https://app.service.example/app/getAPPSmsCode?param=" + tel;
    }

    @Override
    public String getParamJson() {
        return null;
    }
}
