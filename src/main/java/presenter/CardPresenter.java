package presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.bakumon.statuslayoutmanager.library.StatusLayoutManager;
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
 * Card queries on model 52: the user's cards (loadCards, answered to a CardListView) and one card
 * by its QR code, CARD_ENCODE (loadCard, answered to a CardView).
 */
public class CardPresenter {

    public static final String QUERY_URL = "https://app.cardhub.example/app/query";

    public Activity activity;
    public User user;
    public CardListContract.CardListView listView;
    public CardContract.CardView cardView;

    public CardPresenter(Activity activity, User user, CardListContract.CardListView listView) {
        this.activity = activity;
        this.user = user;
        this.listView = listView;
    }

    public CardPresenter(Activity activity, User user, CardContract.CardView cardView) {
        this.activity = activity;
        this.user = user;
        this.cardView = cardView;
    }

    /**
     * All cards whose CUSTOM_ID is the user's id. The status layout, when given, shows loading,
     * then the list, the empty or the error layout.
     */
    public void loadCards(boolean showLoading, StatusLayoutManager statusLayoutManager) {
        try {
            Query query = Query.create(52, user)
                    .where("CUSTOM_ID").equal(user.getId())
                    .setClient(4).setVersion(VersionUtils.getVersionName(activity));
            OkGo.<ResponseData<ArrayList<KtCardCodeVo>>>post(QUERY_URL)
                    .params("par", CryptoUtil.encrypt(new Gson().toJson(query)))
                    .execute(new JsonCallback2<ResponseData<ArrayList<KtCardCodeVo>>>(activity, showLoading, statusLayoutManager) {
                        @Override
                        public void onSuccess(Response<ResponseData<ArrayList<KtCardCodeVo>>> response, String desc) {
                            super.onSuccess(response, desc);
                            listView.onCardsLoaded(response.body().getData());
                        }

                        @Override
                        public void onFail(int code, String desc) {
                            super.onFail(code, desc);
                            listView.showErrorMessage(desc);
                        }

                        @Override
                        public void onError(String desc) {
                            super.onError(desc);
                            listView.showErrorMessage(desc);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The card whose CARD_ENCODE is code; with a non-empty customId, only when that customer holds
     * it. No such card, or a failed request, comes to showCardNotFound.
     */
    public void loadCard(boolean showLoading, String code, String customId) {
        try {
            postCardQuery(activity, user, code, customId,
                    new JsonCallback2<ResponseData<ArrayList<KtCardCodeVo>>>(activity, showLoading) {
                        @Override
                        public void onSuccess(Response<ResponseData<ArrayList<KtCardCodeVo>>> response, String desc) {
                            super.onSuccess(response, desc);
                            cardView.onCardsLoaded(response.body().getData());
                        }

                        @Override
                        public void onSuccessNotData(Response<ResponseData<ArrayList<KtCardCodeVo>>> response, String desc) {
                            super.onSuccessNotData(response, desc);
                            cardView.showCardNotFound(desc);
                        }

                        @Override
                        public void onFail(int code, String desc) {
                            super.onFail(code, desc);
                            cardView.showCardNotFound(desc);
                        }

                        @Override
                        public void onError(String desc) {
                            super.onError(desc);
                            cardView.showCardNotFound(desc);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the query for the card whose CARD_ENCODE is code (with a non-empty customId, only when
     * that customer holds it) and hands the answer to callback; loadCard and PayPresenter use it.
     */
    static void postCardQuery(Activity activity, User user, String code, String customId,
                              JsonCallback2<ResponseData<ArrayList<KtCardCodeVo>>> callback) throws Exception {
        Query query = Query.create(52, user);
        query.where("CARD_ENCODE").equal(code);
        if (!TextUtils.isEmpty(customId)) {
            query.and("CUSTOM_ID").equal(Integer.parseInt(customId));
        }
        query.setClient(4).setVersion(VersionUtils.getVersionName(activity));
        OkGo.<ResponseData<ArrayList<KtCardCodeVo>>>post(QUERY_URL)
                .params("par", CryptoUtil.encrypt(new Gson().toJson(query)))
                .execute(callback);
    }
}
