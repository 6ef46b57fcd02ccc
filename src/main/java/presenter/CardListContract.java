package presenter;

import com.dorravio.app.bdt_common.db.KtCardCodeVo;

import java.util.ArrayList;

/**
 * The cards of the signed-in user (CardPresenter.loadCards).
 */
public interface CardListContract {

    interface CardListView {

        void onCardsLoaded(ArrayList<KtCardCodeVo> cards);

        void showErrorMessage(String msg);
    }
}
