/*
 * Builds a query on model 52 filtered by CARD_CODE equal to the given code, stamps it with the
 * app's version name and client 4, posts it as JSON under par, and passes the returned list on
 * unchanged. Only a successful response reaches the callback.
 */
package card;

import android.app.Activity;

import com.dorravio.app.bdt_common.db.CardCodeVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.User;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import model.ResponseData;
import network.JsonCallback2;

/**
 * Queries a card by its code for the pay result screen, which shows the card's balance.
 */
public class CardCodePresenter implements CardCodeView {
    public Activity activity;
    public CardCodeCallback callback;

    public CardCodePresenter(Activity activity, CardCodeCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void queryCardCode(User user, String cardCode) {
        try {
            // Any exception while building or sending, including from the version lookup, is only
            // printed by the catch below, and the callback is then never called.
            Query query = Query.create(52, user).where("CARD_CODE").equal(cardCode)
                    .setVersion(VersionUtils.getVersionName(activity))
                    .setClient(4);
            OkGo.<ResponseData<List<CardCodeVo>>>post("https://app.service.example/app/query")
                    .params("par", new Gson().toJson(query))
                    .execute(new JsonCallback2<ResponseData<List<CardCodeVo>>>(activity) {
                        @Override
                        public void onSuccess(Response<ResponseData<List<CardCodeVo>>> response, String msg) {
                            super.onSuccess(response, msg);
                            // The list is passed as returned, with no null or empty check; this
                            // presenter sends the callback nothing when the request fails.
                            callback.showCardCodes(response.body().getData());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
