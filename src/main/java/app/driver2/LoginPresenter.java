/*
 * Runs phone login and SMS verification code sending through CommonDataSource, tagging the
 * requests with ids 580 and 581 so the shared callbacks can tell them apart. Each send shows the
 * loading indicator, and every result callback dismisses it. Transport failures show one network
 * error message. Server errors and no-data responses route the response description to the login
 * or code error display according to the id. A successful login rewrites the stored user profile
 * from the first returned row. destroy drops the view and releases the data source, so no other
 * method may be called after it.
 */
package app.driver2;

import android.text.TextUtils;

import article.view.ArticleView;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import app.net.RequestCallback;

import app.request.LoginRequest;
import app.request.SmsCodeRequest;

import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

import model.ApiResult;

public class LoginPresenter implements ArticleView, RequestCallback {
    public ArticleActionView view;
    public CommonDataSource dataSource;

    public LoginPresenter(ArticleActionView articleActionView) {
        this.view = articleActionView;
        dataSource = new CommonDataSource(articleActionView.getContext());
    }

    @Override
    public void start() {

    }

    @Override
    public void sendVerifyCode(String telephone) {
        IRequest<Object> request = new SmsCodeRequest<Object>(view.getContext(), telephone);

        request.setRequestId(581);

        dataSource.post(request, this);
        view.showLoading();
    }

    @Override
    public void destroy() {
        view = null;
        dataSource.release();
    }

    @Override
    public void login(String tel, String password, String vs_style, boolean hasPassword) {
        IRequest<Object> request = new LoginRequest(view.getContext(), tel, password, vs_style, hasPassword);
        request.setRequestId(580);

        dataSource.post(request, this);
        view.showLoading();
    }

    @Override
    public void onStart(int requestID) {
    }

    @Override
    public void onFailure(int requestID, int s, Throwable throwable) {
        view.dismissLoading();
        // The text asks the user to check the network or try again later, and it is shown for both
        // request ids.
        view.showNetworkError("请检查您的网络或稍后再试");
    }

    @Override
    public void onServerError(int requestID, ApiResult<Object> apiResult) {
        view.dismissLoading();
        // Ids other than 580 and 581 fall through, so only the loading indicator is dismissed.
        switch (requestID) {
            case 580:
                view.showLoginError(apiResult.getDesc());
                break;
            case 581:
                view.showVerifyCodeError(apiResult.getDesc());
                break;
        }
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> response) {
        view.dismissLoading();
        switch (requestId) {
            case 580:
                view.showLoginError(response.getDesc());
                break;
            case 581:
                view.showVerifyCodeError(response.getDesc());
                break;
        }


    }

    @Override
    public void onSuccess(int requestID, ApiResult<Object> apiResult) {
        view.dismissLoading();
        switch (requestID) {
            case 580:
                // The data arrives as untyped JSON, so Gson yields a list of LinkedTreeMap rows;
                // only the first row is read, and an empty list would throw here.
                List<?> rows = (List<?>) apiResult.data;


                LinkedTreeMap rowObj = (LinkedTreeMap) rows.get(0);
                PreManagerCustom prefs = PreManagerCustom.instance(view.getContext());
                // Clearing first means that fields written below only when present are not carried
                // over from a previous login.
                prefs.clearAllsp();
                prefs.setIsLogin(true);
                prefs.setCustomID((String) rowObj.get("CUSTOM_ID"));
                prefs.setcustomName((String) rowObj.get("CUSTOM_NAME"));
                // On login success the response description carries the token, which is stored
                // alongside the next secret.
                prefs.setToken(apiResult.getDesc());
                prefs.setnextSecret(apiResult.getNextSecret());
                if (!TextUtils.isEmpty((CharSequence) rowObj.get("CUSTOM_IMAGE"))) {
                    prefs.setAvator((String) rowObj.get("CUSTOM_IMAGE"));
                    prefs.setAvator2((String) rowObj.get("CUSTOM_IMAGE"));
                }
                // The admin flag is set to true only when an operator entry is present and
                // non-null; it is never set to false here.
                if (rowObj.containsKey("operator") && rowObj.get("operator") != null) {
                    prefs.setIsAdmin(true);
                }
                prefs.setUSER_ID((String) rowObj.get("USER_ID"));
                // Car and driver ids are parsed only when present; a non-numeric string would
                // throw NumberFormatException.
                if (rowObj.get("CAR_ID") != null) {
                    prefs.setCAR_ID(Integer.valueOf((String) rowObj.get("CAR_ID")));
                }
                if (rowObj.get("DRIVER_ID") != null) {
                    prefs.setDRIVER_ID(Integer.valueOf((String) rowObj.get("DRIVER_ID")));
                }
                prefs.settelephoneNum((String) rowObj.get("CUSTOM_MOBILE"));
                if (!TextUtils.isEmpty((CharSequence) rowObj.get("CUSTOM_ROLE"))) {
                    prefs.setCUSTOM_ROLE(Integer.parseInt((String) rowObj.get("CUSTOM_ROLE")));
                }
                prefs.settelephoneNum1((String) rowObj.get("CUSTOM_MOBILE"));
                prefs.setCustomAddress((String) rowObj.get("CUSTOM_ADDRESS"));
                prefs.setCustomAliasName((String) rowObj.get("CUSTOM_ALIAS"));
                prefs.setCustomIdentity((String) rowObj.get("CUSTOM_IDENTITY"));
                prefs.setCustomAuth((String) rowObj.get("CUSTOM_AUTH"));
                prefs.setRegisterTime((String) rowObj.get("CREATE_TIME"));
                prefs.setCustomPayPwd((String) rowObj.get("PAY_PWD"));
                // A null or empty password marks the account as having no password and skips
                // storing it; otherwise both the flag and the value are saved.
                if (rowObj.get("CUSTOM_PWD") == null) {
                    prefs.setIsPwd(false);
                } else if ("".equals(rowObj.get("CUSTOM_PWD"))) {
                    prefs.setIsPwd(false);
                } else {
                    prefs.setIsPwd(true);
                    prefs.setPwd((String) rowObj.get("CUSTOM_PWD"));
                }
                // Rank defaults to the string 0 when absent.
                if (rowObj.get("CUSTOM_RANK") != null) {
                    prefs.setRank((String) rowObj.get("CUSTOM_RANK"));
                } else {
                    prefs.setRank("0");
                }
                prefs.setCustomPk((String) rowObj.get("pk"));
                // Unlike the car and driver ids, GROUP_ID is parsed without a null check, so the
                // row must contain a numeric group id.
                prefs.setGroupID(Integer.valueOf((String) rowObj.get("GROUP_ID")));
                prefs.setGroupName((String) rowObj.get("GROUP_NAME"));
                // CUSTOM_WX_OPENID and CUSTOM_WX_UNIONID are each stored only when non-empty and
                // not equal to 0.
                if (!TextUtils.isEmpty((CharSequence) rowObj.get("CUSTOM_WX_OPENID"))
                        && !((String) rowObj.get("CUSTOM_WX_OPENID")).equals("0")) {
                    prefs.setOpenid((String) rowObj.get("CUSTOM_WX_OPENID"));
                }
                if (!TextUtils.isEmpty((CharSequence) rowObj.get("CUSTOM_WX_UNIONID"))
                        && !((String) rowObj.get("CUSTOM_WX_UNIONID")).equals("0")) {
                    prefs.setUnionid((String) rowObj.get("CUSTOM_WX_UNIONID"));
                }
                prefs.setType(true);
                view.onLoggedIn();
                // onLoggedIn runs only after every field above has been saved.
                return;

            case 581:
                view.onVerifyCodeSent(apiResult);
                break;
        }
    }

}
