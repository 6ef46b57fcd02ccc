/*
 * Posts the card-bind JSON, encrypted by CryptoUtil into the single form field par, and hands the
 * outcome to the ParamsCallback given at construction. Both success paths pass the server's
 * description to showLoadingSuccess, and a failure code or an error passes it to showMessage.
 */
package recharge;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import app.net2.CryptoUtil;
import model.ApiResponse;
import network.DialogJsonCallback;

/**
 * Binds a card to a customer: the JSON names the customer (customID), the card (cardCode) and the
 * card's password (cardPwd), which the server checks before it binds.
 */
public class PasswordPresenter {

    /**
     * Handed to each DialogJsonCallback that submitPassword creates, so it must be a live activity
     * when a request is sent.
     */
    public Activity activity;
    public RequestParams.ParamsCallback callback;

    public PasswordPresenter(Activity activity, RequestParams.ParamsCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Returns as soon as the request is queued; the result arrives later through one of the four
     * overrides below, each of which uses the callback.
     */
    public void submitPassword(String json) {
        OkGo.<ApiResponse<Object>>post("https://app.cardhub.example/app/card/bind")
                .params("par", CryptoUtil.encrypt(json))
                .execute(new DialogJsonCallback<ApiResponse<Object>>(activity, true) {
                    @Override
                    public void onSuccess(Response<ApiResponse<Object>> response, String desc) {
                        // Each override calls super first, so DialogJsonCallback's own handling
                        // runs before the callback is told.
                        super.onSuccess(response, desc);
                        callback.showLoadingSuccess(desc);
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<Object>> response, String desc) {
                        // A success without data is reported exactly like one with data, so the
                        // callback cannot tell them apart.
                        super.onSuccessNotData(response, desc);
                        callback.showLoadingSuccess(desc);
                    }

                    @Override
                    public void onFail(int code, String desc) {
                        // Only the description reaches showMessage; the failure code is dropped
                        // here.
                        super.onFail(code, desc);
                        callback.showMessage(desc);
                    }

                    @Override
                    public void onError(String desc) {
                        super.onError(desc);
                        callback.showMessage(desc);
                    }
                });
    }
}
