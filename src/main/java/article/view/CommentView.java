/*
 * Pairs a presenter call that handles a scanned code id with a view interface that receives either
 * a list of goods maps or a separate empty signal.
 */
package article.view;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

import java.util.HashMap;
import java.util.List;

public interface CommentView extends BasePresenter {


    interface CommentActionView extends LoadingView{

        /**
         * Separate callback for the empty case, alongside showScannedGoods.
         */
        void onScannedGoodsEmpty();

        void showScannedGoods(List<HashMap<String, String>> latest);
    }

    void handleScanCode(String id);
}
