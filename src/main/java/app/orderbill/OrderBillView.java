package app.orderbill;

import com.dorravio.app.bdt_common.db.WJOrderBillVo;

import java.util.HashMap;

public interface OrderBillView {

    /**
     * Asks the card service (through pubInterface; the map's "url" names the interface) for a bill
     * paid with the shown code. A bill arrives through showOrderBill.
     */
    void queryOrderBill(HashMap<String, String> params);

    /**
     * Any other pubInterface call that answers with a string map, such as the pay code; the map
     * arrives through showDataMap.
     */
    void requestPubData(HashMap<String, String> params);

    interface OrderBillCallback {
        void showOrderBill(WJOrderBillVo wjOrderBillVo);

        void showOrderBillError(String message);

        void showDataMap(HashMap<String, String> hashMap);

        void showDataError(String message);
    }
}
