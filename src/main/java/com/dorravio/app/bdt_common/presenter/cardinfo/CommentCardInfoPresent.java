/*
 * Adapts CardPresenter's CardListView callbacks to a CommentView. The constructor creates the
 * CardPresenter with this object as its view, and loadCards forwards the request. Each result
 * passes straight through: loaded cards go to responseSuccess and error text goes to
 * responseFailed.
 */
package com.dorravio.app.bdt_common.presenter.cardinfo;

import android.app.Activity;

import com.bakumon.statuslayoutmanager.library.StatusLayoutManager;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.db.User;

import java.util.ArrayList;

import presenter.CardListContract;
import presenter.CardPresenter;

/**
 * Loads the customer's member cards (the card query of CardPresenter.loadCards) for a
 * CommentView.
 */
public class CommentCardInfoPresent implements CardListContract.CardListView {
    public CommentCardInfoContract.CommentView view;
    public CardPresenter cardPresenter;

    public CommentCardInfoPresent(Activity activity, User user, CommentCardInfoContract.CommentView view) {
        this.view = view;
        // view is assigned first, so it is already set when CardPresenter calls back into this
        // object.
        this.cardPresenter = new CardPresenter(activity, user, this);
    }

    public void loadCards(boolean showLoading, StatusLayoutManager statusLayoutManager) {
        cardPresenter.loadCards(showLoading, statusLayoutManager);
    }

    @Override
    public void onCardsLoaded(ArrayList<KtCardCodeVo> cards) {
        view.responseSuccess(cards);
    }

    @Override
    public void showErrorMessage(String msg) {
        view.responseFailed(msg);
    }
}
