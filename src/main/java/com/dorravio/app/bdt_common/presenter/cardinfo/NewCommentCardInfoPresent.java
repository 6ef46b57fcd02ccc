/*
 * Posts the customer id to a fixed host plus ApiUrls.CARD_LIST_PATH through OkGo and hands the
 * result to a UserListAdapter.ResultCallback. DialogJsonCallback receives the activity, the
 * showLoading flag and the status layout. Each override calls super before the callback. Failure
 * and error both end in responseFailed with only their description, so the callback cannot tell
 * them apart and never sees the failure code.
 */
package com.dorravio.app.bdt_common.presenter.cardinfo;

import android.app.Activity;

import com.bakumon.statuslayoutmanager.library.StatusLayoutManager;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import config.ApiUrls;
import model.ApiResponse;
import network.DialogJsonCallback;

/**
 * Loads all cards of the signed-in customer, electronic (class 160) cards included, from the card
 * list the card management screen shows.
 */
public class NewCommentCardInfoPresent {
    public Activity activity;
    public UserListAdapter.ResultCallback callback;

    public NewCommentCardInfoPresent(Activity activity, UserListAdapter.ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void loadCardList(boolean showLoading, StatusLayoutManager statusLayoutManager) {
        // The customer id is read at each call, so a change of signed-in customer is picked up
        // without a new presenter.
        OkGo.<ApiResponse<ArrayList<KtCardCodeVo>>>post("https://app.cardhub.example/" + ApiUrls.CARD_LIST_PATH)
                .params("customId", PreManagerCustom.instance(activity).getCustomID())
                .execute(new DialogJsonCallback<ApiResponse<ArrayList<KtCardCodeVo>>>(activity, showLoading, statusLayoutManager) {
                    @Override
                    public void onSuccess(Response<ApiResponse<ArrayList<KtCardCodeVo>>> response, String desc) {
                        super.onSuccess(response, desc);
                        // The data list from the body goes to the callback unchanged, with no null
                        // or empty check here.
                        callback.responseSuccess(response.body().getData());
                    }

                    @Override
                    public void onFail(int code, String desc) {
                        super.onFail(code, desc);
                        callback.responseFailed(desc);
                    }

                    @Override
                    public void onError(String desc) {
                        super.onError(desc);
                        callback.responseFailed(desc);
                    }
                });
    }
}
