/*
 * Keeps the activity, user and view given at construction. Each loadCardInfo call sends one query
 * through CardPresenter.postCardQuery, with a JsonCallback2 that forwards the outcome to the view.
 */
package presenter;

import android.app.Activity;

import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.db.User;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import model.ResponseData;
import network.JsonCallback2;

/**
 * Looks up a scanned card to recharge on model 52, by its QR code (CARD_ENCODE).
 */
public class PayPresenter {

    public Activity activity;
    public User user;
    public PayContract.View view;

    public PayPresenter(Activity activity, User user, PayContract.View view) {
        this.activity = activity;
        this.user = user;
        this.view = view;
    }

    /**
     * With a non-empty customId, only a card that customer holds is found. No card comes to
     * onNotData, a failed request to showMessage.
     */
    public void loadCardInfo(boolean showLoading, String code, String customId) {
        try {
            // An exception thrown while the query is built, such as a customId that
            // Integer.parseInt rejects, or while it is encrypted, is only printed. No view method
            // is called in that case.
            CardPresenter.postCardQuery(activity, user, code, customId,
                    new JsonCallback2<ResponseData<ArrayList<KtCardCodeVo>>>(activity, showLoading) {
                        @Override
                        public void onSuccess(Response<ResponseData<ArrayList<KtCardCodeVo>>> response, String desc) {
                            // The super hooks change nothing visible here, because no status
                            // layout is passed. The optional dialog closes in onFinish.
                            super.onSuccess(response, desc);
                            view.onCardListLoaded(response.body().getData());
                        }

                        @Override
                        public void onSuccessNotData(Response<ResponseData<ArrayList<KtCardCodeVo>>> response, String desc) {
                            super.onSuccessNotData(response, desc);
                            // The code passed on is the query's model number 52, not a result code
                            // taken from the response.
                            view.onNotData(desc, 52);
                        }

                        @Override
                        public void onFail(int code, String desc) {
                            super.onFail(code, desc);
                            // A failed result code and a transport error both reach showMessage
                            // with their message; the numeric code of onFail is dropped.
                            view.showMessage(desc);
                        }

                        @Override
                        public void onError(String desc) {
                            super.onError(desc);
                            view.showMessage(desc);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
