package com.dorravio.app.bdt_common.presenter.cardinfo;

import com.dorravio.app.bdt_common.db.KtCardCodeVo;

import java.util.ArrayList;

/**
 * The card list of the signed-in customer, as CommentCardInfoPresent delivers it.
 */
public interface CommentCardInfoContract {

    interface CommentView {
        void responseSuccess(ArrayList<KtCardCodeVo> cards);

        void responseFailed(String desc);
    }
}
