/*
 * Builds the SMS code check request, sending tel and smsCode as URL-encoded query values and
 * parsing replies as ApiResult<Object>.
 */
package app.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import com.dorravio.app.bdt_common.http.IRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import model.ApiResult;

/**
 * description：校验验证码
 */
public class CheckSmsCodeRequest<T> extends IRequest{

    public String tel;
    public String code;

    public CheckSmsCodeRequest(Context context, String tel, String code) {
        super(context);
        this.tel = tel;
        this.code = code;
    }

    @Override
    public Type getParserType() {

        return new TypeToken<ApiResult<Object>>() {}.getType();
    }

    @Override
    public String getUrl() {
        String message = "https://app.service.example/app/checkSmsCode?tel=" + tel+"&smsCode="+code;
        return "https://app.service.example/app/checkSmsCode?tel=" + encode(tel)+"&smsCode="+encode(code);
    }

    /**
     * String.valueOf turns null into the text "null", and UTF-8 encoding turns "a b+c" into
     * "a+b%2Bc". Every Java platform must support UTF-8, so the exception path only wraps an error
     * that cannot normally occur.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getParamJson() {
        return null;
    }
}
