/*
 * Builds the login request for either password or SMS code login, chosen by loginType. All
 * user-supplied values are URL-encoded, and the reply parses as ApiResult<Object>.
 */
package app.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import com.dorravio.app.bdt_common.http.IRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import model.ApiResult;

/*登录的网络请求*/

public class LoginRequest extends IRequest {

    public int clientType = 4;
    public int type = 1;
    public String userName;
    public String pwd;
    public String customImei;
    /*true:账号密码登录，false:验证码登录*/
    public boolean loginType;

    public LoginRequest(Context context, String userName, String pwd,String customImei,boolean loginType) {
        super(context);
        this.userName = userName;
        this.pwd = pwd;
        this.customImei = customImei;
        this.loginType = loginType;
    }

    @Override
    public Type getParserType() {
        return new TypeToken<ApiResult<Object>>() {
        }.getType();
    }


    @Override
    public String getUrl() {
        String message = "登录网络请求加密之前的参数:" + "https://app.service.example/app/" + (loginType?"doLogin":"doLoginSms")+"?" + (loginType?"userName":"tel") +
                "=" + userName + "&" + (loginType?"pwd":"smsCode") + "=" + pwd + "&customImei=" + customImei + "&clientType=" + clientType + "&type=" + type;

        // loginType true gives doLogin with userName and pwd. loginType false gives doLoginSms,
        // sending userName as tel and pwd as smsCode. Example with loginType false, userName "x"
        // and pwd "1234": .../doLoginSms?tel=x&smsCode=1234&customImei=...&clientType=4&type=1.
        return "https://app.service.example/app/" + (!loginType ? "doLoginSms" : "doLogin") + "?" + (!loginType ? "tel" : "userName")
                + "=" + encode(userName) + "&" + (!loginType ? "smsCode" : "pwd") + "=" + encode(pwd) + "&customImei=" + encode(customImei) + "&clientType=" + clientType + "&type=" + type;
    }

    /**
     * A null value becomes the text "null". Every Java platform must support UTF-8, so the checked
     * exception is only wrapped unchecked.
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
