package card;

import com.dorravio.app.bdt_common.db.CardCodeVo;
import com.dorravio.app.bdt_common.db.User;

import java.util.List;

public interface CardCodeView {

    /**
     * Looks up the card with this code (model 52). The rows arrive through CardCodeCallback.
     */
    void queryCardCode(User user, String cardCode);

    interface CardCodeCallback {
        void showCardCodes(List<CardCodeVo> cardCodes);
    }
}
