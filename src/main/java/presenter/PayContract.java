package presenter;

import com.dorravio.app.bdt_common.db.KtCardCodeVo;

import java.util.ArrayList;

/**
 * A scanned card to recharge (PayPresenter.loadCardInfo). An empty answer comes to onNotData.
 */
public interface PayContract {

    interface View {

        void onCardListLoaded(ArrayList<KtCardCodeVo> cards);

        void showMessage(String msg);

        void onNotData(String msg, int code);
    }
}
