package presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.User;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import app.net2.CryptoUtil;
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
            Query query = Query.create(52, user);
            query.where("CARD_ENCODE").equal(code);
            if (!TextUtils.isEmpty(customId)) {
                query.and("CUSTOM_ID").equal(Integer.parseInt(customId));
            }
            query.setClient(4).setVersion(VersionUtils.getVersionName(activity));
            OkGo.<ResponseData<ArrayList<KtCardCodeVo>>>post(CardPresenter.QUERY_URL)
                    .params("par", CryptoUtil.encrypt(new Gson().toJson(query)))
                    .execute(new JsonCallback2<ResponseData<ArrayList<KtCardCodeVo>>>(activity, showLoading) {
                        @Override
                        public void onSuccess(Response<ResponseData<ArrayList<KtCardCodeVo>>> response, String desc) {
                            super.onSuccess(response, desc);
                            view.onCardListLoaded(response.body().getData());
                        }

                        @Override
                        public void onSuccessNotData(Response<ResponseData<ArrayList<KtCardCodeVo>>> response, String desc) {
                            super.onSuccessNotData(response, desc);
                            view.onNotData(desc, 52);
                        }

                        @Override
                        public void onFail(int code, String desc) {
                            super.onFail(code, desc);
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
