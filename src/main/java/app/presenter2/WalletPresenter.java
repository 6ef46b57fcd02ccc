/*
 * Drives bank card binding and top-up payment for a DetailActionView. Each action builds a
 * PayOrder, wraps it in a CpcnPayRequest and shows the loading indicator. It then posts the
 * request through a CommonDataSource with this presenter as the callback. The callbacks dismiss
 * the indicator and map each request id and outcome to a view method. sendSmsCode and confirmBind
 * report problems through showBindError, while payWithBankCard uses the payment-specific error
 * methods.
 */
package app.presenter2;

import android.text.TextUtils;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import java.util.HashMap;

import app.net.RequestCallback;
import app.pay.PayOrder;
import app.request.CpcnPayRequest;
import guide.view.DetailView;
import model.ApiResult;

/**
 * Sends card payment requests through CpcnPayRequest; the request id picks the handling: 100 from
 * sendSmsCode, 101 from payWithBankCard, 1001 from confirmBind.
 */
public class WalletPresenter implements DetailView, RequestCallback {
    public DetailActionView view;
    public CommonDataSource dataSource;
    public PreManagerCustom preManager;

    public WalletPresenter(DetailActionView view) {
        this.view = view;
        dataSource = new CommonDataSource(view.getContext());
        preManager = PreManagerCustom.instance(view.getContext());
    }

    @Override
    public void sendSmsCode(String cardNo, String userName, String idCode,String phone) {
        PayOrder order = new PayOrder();
        // Every order here uses dealClass 1 and payType 4; dealType differs per step: 1 in
        // sendSmsCode, 3 in confirmBind, 2 in payWithBankCard.
        order.setDealClass(1);
        order.setPayType(4);
        order.setDealType(1);
        // The description joins the name, the literal 用户 and the phone: name A and phone 123 give
        // "A用户123".
        order.setDesc(userName + "用户" + phone);

        HashMap<String, String> pars = new HashMap<>();
        // The card holder's details go in as strings under fixed uppercase keys, and
        // payWithBankCard reuses the same four keys.
        pars.put("ACCOUNT_NAME", userName);
        pars.put("ACCOUNT_NUM", cardNo);
        pars.put("ACCOUNT_PHONE", phone);
        pars.put("IDENTIFICATION_NUM", idCode);
        order.setPars(pars);
        IRequest payRequest = new CpcnPayRequest(view.getContext(), order);

        payRequest.setRequestId(100);
        view.showLoading();
        dataSource.post(payRequest, this);
    }

    @Override
    public void destroy() {
        view = null;
        dataSource.release();
    }

    @Override
    public void onStart(int i) {

    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> response) {
        view.dismissLoading();
        switch (requestId) {
            case 100:
                view.onCardRequestSuccess(response.getDesc(), 100);
                break;
            case 101:
                // For payment, data is cast to String; any other payload type fails here with a
                // ClassCastException.
                view.onPaySuccess((String) response.getData());
                break;
            // Id 1001 shows the data as text and id 100 shows desc; both pass their id to
            // onCardRequestSuccess so the view can tell them apart.
            case 1001:
                view.onCardRequestSuccess(response.getData().toString(),1001);
                break;
        }
    }

    @Override
    public void onFailure(int requestId, int i1, Throwable throwable) {
        view.dismissLoading();
        switch (requestId) {
            case 100:
                // Network failures while sending the code or paying show a fixed retry text, while
                // confirmBind shows the throwable's own message.
                view.showBindError("请检查您的网络后再试");

                break;
            case 101:
                view.showPayNetworkError("请检查您的网络后再试");
                break;
            case 1001:
                view.showBindError(throwable.getMessage());
                break;
        }
    }

    @Override
    public void onNodata(int i, ApiResult<Object> response) {
        // An empty result only hides loading; no view method reports it for any request id.
        view.dismissLoading();
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> response) {
        view.dismissLoading();
        switch (requestId) {
            case 100:
                // For id 100 a server error can still carry status true and code 1; that case
                // shows desc through onCardRequestSuccess just like onSuccess.
                if (response.status) {
                    if(response.getCode()==1) {
                        view.onCardRequestSuccess(response.getDesc(), 100);
                    }else {
                        // desc from the response becomes the bind error whenever status is false
                        // or code is not 1.
                        view.showBindError(response.desc);
                    }

                }else {
                    view.showBindError(response.desc);
                }
                break;
            case 101:
                // Payment server errors show a fixed message and ignore response.desc, unlike the
                // two bind requests.
                view.onPayFailed("服务器异常,请稍后再试");
                break;
            case 1001:
                view.showBindError(response.desc);
                break;
        }
    }

    /**
     * @param accountNum     银行卡号
     * @param accountName    持卡人姓名
     * @param identification 身份证号码
     * @param phone          手机号
     * @param txSN           短信状态码
     * @param code           验证码
     */
    @Override
    public void confirmBind(String accountNum, String accountName, String identification, String phone, String txSN, String code) {


        // Uses the same dealClass and payType as sendSmsCode. The parameters carry only the txSN
        // and SMS code, not the card details.
        PayOrder order = new PayOrder();
        order.setDealClass(1);
        order.setPayType(4);
        order.setDealType(3);
        order.setDesc(accountName + "用户" + phone);

        HashMap<String, String> pars = new HashMap<>();
        pars.put("txSN", txSN);
        pars.put("SMSValidationCode", code);
        order.setPars(pars);

        IRequest payRequest = new CpcnPayRequest(view.getContext(), order);
        payRequest.setRequestId(1001);
        view.showLoading();
        dataSource.post(payRequest, this);
    }

    @Override
    public void payWithBankCard(String number, String cardNo, String userName, String idCode, String phone, String code, String sms,
                               double amount, String bindId) {

        PayOrder order = new PayOrder();
        order.setDealClass(1);
        order.setPayType(4);
        order.setDealType(2);
        order.setAmount(amount);
        order.setDesc("android中金充值");
        // The amount is set on the order itself, and number becomes the income card rather than a
        // parameter.
        order.setIncomeCard(number);


        // Operator is "name-phone", or just the phone when no customer name is stored: name A and
        // phone 5 give "A-5", and an empty name gives "5".
        if (TextUtils.isEmpty(preManager.getcustomName())) {
            order.setOperator("" + preManager.gettelephoneNum());
        } else {
            order.setOperator(preManager.getcustomName() + "-" + preManager.gettelephoneNum());
        }
        // The stored customer id must parse as an int. Otherwise a NumberFormatException is thrown
        // before loading is shown or anything is sent.
        order.setOperatorID(Integer.parseInt(preManager.getCustomID()));
        order.setOperatorGroupID(preManager.getGroupID());
        order.setTerminal(4);

        // sms is sent as txSN and code as SMSValidationCode, the same keys confirmBind uses. The
        // raw map mixes value types: rechargeType is the Integer 1, while every other value is a
        // String.
        HashMap pars = new HashMap<>();
        pars.put("txSN", sms);
        pars.put("SMSValidationCode", code);
        pars.put("rechargeType", 1);
        pars.put("BIND_FLAG", "-1");
        pars.put("ACCOUNT_NAME", userName);
        pars.put("ACCOUNT_NUM", cardNo);
        pars.put("ACCOUNT_PHONE", phone);
        pars.put("IDENTIFICATION_NUM", idCode);
        // BANK_ID is added only for a non-empty bindId, so null or "" leaves the key out.
        if (!TextUtils.isEmpty(bindId)) {
            pars.put("BANK_ID", bindId);
        }
        pars.put("GROUP_NAME", PreManagerCustom.instance(view.getContext()).getGroupName());
        order.setPars(pars);

        IRequest payRequest = new CpcnPayRequest(view.getContext(), order);
        payRequest.setRequestId(101);
        view.showLoading();
        dataSource.post(payRequest, this);
    }

    @Override
    public void start() {

    }
}
