package presenter;

import com.dorravio.app.bdt_common.db.KtCardCodeVo;

import java.util.ArrayList;

/**
 * One card looked up by its QR code (CardPresenter.loadCard).
 */
public interface CardContract {

    interface CardView {

        void onCardsLoaded(ArrayList<KtCardCodeVo> cards);

        void showCardNotFound(String msg);
    }
}
