package com.dorravio.app.bdt_common.presenter.cardinfo;

import com.dorravio.app.bdt_common.db.KtCardCodeVo;

import java.util.ArrayList;

/**
 * Contract of NewCommentCardInfoPresent: the customer's whole card list, electronic cards
 * included, or why it could not be loaded.
 */
public interface UserListAdapter {

    interface ResultCallback {
        void responseSuccess(ArrayList<KtCardCodeVo> data);

        void responseFailed(String desc);
    }
}
